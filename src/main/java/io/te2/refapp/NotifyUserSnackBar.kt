/*
 * Builds an indefinite snackbar from a custom layout, optionally fills formatted texts, and wires
 * confirm and dismiss buttons. Both buttons close the bar, and confirm then runs the callback.
 */
package io.te2.refapp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar

fun notifyUserSnackBar(
		context: Context,
		viewToAttachTo: View,
		@LayoutRes snackbarLayout: Int,
		isTextEdited: Boolean = false,
		textViewIds: List<Int> = emptyList(),
		@StringRes textStringIds: List<Int> = emptyList(),
		stringsToInsert: List<String> = emptyList(),
		@IdRes confirmButtonId: Int,
		@IdRes dismissButtonId: Int,
		confirmClicked: () -> Unit
) {
	//Create Snackbar
	val snackbar = Snackbar.make(viewToAttachTo, "", Snackbar.LENGTH_INDEFINITE)
	//Get SnackbarLayout
	val snackbarViewLayout = snackbar.view as Snackbar.SnackbarLayout
	//Inflate layout
	val layoutInflater = LayoutInflater.from(context)
	// Inflating with a null parent drops the root view's layout attributes.
	val snackbarBinding = layoutInflater.inflate(snackbarLayout, null)
	//Find buttons
	val confirmButton = snackbarBinding.findViewById<TextView>(confirmButtonId)
	val dismissButton = snackbarBinding.findViewById<TextView>(dismissButtonId)
	//Fill texts
	if (isTextEdited && textViewIds.size == textStringIds.size && textViewIds.size == stringsToInsert.size) {
		// Texts are filled only when all three lists have the same length. For example, two view
		// ids need two string ids and two inserts, and each format gets one argument.
		textViewIds.forEachIndexed { index, id ->
			snackbarBinding.findViewById<TextView>(id).text = String.format(context.getString(textStringIds[index]), stringsToInsert[index])
		}
	}
	//Setup buttons
	confirmButton.setOnClickListener {
		snackbar.dismiss()
		confirmClicked()
	}
	dismissButton.setOnClickListener {
		snackbar.dismiss()
	}
	//Setup SnackbarLayout
	snackbarViewLayout.setPadding(0, 0, 0, 0)
	// Index 0 places the custom view ahead of the snackbar's built-in content.
	snackbarViewLayout.addView(snackbarBinding, 0)
	//Display Snackbar
	snackbar.show()
}
