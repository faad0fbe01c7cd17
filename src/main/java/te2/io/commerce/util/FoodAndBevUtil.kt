/*
 * Stateless helper reporting whether device location is enabled; LocationManagerCompat chooses the
 * check that fits the device's API level, so callers need no version branches.
 */
package te2.io.commerce.util

import android.content.Context
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat

object FoodAndBevUtil {

    /** True when the device's location services are on. */
    fun isLocationServicesOn(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return LocationManagerCompat.isLocationEnabled(locationManager)
    }
}
