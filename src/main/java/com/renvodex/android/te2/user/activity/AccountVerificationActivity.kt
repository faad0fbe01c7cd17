/*
 * Base for account-verification screens: it takes the email from the launching intent, or from the
 * user module controller if the intent has none, and lets the screen request a one-time password
 * for it. The request runs on the IO scheduler and shows the loader while in flight. On success it
 * calls the subclass hook onSendEmailSuccess, and on failure it shows an error dialog. Subclasses
 * build their launch intent through the protected createIntent so the email lands under
 * EXTRA_EMAIL. They can also enable a white up arrow in the otherwise blank, transparent action
 * bar.
 */
package com.renvodex.android.te2.user.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Bundle

import androidx.core.content.ContextCompat

import com.renvodex.android.te2.user.R
import com.renvodex.android.te2.user.view.AccountVerificationViewBinding
import com.trello.rxlifecycle3.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.JvmStatic

abstract class AccountVerificationActivity : BaseActivity(), AccountVerificationViewBinding.Presenter {

    /**
     * Holds only the latest send request; a second tap overwrites it, so onPause disposes only the
     * most recent subscription.
     */
    private var disposable: Disposable? = null

    protected var email: String? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must follow super.onCreate: the base class injects userLayoutProvider there, and this
        // layout is inflated into the base content container.
        setContentView(userLayoutProvider.accountVerificationLayoutId)
        email = intent.getStringExtra(EXTRA_EMAIL)
        if (email == null) email = userModuleController.fetchUserEmail()
        setupActionBar()
    }

    override fun onRequestSendEmail() {
        // A null email is sent as an empty string. doFinally also runs on disposal, so the loader
        // is hidden when onPause or the DESTROY binding cancels the request.
        disposable = userModuleController.sendOneTimePassword(email ?: "")
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent<Any>(ActivityEvent.DESTROY))
            .doOnSubscribe { showLoading() }
            .doFinally { hideLoading() }
            .subscribe({ this.onSendEmailSuccess() }, { showErrorDialog(it) })
    }

    override fun onPause() {
        super.onPause()
        disposable?.let {
            if (!it.isDisposed)
                it.dispose()
        }
    }

    protected abstract fun onSendEmailSuccess()

    protected open fun setDisplayHomeAsUpEnabled() = false

    private fun setupActionBar() {
        val actionBar = supportActionBar ?: return

        if (setDisplayHomeAsUpEnabled()) {
            // mutate() gives this activity its own drawable state, so the white tint does not leak
            // into other uses of the same resource.
            val upArrow = ContextCompat.getDrawable(this, R.drawable.ic_ab_back_material)!!.mutate()
            upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
            actionBar.setHomeAsUpIndicator(upArrow)
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        actionBar.title = ""
        actionBar.elevation = 0f
        val colorDrawable = ColorDrawable(Color.TRANSPARENT)
        actionBar.setBackgroundDrawable(colorDrawable)
    }

    companion object {

        protected const val EXTRA_EMAIL = "extraEmail"

        @JvmStatic
        protected fun createIntent(context: Context, clazz: Class<*>, email: String?): Intent {
            return Intent(context, clazz)
                .putExtra(EXTRA_EMAIL, email)
        }
    }

}
