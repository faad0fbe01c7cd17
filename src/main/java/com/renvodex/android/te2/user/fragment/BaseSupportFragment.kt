/*
 * Supplies the user module's fragments with what they share. The controller and providers are
 * fetched from the current UserModule on every access, and a page-view event is sent on each
 * resume. There is one reusable loading dialog and at most one error dialog at a time. showLoading
 * and hideLoading show and hide the same dialog until the view is destroyed, and showErrorDialog
 * replaces any error dialog still open.
 */
package com.renvodex.android.te2.user.fragment

import android.app.Dialog
import android.content.DialogInterface
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.renvodex.android.te2.user.R
import com.renvodex.android.te2.user.UserModule
import com.renvodex.android.te2.user.UserModuleController
import com.renvodex.android.te2.user.analytics.AnalyticsManager
import com.renvodex.android.te2.user.provider.UserLayoutProvider
import com.renvodex.te2.core.auth.model.error.AuthException
import com.renvodex.te2.core.util.DialogUtils
import com.trello.rxlifecycle3.components.support.RxFragment

/**
 * Base of the user module's fragments: the module's controller and providers, a page-view event
 * on resume, a loading dialog and an error dialog.
 */
abstract class BaseSupportFragment : RxFragment() {

    /**
     * Read through UserModule on every access and never stored, so these follow whichever module
     * instance is current.
     */
    val userModuleController: UserModuleController
        get() = UserModule.getInstance().userModuleController

    val analyticsManager: AnalyticsManager
        get() = UserModule.getInstance().component.analyticsManager()

    val userLayoutProvider: UserLayoutProvider
        get() = UserModule.getInstance().component.userLayoutProvider()

    protected var alertDialog: Dialog? = null

    private var loadingDialog: Dialog? = null

    /**
     * The key of this screen's page-view event, or null for none.
     */
    protected abstract fun getAnalyticsEventKey(): String?

    override fun onResume() {
        super.onResume()
        getAnalyticsEventKey()?.let { analyticsManager.registerPageViewEvent(it) }
    }

    /**
     * The first call creates and shows the dialog on the activity; later calls show it again only
     * if it is hidden, so repeated calls never stack dialogs.
     */
    protected fun showLoading() {
        val dialog = loadingDialog
        if (dialog == null) {
            loadingDialog = DialogUtils.showIndeterminateLoadingDialog(requireActivity())
        } else if (!dialog.isShowing) {
            dialog.show()
        }
    }

    protected fun hideLoading() {
        loadingDialog?.dismiss()
    }

    protected fun showErrorDialog(throwable: Throwable) = showErrorDialog(throwable, false, null)

    /**
     * Shows the error's message; action, when given, runs on the dialog's button, otherwise the
     * button only closes it.
     */
    protected open fun showErrorDialog(throwable: Throwable, errorFromAuth0SignIn: Boolean, action: DialogInterface.OnClickListener?) {
        // A fragment not attached to an activity has no context, and requireContext below would
        // throw.
        if (!isAdded) return
        dismissErrorDialog()
        val builder = MaterialAlertDialogBuilder(requireContext(), R.style.UserAlertDialogTheme)
        // Only AuthException supplies a title; other errors show just the message, or the generic
        // error text when the message is null.
        if (throwable is AuthException) builder.setTitle(throwable.title)
        alertDialog = builder.setMessage(throwable.message ?: getString(R.string.te2_user_error_generic))
            .setPositiveButton(android.R.string.ok, action)
            .show()
    }

    protected fun dismissErrorDialog() {
        alertDialog?.dismiss()
        alertDialog = null
    }

    override fun onDestroyView() {
        // The loading dialog was built on the activity; after this, the next showLoading builds a
        // new one for the new view.
        hideLoading()
        loadingDialog = null
        super.onDestroyView()
    }
}
