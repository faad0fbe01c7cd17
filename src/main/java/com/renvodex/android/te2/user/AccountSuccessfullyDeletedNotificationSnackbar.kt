package com.renvodex.android.te2.user

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import com.google.android.material.snackbar.Snackbar

/**
 * Shows a snackbar to notify that the account has been deleted.
 */
object AccountSuccessfullyDeletedNotificationSnackbar {

    /**
     * Shows snackbar to notify the user that account has been deleted.
     */
    fun showAccountSuccessfullyDeletedSnackbar(
        context: Context,
        viewToAttachTo: View) {
        // The text is empty because the inflated layout supplies the content. With an indefinite
        // length, the snackbar stays until the dismiss button is tapped.
        val snackbar = Snackbar.make(viewToAttachTo, "", Snackbar.LENGTH_INDEFINITE)
        val layout = snackbar.view as Snackbar.SnackbarLayout
        val layoutInflater = LayoutInflater.from(context)
        val customView = layoutInflater.inflate(R.layout.accounted_successfully_deleted_snackbar, null)
        val dismissButton = customView.findViewById<View>(R.id.account_deleted_snackbar_dismiss_button) as Button
        dismissButton.setOnClickListener { snackbar.dismiss() }
        // Removing the padding lets the custom view fill the snackbar. Index 0 puts it first,
        // ahead of the snackbar's own children.
        layout.setPadding(0, 0, 0, 0)
        layout.addView(customView, 0)
        snackbar.show()
    }
}
