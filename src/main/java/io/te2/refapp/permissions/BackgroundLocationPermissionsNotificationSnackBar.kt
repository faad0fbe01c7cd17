/*
 * On Android Q and later, shows an indefinite custom snackbar asking for background location when
 * foreground location is granted but background location is not. The object keeps only a weak
 * reference to the last snackbar, so unShowIncompletePreferencesNotification can dismiss it later
 * without keeping its views alive. Dismissing records the dismissal with MessagesModule and calls
 * dismissBadge. Allowing access calls allowPermissionsClicked. Both buttons then close the
 * snackbar.
 */
package io.te2.refapp.permissions

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.Snackbar.SnackbarLayout
import com.renvodex.android.te2.messages.MessagesModule

import io.te2.refapp.R

import java.lang.ref.WeakReference

object BackgroundLocationPermissionsNotificationSnackBar {

    /**
     * This reference is replaced on each show, so only the most recent snackbar can be dismissed.
     * get() returns null once that snackbar has been garbage collected.
     */
    private var snackBar: WeakReference<Snackbar>? = null

    fun showIncompletePreferencesNotification(
            context: Context,
            viewToAttachTo: View,
            dismissBadge: () -> Unit,
            allowPermissionsClicked: () -> Unit
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            // Don't display if permissions are already approved.
            val permissionState = shouldShowBackgroundLocationPermissionPrompt(context)
            if (!permissionState) return

            // LENGTH_INDEFINITE keeps the snackbar on screen until a button or
            // unShowIncompletePreferencesNotification dismisses it. Its built-in message is hidden
            // below.
            val snackbar = Snackbar.make(viewToAttachTo, "", Snackbar.LENGTH_INDEFINITE)
            snackBar = WeakReference(snackbar)
            val snackbarView = snackbar.view
            val snackbarLayout = snackbarView as SnackbarLayout
            val messageView = snackbarView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
            messageView.visibility = View.INVISIBLE

            val layoutInflater = LayoutInflater.from(context)
            // The view is inflated without a parent because it is added to the snackbar layout by
            // hand below.
            @SuppressLint("InflateParams") val customSnackView =
                    layoutInflater.inflate(R.layout.background_location_permission_snackbar, null)
            val snackBarDismiss = customSnackView.findViewById<Button>(R.id.snackbar_dismiss_button)
            val allowAccessButton = customSnackView.findViewById<Button>(R.id.snackbar_allow_access_button)

            //add onclick listeners
            snackBarDismiss.setOnClickListener {
                MessagesModule.backgroundLocationPermissionsPromptDismissed(context)

                dismissBadge()

                snackbar.dismiss()
            }

            allowAccessButton.setOnClickListener {
                allowPermissionsClicked()
                snackbar.dismiss()
            }

            // Padding is cleared and the custom view is inserted at index 0, ahead of the
            // snackbar's own content.
            snackbarLayout.setPadding(0, 0, 0, 0)
            snackbarLayout.addView(customSnackView, 0)
            snackbar.show()
        }
    }

    private fun shouldShowBackgroundLocationPermissionPrompt(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // If Android version is below Q the background permission location dialog does not show. so don't show the prompt
            return false
        }

        val fineLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
        val backgroundLocation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        else {
            fineLocation
        }
        // Example: fine location granted and background location denied gives true, so the prompt
        // is shown. Fine location denied gives false whatever the background state is.
        val backgroundLocationDenied = backgroundLocation == PackageManager.PERMISSION_DENIED

        // Background permission prompt should show only if the user HAS given foreground permissions and
        // has HAS NOT given permission for background location
        return fineLocation != PackageManager.PERMISSION_DENIED && backgroundLocationDenied
    }

    fun unShowIncompletePreferencesNotification() {
        val snackbar = snackBar?.get()
        // Dismisses only when the referenced snackbar still exists and is on screen; with nothing
        // showing, the call does nothing.
        if (snackbar != null && isShowing()) {
            snackbar.dismiss()
        }
    }

    private fun isShowing(): Boolean {
        return snackBar?.get()?.isShown == true
    }
}
