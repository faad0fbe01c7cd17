/*
 * Shows a screen where the user enters an email to request a password reset, validates it as it is
 * typed, sends the request through userModuleController and then ends the hosting activity with a
 * result. onCreateView wires the text watcher, the keyboard Done action and the submit button to
 * validateEmail and sendForgotPasswordRequest. On success the flow branches on
 * isPasswordResetVerificationEnabled: it either launches ForgotPasswordVerificationActivity and
 * relays that activity's OK or CANCELED result in onActivityResult, or it stores the email in
 * lastSubmittedEmail and shows a non-cancelable bottom sheet whose dismissal finishes the activity
 * with RESULT_OK.
 */
package com.renvodex.android.te2.user.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.renvodex.android.te2.user.R
import com.renvodex.android.te2.user.activity.ForgotPasswordVerificationActivity
import com.renvodex.android.te2.user.model.NoCachedEmailException
import com.renvodex.android.te2.user.util.CommonUtil
import com.renvodex.android.te2.user.util.EmailValidator
import com.renvodex.te2.core.common.SimpleTextWatcher
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ForgotPasswordFragment : BaseSupportFragment() {

    private lateinit var emailEditText: TextInputEditText
    private lateinit var submitButton: Button
    private lateinit var forgotPasswordTitle: TextView
    private lateinit var forgotPasswordMessage: TextView
    private lateinit var textInputLayout: TextInputLayout
    /**
     * Set only on the non-verification success path, right before showSuccessDialog, because
     * createDialogContentView formats the success message from it.
     */
    private var lastSubmittedEmail: String? = null

    override fun getAnalyticsEventKey() = "forgotPassword"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = inflater.inflate(R.layout.te2_user_default_forgot_password, container, false)

        emailEditText = layout.findViewById(R.id.email_input)
        submitButton = layout.findViewById(R.id.submit)
        textInputLayout = layout.findViewById(R.id.text_input_layout_email)
        forgotPasswordTitle = layout.findViewById(R.id.forgot_password_title)
        forgotPasswordMessage = layout.findViewById(R.id.forgot_password_message)
        
        // Configure UI based on verification mode
        val isVerificationEnabled = userModuleController!!.userModuleConfig.isPasswordResetVerificationEnabled
        // When verification mode is off, the title, message and button keep the texts defined in
        // the layout.
        if (isVerificationEnabled) {
            forgotPasswordTitle.setText(R.string.te2_user_account_verification_code_sent)
            forgotPasswordMessage.setText(R.string.te2_user_reset_password_verification_code_message)
            submitButton.setText(R.string.te2_user_send_email_verification_code)
        }

        // The watcher is attached before the prefilled email is set, so the setText below also
        // runs validation and shows the error at once if the passed email is invalid.
        emailEditText.addTextChangedListener(createEmailWatcher())

        val emailStringWatchedForResume = requireArguments().getCharSequence(ARG_EMAIL)
        // An absent or empty ARG_EMAIL leaves the field blank.
        if (emailStringWatchedForResume != null && emailStringWatchedForResume.isNotEmpty()) {
            emailEditText.setText(emailStringWatchedForResume)
        }

        // Done presses submit only while the button is enabled; returning true consumes the
        // action, and false lets the system handle it as usual.
        emailEditText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE && submitButton.isEnabled) {
                submitButton.callOnClick()
                true
            } else {
                false
            }
        }
        
        // The lookup is disposed when the fragment is destroyed, and its errors are swallowed by
        // the empty handlers, leaving the field as it is.
        userModuleController!!.fetchUserUuidMaybe()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent<String>(FragmentEvent.DESTROY))
                .doOnError { }
                .subscribe({
            // disable the email entry field when a user UUID is already available
            
            emailEditText.isEnabled = it == null
            
            emailEditText.alpha = .5f
            emailEditText.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
        }, { })

        submitButton.setOnClickListener {
            // The email is checked again on click, so an invalid entry only shows the error
            // message and sends nothing.
            if (validateEmail(emailEditText.text!!)) {
                analyticsManager.registerClickEvent("sendEmail")
                CommonUtil.dismissKeyboard(requireActivity())
                sendForgotPasswordRequest()
            }
        }

        val toolbarConfig = userLayoutProvider!!.getForgotPasswordToolbarConfig(activity)
        val toolbar = layout.findViewById<Toolbar>(R.id.toolbar)
        // The cast and the !! require the fragment to be attached to an AppCompatActivity; any
        // other host throws here.
        val appCompatActivity = activity as AppCompatActivity?
        appCompatActivity!!.setSupportActionBar(toolbar)
        CommonUtil.applyToolbarConfig(toolbarConfig, appCompatActivity)

        return layout
    }

    private fun createEmailWatcher(): SimpleTextWatcher {
        return object : SimpleTextWatcher() {
            override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
                // Runs on every change, so the error appears and clears while the user types; the
                // returned boolean is not used here.
                validateEmail(sequence)
            }
        }
    }

    private fun validateEmail(s: CharSequence): Boolean {
        // A valid address clears both the message and the error state; an invalid one sets the
        // required-email message and turns the error state on.
        return if (EmailValidator.isValidEmail(s.toString())) {
            textInputLayout.error = null
            textInputLayout.isErrorEnabled = false
            true
        } else {
            textInputLayout.error = getString(R.string.te2_user_error_required_email)
            textInputLayout.isErrorEnabled = true
            false
        }
    }

    override fun onStop() {
        super.onStop()
        // The request below is bound to STOP, so its callbacks, which would hide the loader, no
        // longer run once the fragment stops; the loader is hidden here instead.
        hideLoading()
    }

    private fun sendForgotPasswordRequest() {
        try {
            // The email is captured when sending, so later edits to the field do not change what
            // the success handler receives.
            val submittedEmail = emailEditText.text!!.toString()
            // The request runs on the io scheduler and reports on the main thread; showLoading
            // runs on subscribe, and both the success and error paths hide it before branching.
            userModuleController!!.sendForgotPasswordRequest(submittedEmail)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent<Any>(FragmentEvent.STOP))
                    .doOnSubscribe { showLoading() }
                    .subscribe({
                        hideLoading()
                        handleSendForgotPasswordSuccess(submittedEmail)
                    }) { throwable ->
                        hideLoading()
                        handleSendForgotPasswordError(throwable)
                    }
        } catch (e: NoCachedEmailException) {
            hideLoading()
        }
    }

    private fun handleSendForgotPasswordSuccess(email: String) {
        // The flag is read again here instead of reusing the value from onCreateView.
        val isVerificationEnabled = userModuleController!!.userModuleConfig.isPasswordResetVerificationEnabled
        
        if (isVerificationEnabled) {
            // The outcome of the verification screen comes back in onActivityResult under
            // VERIFICATION_REQUEST_CODE.
            startActivityForResult(
                ForgotPasswordVerificationActivity.createIntent(requireContext(), email),
                VERIFICATION_REQUEST_CODE
            )
        } else {
            lastSubmittedEmail = email
            showSuccessDialog()
        }
    }

    private fun handleSendForgotPasswordError(throwable: Throwable) {
        showErrorDialog(throwable)
    }

    private fun showSuccessDialog() {
        val bottomSheetDialog = BottomSheetDialog(requireContext())
        val bottomSheetView = createDialogContentView(bottomSheetDialog)

        bottomSheetDialog.setContentView(bottomSheetView)

        disableBottomSheetDragBehavior(bottomSheetView)
        // Back presses and outside touches cannot close the sheet, so only the dismiss button
        // closes it, and the dismiss listener then finishes the activity with RESULT_OK.
        bottomSheetDialog.setCancelable(false)
        bottomSheetDialog.setCanceledOnTouchOutside(false)
        bottomSheetDialog.setOnDismissListener {
            requireActivity().setResult(Activity.RESULT_OK)
            requireActivity().finish()
        }

        bottomSheetDialog.show()
    }

    private fun disableBottomSheetDragBehavior(bottomSheetView: View) {
        (bottomSheetView.parent as? View)?.apply {
            BottomSheetBehavior.from(this)?.apply {
                setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        // keep the sheet expanded instead of letting it be dragged
                        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                            // Any drag is snapped back to expanded, so the sheet cannot be swiped
                            // away.
                            state = BottomSheetBehavior.STATE_EXPANDED
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    }
                })
            }
        }
    }

    private fun createDialogContentView(bottomSheetDialog: BottomSheetDialog): View {
        val inflater = requireActivity().layoutInflater
        // Inflated without a parent because setContentView later adds it to the dialog.
        val bottomSheetView = inflater.inflate(R.layout.dialog_alert_message, null)
        val buttonDismissView = bottomSheetView.findViewById<View>(R.id.buttonDismiss)
        val successMessage = bottomSheetView.findViewById<TextView>(R.id.textMessage)
        // Formats the message with lastSubmittedEmail, which handleSendForgotPasswordSuccess sets
        // before this dialog is built.
        successMessage.text = resources.getString(R.string.te2_user_forgot_password_success_dialog_message, lastSubmittedEmail)
        buttonDismissView.setOnClickListener { bottomSheetDialog.dismiss() }
        return bottomSheetView
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes, and result codes other than OK and CANCELED, leave the activity
        // running; in the two handled cases the activity returns the same result as the
        // verification screen.
        if (requestCode == VERIFICATION_REQUEST_CODE) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    activity?.apply {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
                Activity.RESULT_CANCELED -> {
                    activity?.apply {
                        setResult(Activity.RESULT_CANCELED)
                        finish()
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {

        private const val ARG_EMAIL = "ARG_EMAIL"
        /**
         * Ties the result received in onActivityResult back to the launch of the verification
         * screen.
         */
        private const val VERIFICATION_REQUEST_CODE = 1001

        /**
         * Factory method that creates a new instance of this fragment and prepares and return the arguments for the
         * fragment initialization
         *
         * @param email the email to prefill in the input field
         * @return the newly created instance of this fragment
         */
        @JvmStatic
        fun newInstance(email: CharSequence?): ForgotPasswordFragment {
            // A null email is still stored under ARG_EMAIL, and onCreateView then leaves the field
            // blank.
            val fragment = ForgotPasswordFragment()
            val args = Bundle()
            args.putCharSequence(ARG_EMAIL, email)
            fragment.arguments = args
            return fragment
        }
    }
}
