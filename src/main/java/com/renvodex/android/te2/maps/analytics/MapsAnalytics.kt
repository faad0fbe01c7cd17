/*
 * Reports a Maps screen view to Firebase with the screen name, whether the user is in a venue, the
 * venue id and an item id.
 */
package com.renvodex.android.te2.maps.analytics

import android.app.Activity
import com.renvodex.android.te2.maps.MapsModule
import com.renvodex.te2.core.analytics.DefaultFirebaseAnalytics

/**
 * Utility class for sending Maps-related analytics to Firebase
 */
object MapsAnalytics {

  @JvmStatic
  fun sendMapsAnalyticsItem(activity: Activity, item: MapsAnalyticsItem, itemId: String? = "") {
    // A null module, venue id or item id falls back to false or an empty string, so the screen is
    // still logged.
    DefaultFirebaseAnalytics.screenDisplayed(activity, item.name,
        MapsModule.instance?.isUserInVenue() ?: false,
        MapsModule.instance?.venueId ?: "",
        itemId ?: "")
  }

  sealed class MapsAnalyticsItem(val name: String) {
    object POIPeekScreen : MapsAnalyticsItem("POIPeek")
    object POIDetailsScreen : MapsAnalyticsItem("POIDetails")
  }
}
