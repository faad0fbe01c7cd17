package io.te2.defaults.notifications

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import java.lang.ref.WeakReference
import te2.io.userpreferences.R
import te2.io.userpreferences.UserPreferencesModule

object IncompleteUserPreferencesNotificationSnackBar {

    /**
     * The reference is weak, so this singleton does not keep a dismissed Snackbar, its views or
     * their context alive.
     */
    private var snackBar: WeakReference<Snackbar>? = null

    /**
     * Shows a SnackBar with layout to remind the user to complete their preferences if they have not already done so
     * @param context the context used to inflate the custom SnackBar layout
     * @param viewToAttachTo the View the SnackBar is attached to
     * @param dismissBadge (Function 0) the action that the dismiss button will run in this UI
     * @param completePreferencesClicked (Function 0) the action that the complete preferences button will run in this UI
     */
    fun showIncompletePreferencesNotification(context: Context, viewToAttachTo: View, dismissBadge: () -> Unit, completePreferencesClicked: () -> Unit) {

        // Make the snackBar
        val snackBar = Snackbar.make(viewToAttachTo, "", Snackbar.LENGTH_INDEFINITE)
        // Each call replaces the stored reference. unShowIncompletePreferencesNotification can
        // only reach the most recent snackbar.
        this.snackBar = WeakReference(snackBar)

        // Retrieve the snackBar Layout and adjust it so we can place our custom SnackBar View
        val snackbarLayout = snackBar.view as Snackbar.SnackbarLayout
        val textView = snackbarLayout.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        textView.visibility = View.INVISIBLE

        // Inflate our custom SnackBar view with the UserPreferences layout
        val layoutInflater = LayoutInflater.from(context)
        // With a null root, the layout_ attributes on the inflated root are ignored. addView below
        // supplies default layout params.
        val snackBarView = layoutInflater.inflate(
                R.layout.incomplete_preferences_snackbar,
                null
        )

        // Find the Buttons on this view
        val dismissButton = snackBarView.findViewById<Button>(R.id.preferences_snackbar_dismiss_button)
        val completePreferencesButton = snackBarView.findViewById<Button>(R.id.preferences_snackbar_complete_button)

        // Add an action to the dismiss button so it will remove this view from the screen
        dismissButton.setOnClickListener {
            // false records a plain dismissal; the complete button passes true.
            UserPreferencesModule.incompleteUserPreferencesDismissed(false, context)
            dismissBadge()
            snackBar.dismiss()
        }

        // Add an action to the complete preferences button so it will run the given action and remove this view
        completePreferencesButton.setOnClickListener {
            completePreferencesClicked()
            // This dismisses whichever snackbar is currently referenced. The dismiss below also
            // covers this instance if a newer one has replaced the reference.
            IncompleteUserPreferencesNotificationSnackBar.unShowIncompletePreferencesNotification()
            UserPreferencesModule.incompleteUserPreferencesDismissed(true, context)
            snackBar.dismiss()
        }

        // Add the custom snackbar view to the snackBar
        snackbarLayout.setPadding(0, 0, 0, 0)
        // Index 0 places the custom view before the built-in text and action views.
        snackbarLayout.addView(snackBarView, 0)
        snackBar.show()
    }

    /**
     * Dismisses a shown snackbar with incomplete preferences
     */
    fun unShowIncompletePreferencesNotification() {
        val snackBar = snackBar?.get()
        // Once the reference has been cleared, or the view is no longer shown, nothing happens.
        if (snackBar != null && isShowing()) {
            snackBar.dismiss()
        }
    }

    private fun isShowing(): Boolean {
        return snackBar?.get()?.isShown ?: false
    }
}
