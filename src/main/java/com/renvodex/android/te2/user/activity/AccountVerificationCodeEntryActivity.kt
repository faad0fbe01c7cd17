/*
 * Screen where the user enters the verification code sent to their email. It binds the view to a
 * view model built from the inherited email and validates the entered code through the user module
 * controller off the main thread. On success it marks the account verified and opens a thank-you
 * screen for a result. When that screen returns, this one finishes with RESULT_OK. Leaving by back
 * or up finishes with RESULT_CANCELED, so the caller can tell the two outcomes apart.
 */
package com.renvodex.android.te2.user.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.renvodex.android.te2.user.R
import com.renvodex.android.te2.user.view.AccountVerificationCodeEntryViewBinding
import com.renvodex.android.te2.user.viewmodel.AccountVerificationCodeEntryViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.JvmStatic

class AccountVerificationCodeEntryActivity : AccountVerificationActivity(), AccountVerificationCodeEntryViewBinding.Presenter {

    /**
     * Separate from the parent's private field of the same name: it tracks only the
     * code-validation request, while super.onPause disposes the send-email request.
     */
    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rootView = findViewById<View>(R.id.accountVerificationRoot)
        // The binding is not stored; it is created after super.onCreate has inflated the layout
        // that contains accountVerificationRoot.
        AccountVerificationCodeEntryViewBinding(rootView, AccountVerificationCodeEntryViewModel(email), this)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code from the thank-you screen, including cancel, ends this flow as
        // successful, since the account was already marked verified before it opened.
        if (requestCode == REQUEST_CODE_THANK_YOU) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onSendEmailSuccess() {
        AlertDialog.Builder(this)
            .setMessage(R.string.te2_user_account_verification_code_sent)
            .setNegativeButton(android.R.string.ok, null)
            .show()
    }

    override fun onSendCodePressed(code: String) {
        // doOnTerminate does not run when the subscription is disposed, which is why onPause hides
        // the loader itself after disposing.
        disposable = userModuleController.validateAccount(email ?: "", code)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { showLoading() }
            .doOnTerminate { hideLoading() }
            .subscribe({ this.handleAccountVerificationSuccess() }, { showErrorDialog(it) })
    }

    override fun onPause() {
        super.onPause()
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
                hideLoading()
            }
        }
    }

    override fun setDisplayHomeAsUpEnabled(): Boolean {
        return true
    }

    override fun onSupportNavigateUp(): Boolean {
        // Routing up through onBackPressed sets RESULT_CANCELED, instead of the base class's plain
        // finish().
        onBackPressed()
        return true
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    private fun handleAccountVerificationSuccess() {
        userModuleController.setAccountVerified(true)
        startActivityForResult(ThankYouActivity.createIntent(this,
            R.string.te2_user_thanks,
            R.string.te2_user_account_verified_message,
            R.string.te2_user_get_started), REQUEST_CODE_THANK_YOU)
    }

    companion object {

        private const val REQUEST_CODE_THANK_YOU = 805

        @JvmStatic
        fun createIntent(context: Context, email: String?): Intent {
            return AccountVerificationActivity.createIntent(context, AccountVerificationCodeEntryActivity::class.java, email)
        }
    }

}
