/*
 * Shows an indefinite Snackbar whose content is a custom layout, inflated off the main thread.
 * show stores the message, the action label and the tap callback in fields, then starts the
 * inflation. onLayoutFinished reads those fields only when inflation ends, so a second show before
 * then changes what the first one displays. The finished callback builds the Snackbar, keeps it
 * and shows it. dismiss does nothing until that has happened.
 */
package io.te2.refapp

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

class SnackNotificationBar(
    private val onSnackbarShown: (snackbar: Snackbar) -> Unit,
    private val onSnackBarDismissTapped: () -> Unit)
{

    private var message: String = ""
    private var snackbar: Snackbar? = null
    private var confirmationButton: String = ""
    private var onLayoutClick: () -> Unit = {}

    private val onLayoutFinished = AsyncLayoutInflater.OnInflateFinishedListener { view, _, parent ->
        // Attach click listeners
        val onDismiss = View.OnClickListener {
            onSnackBarDismissTapped()
            snackbar?.dismiss()
        }

        // View image info icon
        val imageView = view.findViewById<ImageView>(R.id.notification_image_view)
        imageView.setImageResource(R.drawable.ic_info_alt_24)
        imageView.contentDescription = view.context.getString(R.string.info_image)
        imageView.setColorFilter(
            ContextCompat.getColor(view.context, R.color.white),
            PorterDuff.Mode.SRC_IN)

        // View message text
        val textView = view.findViewById<TextView>(R.id.notification_title_text_view)
        textView.text = message

        // View dismiss button
        val dismissButton = view.findViewById<TextView>(R.id.notification_dismiss_button)
        dismissButton.setText(R.string.dismiss)
        dismissButton.setTextColor(Color.rgb(120, 120, 120))
        dismissButton.setOnClickListener(onDismiss)

        // View action button if required
        if (confirmationButton.isNotEmpty()) {
            // An empty label hides the action button. Otherwise the button shows the label and
            // runs the same tap callback as the whole view.
            val somethingButton = view.findViewById<TextView>(R.id.notification_do_something_button)
            somethingButton.visibility = View.VISIBLE
            somethingButton.text = confirmationButton
            somethingButton.setTextColor(Color.rgb(255, 255, 255))
            somethingButton.setOnClickListener {
                onLayoutClick()
            }
        } else {
            view.findViewById<TextView>(R.id.notification_do_something_button).visibility = View.GONE
        }

        // Handle tapping of entire view
        view.setOnClickListener { onLayoutClick() }

        // Generate SnackBar
        snackbar = Snackbar.make(parent!!, "snackbar", Snackbar.LENGTH_INDEFINITE)
        // The Snackbar's padding is cleared so the custom view fills its layout.
        val snackbarLayout = snackbar!!.view as Snackbar.SnackbarLayout
        snackbarLayout.setPadding(0, 0,
            0, 0)
        // The placeholder text passed to make sits in the built-in text view, so that view is
        // hidden.
        val textViewToHide = snackbarLayout.findViewById<View>(com.google.android.material.R.id.snackbar_text)
        textViewToHide.visibility = View.INVISIBLE
        // The view is added at index 0 only when it has no parent, because a view can belong to
        // just one parent.
        if (view.parent == null) {
            snackbarLayout.addView(view, 0)
        }
        snackbar!!.addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
            override fun onShown(transientBottomBar: Snackbar?) {
                super.onShown(transientBottomBar)
                // Hands the Snackbar to the caller once it is on screen.
                onSnackbarShown(transientBottomBar!!)
            }
        })
        snackbar!!.show()
    }

    /**
     * The defaults give no action button and a tap that does nothing.
     */
    fun show (container: ViewGroup, message: String,
              confirmationButton: String = "",
              onSnackBarViewTapped: () -> Unit = {}) {
        this.message = message
        this.onLayoutClick = onSnackBarViewTapped
        this.confirmationButton = confirmationButton
        // The container becomes the parent that the callback receives and passes to Snackbar.make.
        AsyncLayoutInflater(container.context)
            .inflate(R.layout.snack_notification_bar, container, onLayoutFinished)
    }

    fun dismiss() {
        snackbar?.dismiss()
    }
}
