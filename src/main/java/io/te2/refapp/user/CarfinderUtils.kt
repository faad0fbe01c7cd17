package io.te2.refapp.user

import android.content.Context

/**
 * Stand-in for the car finder module's helper, which this tree doesn't hold (AppCarFinderManager
 * has no car finder screen either): no car location is ever saved, so there is none to find.
 */
object CarfinderUtils {
    @Suppress("UNUSED_PARAMETER")
    fun hasCarLocation(context: Context): Boolean = false
}
