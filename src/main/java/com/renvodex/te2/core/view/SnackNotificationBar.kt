/*
 * Shows an indefinite Material Snackbar whose default content is replaced by a custom layout with
 * a check icon, a message and a dismiss button. show stores the message and starts asynchronous
 * inflation. The layout is filled in, and the Snackbar is created, decorated and shown, only
 * inside onLayoutFinished. The message and snackbar fields carry state from show through that
 * callback to dismiss, so dismiss has nothing to act on until the first inflation has finished.
 */
package com.renvodex.te2.core.view

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.renvodex.te2.core.R

/**
 * Displays a bar notification using default styling with Material Snackbar
 * @param onSnackbarShown function to deploy when snackbar is shown
 * @param onSnackBarDismissTapped function invoked once the dismiss button is tapped
 */
class SnackNotificationBar(
        private val onSnackbarShown: (Snackbar?) -> Unit,
        private val onSnackBarDismissTapped: () -> Unit
) {
    private var message: String = ""
    private var snackbar: Snackbar? = null

    /**
     * Show the notification with a specified [message]
     * @param container the view that the notification will be anchored to
     * @param message the description message of the notification
     */
    fun show(container: ViewGroup, message: String) {
        // Stored rather than passed on, because onLayoutFinished reads it only once inflation
        // completes.
        this.message = message
        AsyncLayoutInflater(container.context)
                .inflate(R.layout.core_snack_notification_bar, container, onLayoutFinished)
    }

    /**
     * Declared as a property, so the same listener instance serves every show call. container is
     * the parent given to inflate, and it is used only to create the Snackbar.
     */
    private val onLayoutFinished = AsyncLayoutInflater.OnInflateFinishedListener { view: View,
                                                                                   _: Int,
                                                                                   container: ViewGroup? ->

        fun dismissActionOnClick() {
            onSnackBarDismissTapped()
            dismiss()
        }

        view.findViewById<ImageView>(R.id.notification_image_view).apply {
            setImageResource(R.drawable.ic_baseline_check_circle_24)
            setColorFilter(ContextCompat.getColor(view.context, R.color.colorWhite), PorterDuff.Mode.SRC_IN)
        }

        view.findViewById<TextView>(R.id.notification_title_text_view).apply {
            text = message
        }

        view.findViewById<TextView>(R.id.notification_right_button).apply {
            setText(R.string.dismiss)
            setTextColor(Color.rgb(120, 120, 120))
            setOnClickListener { dismissActionOnClick() }
        }

        // The placeholder text is never seen, because the default text view is made invisible
        // below.
        snackbar = Snackbar.make(container!!, "snackbar", Snackbar.LENGTH_INDEFINITE)

        (snackbar?.view as Snackbar.SnackbarLayout).let {
            it.setPadding(0, 0, 0, 0)
            val text = it.findViewById<View>(com.google.android.material.R.id.snackbar_text)
            text.visibility = View.INVISIBLE

            // The inflater is given a parent but does not attach the view to it, so the view
            // normally has no parent here. The check avoids adding a view that already belongs to
            // another parent, which addView rejects.
            if (view.parent == null) {
                (snackbar?.view as Snackbar.SnackbarLayout).addView(view, 0)
            }
        }

        snackbar?.addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
            override fun onShown(sb: Snackbar?) {
                super.onShown(sb)
                onSnackbarShown(sb)
            }
        })

        snackbar?.show()
    }

    /**
     * Dismisses the notification
     * */
    fun dismiss() {
        snackbar?.run {
            dismiss()
        }
    }
}
