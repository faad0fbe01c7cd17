/*
 * Sign-in screen that checks the email and password locally and passes valid credentials to a
 * Presenter the hosting context must implement. Views are looked up in onCreateView and wired in
 * onViewCreated, so the click listeners rely on the lateinit fields being set first. Fragment
 * arguments can set the title, prefill the email and set the multivenue flag, which is forwarded
 * to sign-up. Sign-up runs for a result, and on return the host activity finishes if a user is by
 * then signed in. A Facebook sign-in child fragment is added only on first creation, and only when
 * the module config enables it.
 */
package com.renvodex.android.te2.user.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.renvodex.android.te2.user.R
import com.renvodex.android.te2.user.UserModule
import com.renvodex.android.te2.user.activity.SignUpActivity
import com.renvodex.android.te2.user.util.CommonUtil
import com.renvodex.te2.core.form.FormEditText
import com.renvodex.te2.core.form.FormLinearLayout
import com.renvodex.te2.core.form.FormTextInputLayout

class SignInFragment2 : BaseSupportFragment() {
    private lateinit var signInButton: Button
    private lateinit var forgotPasswordButton: TextView
    private lateinit var formView: FormLinearLayout
    private lateinit var emailInputLayout: FormTextInputLayout
    private lateinit var passwordInputLayout: FormTextInputLayout
    private lateinit var emailEditText: FormEditText
    private lateinit var passwordEditText: FormEditText

    /**
     * Set from the context in onAttach and cleared in onDetach, so callbacks through it are
     * skipped while detached.
     */
    var presenter: Presenter? = null

    /**
     * Stays false when there are no arguments or the key is absent, because getBoolean defaults to
     * false.
     */
    private var isComingFromMultiVenue: Boolean = false

    interface Presenter {
        fun onForgotPasswordClicked(email: String?)
        fun onSignInClicked(email: String, password: String)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            presenter = context as Presenter
        } catch (e: ClassCastException) {
            throw RuntimeException(context.javaClass.toString() + " must implement " + Presenter::class.java.name)
        }

    }

    public override fun getAnalyticsEventKey(): String {
        return "signIn"
    }

    override fun onCreateView(inflater: LayoutInflater,  container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_sign_in_2, container, false)

        formView = view.findViewById(R.id.sign_in_form_view)
        forgotPasswordButton = view.findViewById(R.id.forgotPasswordButton)
        signInButton = view.findViewById(R.id.sign_in_button)
        emailInputLayout = view.findViewById(R.id.sign_in_email_text_input_layout)
        passwordInputLayout = view.findViewById(R.id.sign_in_password_text_input_layout)
        emailEditText = view.findViewById(R.id.sign_in_email_edit_text)
        passwordEditText = view.findViewById(R.id.sign_in_password_edit_text)

        // Autofill hints let an autofill service offer a saved username or email here and a saved
        // password below.
        emailEditText.setAutofillHints(View.AUTOFILL_HINT_USERNAME,
            View.AUTOFILL_HINT_EMAIL_ADDRESS)
        passwordEditText.setAutofillHints(View.AUTOFILL_HINT_PASSWORD)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The current email value is passed as is, so the presenter may receive an empty or
        // unvalidated address.
        forgotPasswordButton.setOnClickListener { presenter?.onForgotPasswordClicked(emailInputLayout.value) }

        signInButton.setOnClickListener {
            val emailValid = Patterns.EMAIL_ADDRESS.matcher(emailInputLayout.value).matches()
            val passwordValid = passwordInputLayout.isValid

            // Only when both checks pass is the presenter called; otherwise errors are switched on
            // just for the failing fields.
            if (emailValid && passwordValid) {
                presenter?.onSignInClicked(emailInputLayout.value, passwordInputLayout.value)
            } else {
                if (!emailValid) {
                    emailEditText.isErrorEnabled = true
                }

                if (!passwordValid) {
                    passwordEditText.isErrorEnabled = true
                }
            }
        }

        // With null arguments the layout's default title and an empty email remain.
        arguments?.apply {
            getString(ARG_SIGN_IN_TITLE)?.let {
                view.findViewById<TextView>(R.id.sign_in_title).text = it
            }

            isComingFromMultiVenue = this.getBoolean(ARGS_IS_MULTIVENUE_FRAGMENT)

            getString(ARG_EMAIL)?.let {
                view.findViewById<TextView>(R.id.sign_in_email_edit_text).text = it
            }
        }
        // The sign-in layout is made visible only after the arguments have been applied to its
        // views.
        view.findViewById<LinearLayout>(R.id.sign_in_layout).visibility = View.VISIBLE

        // The Facebook sign-in, where the app's config turns it on; its result goes to the host.
        if (userModuleController.userModuleConfig.isFacebookSignInEnabled && savedInstanceState == null) {
            // Recreated fragments skip this because the child fragment manager restores the
            // earlier Facebook fragment, and replacing it again would repeat the transaction.
            childFragmentManager.beginTransaction()
                .replace(R.id.facebook_login_container, FacebookLoginFragment.newInstance(false)).commit()
        }

        view.findViewById<TextView>(R.id.sign_up_button).setOnClickListener {
            // A click while detached has no activity and is ignored.
            activity?.let {
                startActivityForResult(SignUpActivity.createIntent(it, isComingFromMultiVenue),
                    SIGN_UP_REQUEST_CODE)
            }
        }

        val activity = activity as AppCompatActivity
        val toolbar = view.findViewById<View>(R.id.toolbar) as Toolbar
        // Unlike the reset-password screen, this always replaces the action bar with this layout's
        // toolbar.
        activity.setSupportActionBar(toolbar)

        val toolbarConfig = userLayoutProvider.getSignInToolbarConfig(activity)
        CommonUtil.applyToolbarConfig(toolbarConfig, activity)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is ignored; any return from sign-up finishes the activity whenever the
        // user module reports a signed-in user.
        if (requestCode == SIGN_UP_REQUEST_CODE && UserModule.getInstance().userModuleController.isUserSignedIn) {
            activity?.finish()
        }
    }

    override fun onDetach() {
        super.onDetach()
        presenter = null
        // The click lambdas capture this fragment and call the presenter, so they are detached
        // together with it.
        forgotPasswordButton.setOnClickListener(null)
        signInButton.setOnClickListener(null)
    }

    companion object {
        const val ARG_SIGN_IN_TITLE = "ARG_SIGN_IN_TITLE"
        const val ARGS_IS_MULTIVENUE_FRAGMENT = "ARGS_IS_MULTIVENUE_FRAGMENT"
        const val ARG_EMAIL = "email"
        /**
         * Matched against requestCode in onActivityResult to recognise the sign-up result.
         */
        const val SIGN_UP_REQUEST_CODE = 10
    }
}
