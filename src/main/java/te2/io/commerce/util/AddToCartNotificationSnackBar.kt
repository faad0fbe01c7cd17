/*
 * Shows a long-duration Snackbar with its built-in text hidden and a custom inflated layout as its
 * content, restyled with margins, a background drawable and elevation. A weak reference to the
 * last Snackbar lets each new call dismiss the previous one if it is still shown.
 */
package te2.io.commerce.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.google.android.material.R
import com.google.android.material.snackbar.Snackbar
import java.lang.ref.WeakReference

object AddToCartNotificationSnackBar {

    /**
     * Held weakly so this singleton does not keep a Snackbar and its views alive; get() may return
     * null.
     */
    private var snackBar: WeakReference<Snackbar>? = null

    fun showAddToCartNotification(context: Context, viewToAttachTo: View) {
        val sBar = Snackbar.make(viewToAttachTo, "", Snackbar.LENGTH_LONG)

        // Get the Snackbar's layout view
        val layout = sBar.view as Snackbar.SnackbarLayout

        // Hide the text
        val textView = layout.findViewById<TextView>(R.id.snackbar_text)
        // INVISIBLE rather than GONE, so the empty text view still takes layout space.
        textView.visibility = View.INVISIBLE

        // Inflate our custom view
        val mInflater = LayoutInflater.from(context)

        // Inflated with no parent, so the root's own layout parameters from the layout file are
        // not applied.
        val snackView = mInflater.inflate(te2.io.commerce.R.layout.add_to_cart_snack_bar, null)

        // Configure the view
        layout.setPadding(0, 0, 0, 0)
        // Index 0 places the custom view before the Snackbar's own children.
        layout.addView(snackView, 0)

        if (isShowing()) {
            snackBar?.get()?.dismiss()
        }
        snackBar = WeakReference(sBar)

        config(sBar, context)

        sBar.show()
    }

    private fun isShowing(): Boolean {
        return (snackBar?.get()?.isShown ?: false)
    }

    private fun config(sBar: Snackbar, context: Context) {
        val params: ViewGroup.MarginLayoutParams =
            sBar.view.layoutParams as ViewGroup.MarginLayoutParams
        // These values are pixels, so the visible margin changes with screen density.
        params.setMargins(12, 12, 12, 12)
        sBar.view.layoutParams = params
        sBar.view.background = context.getDrawable(te2.io.commerce.R.drawable.bg_snackbar)
        ViewCompat.setElevation(sBar.view, 6f)
    }
}
