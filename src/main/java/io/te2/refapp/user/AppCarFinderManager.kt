/*
 * Gives every car-finder entry point a fixed answer: the fragment is null, the fragment check is
 * false, and the init and venue setters do nothing.
 */
package io.te2.refapp.user

import androidx.fragment.app.Fragment

object AppCarFinderManager {

    const val TAG = "CarFinderFragment"

    @JvmStatic
    val carFinderFragment: Fragment? = null
    fun init(venueId: String) {

    }

    @JvmStatic
    fun isCarFinder(fragment: Fragment?): Boolean {
        return false
    }

    fun setCurrentVenue(venueId: String) {

    }

    fun setInVenue(inVenue: Boolean, venueId: String) {

    }
}
