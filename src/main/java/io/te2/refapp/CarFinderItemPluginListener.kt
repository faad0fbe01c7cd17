/*
 * Shows the car finder when this item is selected, and sets the item's title by whether a car
 * location is stored. Selection goes through the application's navigation listener, and the title
 * is set in a coroutine on the main dispatcher.
 */
package io.te2.refapp

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.renvodex.te2.core.model.User
import io.te2.refapp.user.CarfinderUtils
import io.te2.usercore.PluginListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

//This is a sample on how to use our CarFinder PluginListener added to our User Module
class CarFinderItemPluginListener(val application: RefApplication) : PluginListener() {
    override fun onSelection(user: User?) {
        val navigationListener = application.navigationListener
        // Selection does nothing when no navigation listener is set.
        if (navigationListener != null) {
            // The cast throws if the current activity is null or is not an AppCompatActivity.
            navigationListener.showCarFinder(application.currentActivity as AppCompatActivity)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onVisible(view: View, user: User?) { //This allows you to set the title
        GlobalScope.launch(Dispatchers.Main) {
            val hasCarLocation = CarfinderUtils.hasCarLocation(view.context)
            val titleTextView = view.findViewById<TextView>(
                R.id.item_title_text_view
            )
            // With a stored location the title uses the with-location string; otherwise it uses
            // the plain link string.
            if (hasCarLocation) {
                titleTextView.text = application.getString(io.te2.defaults.R.string.user_car_finder_with_location_link)
            } else {
                titleTextView.text = application.getString(io.te2.defaults.R.string.user_car_finder_link)
            }
        }
    }
}
