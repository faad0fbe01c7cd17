/*
 * Shows an indefinite Snackbar whose content is a custom layout with a dismiss button. Each show
 * call builds a new Snackbar through initViews, and dismiss acts on the most recent one.
 */
package com.renvodex.te2.core.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.snackbar.Snackbar
import com.renvodex.te2.core.R

class UnwalkableDestinationSnackbar(
        private val context: Context,
        private val container: View) {

    private var snackbar: Snackbar? = null

    private fun initViews() {
        snackbar = Snackbar.make(container, "", Snackbar.LENGTH_INDEFINITE)

        // The cast requires container to be a ViewGroup. attachToRoot is false so the view can be
        // added to the Snackbar layout instead.
        LayoutInflater.from(context).inflate(R.layout.view_unwalkable_destination, container as ViewGroup, false).run {

            findViewById<View>(R.id.dismissButton).setOnClickListener { snackbar?.dismiss() }

            // takes over the snackbars view
            (snackbar?.view as? Snackbar.SnackbarLayout)?.apply {
                setPadding(0, 0, 0, 0)
                findViewById<View>(com.google.android.material.R.id.snackbar_text).visibility = View.INVISIBLE
                addView(this@run, 0)
            }
        }
    }

    fun show() {
        initViews()
        snackbar?.show()
    }

    fun dismiss() {
        // Does nothing if show has not been called.
        snackbar?.dismiss()
    }
}
