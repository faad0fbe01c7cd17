/*
 * Shows the email sign-in form and acts as its presenter, passing sign-in clicks to
 * SignInViewModel and reacting to the view model's loading, error and success LiveData. An email
 * or Facebook sign-in ends the activity with the custom RESULT_SIGNED_IN code and the launching
 * intent as result data. Navigating up instead returns RESULT_NOT_SIGNED_IN. Forgot password opens
 * ForgotPasswordActivity for a result, and a RESULT_OK from it also closes this screen. The
 * multivenue flag and the optional email come from the extras written by createIntent.
 */
package com.renvodex.android.te2.user.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.viewModels
import androidx.lifecycle.Observer

import com.renvodex.android.te2.user.R
import com.renvodex.android.te2.user.analytics.UserAnalytics
import com.renvodex.android.te2.user.fragment.FacebookLoginFragment
import com.renvodex.android.te2.user.fragment.SignInFragment2
import com.renvodex.android.te2.user.model.UserProfile
import com.renvodex.android.te2.user.viewmodel.SignInViewModel
import com.renvodex.te2.core.livedata.EventObserver

class SignInActivity : BaseActivity(), SignInFragment2.Presenter, FacebookLoginFragment.FacebookLoginFragmentListener {

    private val signInViewModel by viewModels<SignInViewModel>()

    var isComingFromMultivenue: Boolean = false
    var argEmail: String? = null

    companion object {
        private const val ARGS_IS_MULTIVENUE = "args_is_multivenue"
        /**
         * Request code that onActivityResult matches to recognise the forgot-password result.
         */
        const val FORGOT_PASSWORD_REQUEST_CODE = 0x3e9

        private const val ARG_EMAIL = "email"

        /**
         * email may be null; then the extra holds null and argEmail stays null.
         */
        fun createIntent(context: Context, isComingFromMultivenue: Boolean, email: String? = null) = Intent(context, SignInActivity::class.java).apply {
            putExtra(ARGS_IS_MULTIVENUE, isComingFromMultivenue)
            putExtra(ARG_EMAIL, email)
        }
    }

    /**
     * These values are passed to setResult as result codes in place of RESULT_OK and
     * RESULT_CANCELED, so callers must compare against VALUE.
     */
    enum class SignInResult(val VALUE: Int) {
        RESULT_SIGNED_IN(5),
        RESULT_NOT_SIGNED_IN(10)
    }

    /**
     * A null value counts as not loading, so it hides the indicator.
     */
    private val loadingObserver = Observer<Boolean> { loading ->
        if (loading == true) {
            showLoading()
        } else {
            hideLoading()
        }
    }

    /**
     * A null error shows nothing.
     */
    private val signInErrorObserver = Observer<Throwable?> { throwable ->
        if (throwable !== null) {
            showErrorDialog(throwable)
        }
    }

    /**
     * A null profile is ignored; otherwise the success is logged and the activity closes as signed
     * in.
     */
    private val signedInObserver = EventObserver<UserProfile> { userProfile ->
        if (userProfile == null) {
            return@EventObserver
        }

        with(analyticsManager) {
            registerCallbackSuccessEvent("signIn")
        }
        // Hands back the intent that started this activity, so the caller gets its own extras as
        // result data.
        setResult(SignInResult.RESULT_SIGNED_IN.VALUE, intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        isComingFromMultivenue = intent.getBooleanExtra(ARGS_IS_MULTIVENUE, false)
        argEmail = intent.getStringExtra(ARG_EMAIL)
        super.onCreate(savedInstanceState)
        setupActionBar()

        // The title comes from this activity's own "ARG_SIGN_IN_TITLE" extra, which createIntent
        // never sets, so it is null unless the launcher adds it.
        val fragment = SignInFragment2().apply {
            arguments = Bundle().apply {
                putString("ARG_SIGN_IN_TITLE", intent?.extras?.getString("ARG_SIGN_IN_TITLE"))
                putBoolean("ARGS_IS_MULTIVENUE_FRAGMENT", isComingFromMultivenue)
                putString("email", argEmail)
            }
        }

        supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, fragment)
                .commit()

        UserAnalytics.sendUserAnalyticsItem(this, UserAnalytics.UserAnalyticsItem.SignIn)

        // The activity is the lifecycle owner, so updates arrive only while it is started and the
        // observers are removed when it is destroyed.
        with(signInViewModel) {
            showLoadingLiveData.observe(this@SignInActivity, loadingObserver)
            signInErrorLiveData.observe(this@SignInActivity, signInErrorObserver)
            signInSuccessLiveData.observe(this@SignInActivity, signedInObserver)
        }
    }

    override fun onForgotPasswordClicked(email: String?) {
        analyticsManager.registerClickEvent("forgotPassword")
        // Started for a result with FORGOT_PASSWORD_REQUEST_CODE so onActivityResult can close
        // sign-in after a reset; the slide-in matches the slide-out played in finish.
        startActivityForResult(ForgotPasswordActivity.createIntent(this, true, email, isComingFromMultivenue), FORGOT_PASSWORD_REQUEST_CODE)
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.stay)
    }

    /**
     * The outcome comes back only through the LiveData observed in onCreate, not as a return
     * value.
     */
    override fun onSignInClicked(email: String, password: String) {
        signInViewModel.onSignInClicked(
                userModuleController,
                email,
                password
        )
    }

    /** The Facebook sign-in (on the sign-in form) signed the user in: closes as the email sign-in does. */
    override fun onLoginSuccess() {
        setResult(SignInResult.RESULT_SIGNED_IN.VALUE, intent)
        finish()
    }

    /**
     * The profile is ignored and the activity stays open; a null error shows nothing at all.
     */
    override fun onLoginError(e: Throwable?, profile: UserProfile?) {
        e?.let { showErrorDialog(it) }
    }

    /**
     * Up navigation returns RESULT_NOT_SIGNED_IN with no result data.
     */
    override fun onSupportNavigateUp(): Boolean {
        setResult(SignInResult.RESULT_NOT_SIGNED_IN.VALUE)
        finish()
        return true
    }

    /**
     * The transition is set after super.finish so it replaces the default exit animation on every
     * path that calls finish.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.stay, R.anim.slide_out_bottom)
    }

    /**
     * If the theme gives no action bar, neither the up button nor the title is set.
     */
    private fun setupActionBar() {
        supportActionBar?.let { actionBar ->
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setTitle(getString(R.string.te2_user_sign_in_page_title))
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A completed password reset also closes sign-in. The verification flow signs the user in
        // with the new password, so it reports the user as signed in; the emailed reset does not.
        if (requestCode == FORGOT_PASSWORD_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (userModuleController.userModuleConfig.isPasswordResetVerificationEnabled)
                setResult(SignInResult.RESULT_SIGNED_IN.VALUE, intent)
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
