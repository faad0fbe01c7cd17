/*
 * Shows an indefinite snackbar with a custom inflated layout and a dismiss button, and hides it on
 * request. A weak reference holds the current snackbar, so this singleton does not keep it alive.
 * DelayedBooleanTrueObserver passes false on at once, but passes true only after a delay and only
 * if the LiveData still holds true.
 */
package io.te2.refapp.connectivity

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import java.lang.ref.WeakReference
import te2.io.commerce.R

object ConnectivitySnackBar {

    /**
     * Only the latest snackbar is tracked, because each show call replaces it.
     */
    private var snackBar: WeakReference<Snackbar>? = null

    fun showConnectivityErrorMessage(
        context: Context,
        viewToAttachTo: View,
        onSnackBarDismissed: () -> Unit
    ) {
        val snackBarTemp =
            Snackbar.make(viewToAttachTo, R.string.low_connectivity_error, Snackbar.LENGTH_INDEFINITE)
        snackBar = WeakReference(snackBarTemp)

        val snackBarLayout =
            snackBarTemp.view as Snackbar.SnackbarLayout
        val textView =
            snackBarLayout.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        // INVISIBLE hides the built-in message but keeps its layout space.
        textView.visibility = View.INVISIBLE
        val layoutInflater = LayoutInflater.from(context)
        val snackBarView = layoutInflater.inflate(
            R.layout.network_error_snackbar_layout, null
        )
        val dismissButton =
            snackBarView.findViewById<Button>(R.id.connectivity_snackbar_dismiss_button)
        dismissButton.setText(R.string.dissmiss_button)
        dismissButton.setOnClickListener {
            // The callback runs before the dismiss, so it sees the snackbar still shown.
            onSnackBarDismissed()
            snackBarTemp.dismiss()
        }
        snackBarLayout.setPadding(0, 0, 0, 0)
        // Index 0 puts the custom view ahead of the built-in children.
        snackBarLayout.addView(snackBarView, 0)
        snackBarTemp.show()
    }

    fun unShowConnectivityErrorMessage() {
        // Nothing happens if no snackbar was shown or its referent was collected.
        snackBar?.get()?.let {
            if (isShowing()) {
                it.dismiss()
            }
        }
    }

    private fun isShowing() = snackBar?.get()?.isShown ?: false

    class DelayedBooleanTrueObserver(
        owner: LifecycleOwner,
        private val booleanLiveData: LiveData<Boolean>,
        private val delayInMilli: Long,
        val function: (isShown: Boolean) -> Unit
    ) :
        Observer<Boolean> {

        init {
            booleanLiveData.observe(owner, this)
        }

        override fun onChanged(value: Boolean) {
            if (value) {
                // Earlier posted callbacks are never cancelled, so the sequence true, false, true
                // within the delay can call function(true) twice.
                Handler(Looper.getMainLooper()).postDelayed({
                    // For example, with a 2000 ms delay and the value turning false at 1500 ms, no
                    // true is delivered.
                    if (booleanLiveData.value == true) {
                        function(true)
                    }
                }, delayInMilli)
            } else {
                function(false)
            }
        }
    }
}
