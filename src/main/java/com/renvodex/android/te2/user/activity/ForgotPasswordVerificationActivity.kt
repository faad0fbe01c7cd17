/*
 * Completes a password reset: the user enters a one-time code and a new password, both are checked
 * on the form, and the reset is sent and followed by a sign-in with the same email and password.
 * The email arrives as an intent extra built by createIntent and is shared by the reset, sign-in
 * and resend paths. A view model drives the notification banners for resend confirmation and leave
 * confirmation, and back or up presses open that prompt instead of closing the screen. A tooltip
 * beside the password shows while the entry is invalid, and a layout listener scrolls it into
 * view.
 */
package com.renvodex.android.te2.user.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope

import com.renvodex.android.te2.user.R
import com.renvodex.android.te2.user.databinding.Te2UserActivityForgotPasswordVerificationBinding
import com.renvodex.android.te2.user.model.NoCachedEmailException
import com.renvodex.android.te2.user.util.CommonUtil
import com.renvodex.android.te2.user.viewmodel.ForgotPasswordVerificationViewModel
import com.renvodex.te2.core.common.SimpleTextWatcher
import com.renvodex.te2.core.form.FormEditText
import com.trello.rxlifecycle3.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class ForgotPasswordVerificationActivity : BaseActivity() {

    private lateinit var email: String

    lateinit var viewModel: ForgotPasswordVerificationViewModel

    lateinit var binding: Te2UserActivityForgotPasswordVerificationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The activity must be started with the intent from createIntent, since email is only
        // assigned here and the extra is force-unwrapped; the view model reads it on the next
        // line.
        if (intent.extras != null) email = intent.getStringExtra(EXTRA_EMAIL_KEY)!!
        viewModel = ForgotPasswordVerificationViewModel(this, email)

        binding = DataBindingUtil.setContentView(this, R.layout.te2_user_activity_forgot_password_verification)
        binding.verification = viewModel

        // For an invalid entry, a focused field shows only the tooltip and an unfocused field
        // shows only the error text, so hint and error never appear together.
        binding.passwordEditText.setOnFocusChangeListener { _, hasFocus ->
            val isValid = binding.passwordEditText.isValid
            binding.passwordTextInputLayout.error =
                if (!isValid && !hasFocus) getString(R.string.te2_user_password_invalid_entry) else null
            binding.passwordTextInputLayout.isErrorEnabled = !isValid && !hasFocus
            showTooltip(!isValid && hasFocus)
        }
        // Each edit rechecks validity, so the tooltip disappears as soon as the typed password
        // becomes valid.
        binding.passwordEditText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                showTooltip(!binding.passwordEditText.isValid)
            }
        })

        val rootView: ViewGroup = findViewById(android.R.id.content)
        // On every layout pass, such as when the keyboard opens, a visible tooltip is scrolled on
        // screen; passing false lets the scroll animate rather than jump.
        rootView.viewTreeObserver.addOnGlobalLayoutListener {
            if (binding.tooltip.visibility == View.VISIBLE) {
                val scrollBounds = Rect()
                binding.tooltip.getDrawingRect(scrollBounds)
                rootView.requestChildRectangleOnScreen(binding.tooltip, scrollBounds, false)
            }
        }

        // Both fields are checked before anything is sent, so an invalid code and an invalid
        // password are flagged together; the request goes out only when both are valid.
        binding.submitButton.setOnClickListener {
            var validationError = false
            if (!binding.otpTextInputLayout.isValid) {
                (binding.otpTextInputLayout.editText as FormEditText).isErrorEnabled = true
                validationError = true
            }
            if (!binding.passwordEditText.isValid) {
                // While the password field has focus, the tooltip already explains the problem, so
                // the error text is held back until focus leaves.
                if (!binding.passwordEditText.hasFocus()) {
                    binding.passwordTextInputLayout.error = getString(R.string.te2_user_password_invalid_entry)
                    binding.passwordTextInputLayout.isErrorEnabled = true
                }
            } else if (!validationError) {
                analyticsManager.registerClickEvent("resetPassword")
                sendForgotPasswordVerification()
            }
        }

        val toolbarConfig = userLayoutProvider.getForgotPasswordVerificationToolbarConfig(this)
        setSupportActionBar(binding.toolbar)
        CommonUtil.applyToolbarConfig(toolbarConfig, this)

        binding.dismissButton.setOnClickListener { viewModel.hideNotification() }
        binding.notificationNoButton.setOnClickListener {
            analyticsManager.registerClickEvent("leaveNotificationYes")
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        binding.notificationYesButton.setOnClickListener {
            analyticsManager.registerClickEvent("leaveNotificationNo")
            viewModel.hideNotification()
        }
        binding.overlay.setOnClickListener { viewModel.hideNotification() }

        setupResendMessage()
    }

    override fun onResume() {
        super.onResume()
        analyticsManager.registerPageViewEvent("forgotPasswordVerification", null)
    }

    private fun showTooltip(show: Boolean) {
        binding.tooltip.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun setupResendMessage() {
        val link = getString(R.string.te2_user_forgot_password_verification_footer_link)
        val text = getString(R.string.te2_user_forgot_password_verification_footer, link)
        val spannable = SpannableStringBuilder(text)
        // A click on the link resends the code on the io scheduler and handles the result on the
        // main thread; bindUntilEvent drops the subscription at STOP, loading spans subscribe to
        // terminate, and success shows the resend banner.
        val onLinkClick = Runnable {
            try {
                analyticsManager.registerClickEvent("resendVerificationCode")

                userModuleController.sendForgotPasswordRequest(email)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent<Any>(ActivityEvent.STOP))
                    .doOnSubscribe {
                        showLoading()
                    }
                    .doOnTerminate {
                        hideLoading()
                    }
                    .subscribe(
                        {
                            viewModel.showResendNotification()
                        },
                        { e -> showErrorDialog(e) })
            } catch (e: NoCachedEmailException) {
                hideLoading()
            }
        }
        CommonUtil.linkify(onLinkClick, spannable, link, false)
        binding.resendTextView.run {
            // Without LinkMovementMethod, taps would not reach the clickable span added by
            // linkify.
            movementMethod = LinkMovementMethod()
            setText(spannable)
        }
    }

    private fun sendForgotPasswordVerification() {
        // lifecycleScope cancels the work when the activity is destroyed; reset and sign-in run
        // one after the other, so a reset failure skips the sign-in.
        lifecycleScope.launch {
            val otp = binding.otpTextInputLayout.value
            val newPassword = binding.passwordTextInputLayout.value

            try {
                showLoading()

                // The force-unwraps rely on the submit handler calling this only after both fields
                // validated.
                userModuleController.resetPasswordAsync(email, newPassword!!, otp!!)

                // Sign in with the new password after a successful reset
                userModuleController.getSignIn(email, newPassword!!)

                handleResetSuccess()
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that leaving the screen is not reported as a reset
                // error.
                throw e
            } catch (e: Exception) {
                Log.e(TAG, "Error: ", e)
                handleResetFailure(e)
            } finally {
                // Runs on success, failure and cancellation alike, so the spinner never outlives
                // the attempt.
                hideLoading()
            }
        }
    }

    public override fun onBackPressed() {
        // The first back press dismisses any open banner; otherwise the leave prompt appears, and
        // the screen only closes through that prompt's button.
        if (viewModel.isShowNotification) {
            viewModel.hideNotification()
        } else {
            viewModel.showLeaveNotification()
        }
    }

    private fun handleResetSuccess() {
        // RESULT_OK tells the caller that both the reset and the sign-in succeeded.
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun handleResetFailure(throwable: Throwable) {
        showErrorDialog(throwable)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up navigation always shows the leave prompt, even when a banner is already open.
        if (item.itemId == android.R.id.home) {
            viewModel.showLeaveNotification()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {

        private const val EXTRA_EMAIL_KEY = "email"

        /**
         * The tag is kept to 23 characters, the length limit that Log enforced on older Android
         * versions.
         */
        private const val TAG = "ForgotPasswordVerificat"

        @JvmStatic
        fun createIntent(context: Context, email: String): Intent {
            val intent = Intent(context, ForgotPasswordVerificationActivity::class.java)
            intent.putExtra(EXTRA_EMAIL_KEY, email)
            return intent
        }
    }
}
