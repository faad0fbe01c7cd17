/*
 * Hosts the reset-password form and, when the form hands back a temporary and a new password,
 * resets the password for the email from the launching intent and then signs in with the new
 * password. createIntent writes the uuid and email extras that onCreate reads. The reset and
 * sign-in run in order on an io thread, with loading shown while they run and the subscription
 * dropped when the activity is destroyed. Success returns RESULT_OK and finishes; failure clears
 * the form's fields and shows an error dialog.
 */
package com.renvodex.android.te2.user.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.renvodex.android.te2.user.R
import com.renvodex.android.te2.user.fragment.ResetPasswordFragment
import com.renvodex.android.te2.user.model.NoCachedEmailException
import com.renvodex.te2.core.analytics.AnalyticsEvent
import com.renvodex.te2.core.analytics.AnalyticsHelper
import com.trello.rxlifecycle3.android.ActivityEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ResetPasswordActivity : TransparentActionBarActivity(), ResetPasswordFragment.Listener {

    private var uuid: String? = null
    /**
     * Set in onCreate, so onResetPasswordFormReady must not run before onCreate.
     */
    private lateinit var email: String

    private var resetPasswordFragment: ResetPasswordFragment? = null

    override fun getContentFragment(): Fragment {
        resetPasswordFragment = userFragmentProvider.resetPasswordFragment
        // When the provider has no fragment, a new one is shown and kept in resetPasswordFragment,
        // so a failed reset can clear its fields.
        return resetPasswordFragment ?: ResetPasswordFragment.newInstance().also { resetPasswordFragment = it }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        uuid = intent.getStringExtra(EXTRA_UUID)
        // Throws if the activity was started without the email extra; createIntent always adds it.
        email = intent.getStringExtra(EXTRA_EMAIL)!!
        AnalyticsHelper.registerAnalyticsEvent(applicationContext, AnalyticsEvent.PAGE_VIEW,
                getString(R.string.module_users_password_reset), null)
    }

    /**
     * concat subscribes to the sign-in only after the reset completes, so a failed reset goes
     * straight to handleResetFailure and no sign-in is tried.
     */
    override fun onResetPasswordFormReady(tempPassword: String, newPassword: String) {
        try {
            val signInObservable = userModuleController.getSignInObservable(email, newPassword)
            // Reset the password first, then sign in with the new one
            Observable.concat(userModuleController.resetPassword(email, newPassword, tempPassword).toObservable(), signInObservable).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .doOnSubscribe({ showLoading() }).doOnTerminate({ hideLoading() })
                    .subscribe({ handleResetSuccess() }, { throwable -> handleResetFailure(throwable) })
        } catch (e: NoCachedEmailException) {
            // If building either request throws NoCachedEmailException, only the stack trace is
            // printed: no loading, no dialog, and the activity stays open.
            e.printStackTrace()
        }

    }

    /**
     * Going back reports RESULT_CANCELED so the caller can tell it from a finished reset.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    private fun handleResetSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Clearing the fields means the user must type both passwords again after any error.
     */
    private fun handleResetFailure(throwable: Throwable) {
        resetPasswordFragment?.clearTextFields()
        throwable.printStackTrace()
        showErrorDialog(throwable)
    }

    companion object {
        private const val EXTRA_UUID = "extraUUID"
        private const val EXTRA_EMAIL = "extraEMAIL"

        fun createIntent(context: Context, uuid: String, email: String): Intent {
            return Intent(context, ResetPasswordActivity::class.java)
                    .putExtra(EXTRA_UUID, uuid)
                    .putExtra(EXTRA_EMAIL, email)
        }
    }
}
