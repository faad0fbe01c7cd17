/*
 * Common activity base for the user module. It wraps the AppCompat delegate so contexts go through
 * Restring, and it inflates a shell layout holding a loading overlay and a content container. It
 * then moves the android.R.id.content id onto that container, so the setContentView overrides and
 * fragment transactions land inside the shell. Dependencies are injected at the end of onCreate,
 * so subclasses may use the injected fields only after calling super.onCreate. It also offers a
 * loader that is either the inline overlay or a reusable blocking dialog, an error dialog whose
 * title and button depend on the exception type and venue id, and titles rendered through a custom
 * typeface span.
 */
package com.renvodex.android.te2.user.activity

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.ViewPumpAppCompatDelegate
import androidx.fragment.app.Fragment

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.renvodex.android.te2.user.R
import com.renvodex.android.te2.user.UserModuleController
import com.renvodex.android.te2.user.analytics.AnalyticsManager
import com.renvodex.android.te2.user.api.IncorrectOtpException
import com.renvodex.android.te2.user.dagger.Dagger
import com.renvodex.android.te2.user.provider.UserFragmentProvider
import com.renvodex.android.te2.user.provider.UserLayoutProvider
import com.renvodex.android.te2.user.util.CustomTypefaceSpan
import com.renvodex.te2.core.CoreModule
import com.renvodex.te2.core.api.GeneralResponseException
import com.renvodex.te2.core.auth.model.error.AuthException
import com.renvodex.te2.core.auth.model.error.IncorrectCredentialsException
import com.renvodex.te2.core.util.DialogUtils
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import dev.b3nedikt.restring.Restring

import javax.inject.Inject

abstract class BaseActivity : RxAppCompatActivity() {

    /**
     * Set through the Dagger component in onInjectDependencies; reading any of these lateinit
     * fields before that throws UninitializedPropertyAccessException.
     */
    @set:Inject protected
    lateinit var analyticsManager: AnalyticsManager
    @set:Inject protected
    lateinit var userModuleController: UserModuleController
    @set:Inject protected
    lateinit var userLayoutProvider: UserLayoutProvider
    @set:Inject protected
    lateinit var userFragmentProvider: UserFragmentProvider

    private var loadingContainer: View? = null
    private var contentContainer: ViewGroup? = null

    private var loadingDialog: Dialog? = null

    // Use ViewPump:
    private val appCompatDelegate: AppCompatDelegate by lazy {
        // Wraps the stock delegate from super.getDelegate(); the lambda passes each context
        // through Restring.wrapContext.
        ViewPumpAppCompatDelegate(
            super.getDelegate(),
            this,
            { Restring.wrapContext(it) }
        )
    }

    override fun getDelegate(): AppCompatDelegate = appCompatDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Calls super on purpose: this class's own setContentView overloads inflate into
        // contentContainer, which is not found until after this layout exists.
        super.setContentView(R.layout.te2_user_layout_base_loading)

        loadingContainer = findViewById(R.id.loadingContainer)
        contentContainer = findViewById(R.id.content)

        val idContent = findViewById<View>(android.R.id.content)
        // The window's original content view gives up android.R.id.content, so only the inner
        // container carries it. Lookups and fragment transactions that target android.R.id.content
        // then resolve to that container, keeping the loading overlay outside it.
        idContent.id = View.NO_ID
        contentContainer?.id = android.R.id.content

        onInjectDependencies()
    }

    private fun onInjectDependencies() {
        Dagger.getComponent().inject(this)
    }

    override fun setContentView(layoutResID: Int) {
        // With contentContainer as the parent, the inflated layout is attached to it directly; if
        // the container was not found, the view is inflated without a parent and not attached.
        View.inflate(this, layoutResID, contentContainer)
    }

    override fun setContentView(view: View?) {
        contentContainer?.addView(view)
    }

    override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        contentContainer?.addView(view, params)
    }

    protected fun showLoading() {
        // The resource flag picks the mode: false toggles the inline overlay, while true shows a
        // modal dialog that is created on first use and shown again afterwards.
        if (!resources.getBoolean(R.bool.te2_user_loading_blocks_ui))
            loadingContainer!!.visibility = View.VISIBLE
        else
            showLoadingDialog()
    }

    private fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.showIndeterminateLoadingDialog(this)
        } else loadingDialog!!.show()
    }

    protected fun hideLoading() {
        if (!resources.getBoolean(R.bool.te2_user_loading_blocks_ui))
            loadingContainer!!.visibility = View.INVISIBLE
        else if (loadingDialog != null)
            loadingDialog!!.dismiss()
    }

    protected fun showErrorDialog(t: Throwable) {
        t.printStackTrace()
        showErrorDialog(t, null)
    }

    protected fun showErrorDialog(
        t: Throwable,
        dismissListener: DialogInterface.OnClickListener?
    ): AlertDialog {
        val builder = MaterialAlertDialogBuilder(this, R.style.UserAlertDialogTheme)
        if (t is AuthException)
            builder.setTitle(t.title)
        // The three special cases apply only when the venue id starts with VRTP. Each replaces the
        // AuthException title set above with its own title and uses a back button. Any other case
        // shows the message with an OK button and keeps that title.
        val dialog = if (CoreModule.baseModuleConfig.venueId.startsWith("VRTP") && t is IncorrectCredentialsException) {
            builder.setMessage(t.message)
                .setTitle(R.string.sign_in_wrong_password_title)
                .setNegativeButton(R.string.sign_up_back, dismissListener)
                .show()
        } else if (CoreModule.baseModuleConfig.venueId.startsWith("VRTP") && t is IncorrectOtpException) {
            builder.setMessage(t.message)
                .setTitle(R.string.forgot_password_code_not_valid_title)
                .setNegativeButton(R.string.sign_up_back, dismissListener)
                .show()
        } else if (CoreModule.baseModuleConfig.venueId.startsWith("VRTP") && t is GeneralResponseException) {
            builder.setMessage(t.message)
                .setTitle(R.string.sign_in_wrong_password_title)
                .setNegativeButton(R.string.sign_up_back, dismissListener)
                .show()
        } else {
            builder.setMessage(t.message)
                .setNegativeButton(android.R.string.ok, dismissListener)
                .show()
        }
        return dialog
    }

    override fun setTitle(title: CharSequence) {
        super.setTitle(CustomTypefaceSpan.createSpan(this, title))
    }

    override fun setTitle(titleId: Int) {
        // Assigning the title property calls setTitle(CharSequence) above, so resource titles also
        // get the typeface span.
        title = getString(titleId)
    }

    protected fun setHomeAsUpEnabled() {
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation simply closes the activity; AccountVerificationCodeEntryActivity overrides
        // this to set a cancel result first.
        finish()
        return true
    }

    protected fun addFragmentToContentView(fragment: Fragment?) {
        // Because of the id swap in onCreate, the fragment is added into the content container; a
        // null fragment throws at the !! before any transaction is committed.
        supportFragmentManager.beginTransaction()
            .add(android.R.id.content, fragment!!)
            .commit()
    }

}
