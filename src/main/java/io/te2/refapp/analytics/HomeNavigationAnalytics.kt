/*
 * Gives each home navigation destination the screen name that is reported to analytics, and
 * forwards screen views with venue context to the core Firebase helper.
 */
package io.te2.refapp.analytics

import android.content.Context

import com.renvodex.te2.core.analytics.DefaultFirebaseAnalytics

object HomeNavigationAnalytics {
    
    /**
     * A closed set of screens, so callers can only report names defined here; adding a screen
     * means adding an object with its reported string.
     */
    sealed class HomeNavigationAnalyticsItem(
            val name: String
    ) {
        object Home : HomeNavigationAnalyticsItem("Home")
        object HomeDining : HomeNavigationAnalyticsItem("Dining")
        object HomeRWT : HomeNavigationAnalyticsItem("HomeRWT")
        /**
         * HomeStore and Store both report "Store", so analytics cannot tell these two screens
         * apart.
         */
        object HomeStore : HomeNavigationAnalyticsItem("Store")
        
        object User : HomeNavigationAnalyticsItem("User")
        object MessagesList : HomeNavigationAnalyticsItem("MessageList")
        object Info : HomeNavigationAnalyticsItem("InfoList")
        object EventListTrending : HomeNavigationAnalyticsItem("EventListTrending")
        object EventList : HomeNavigationAnalyticsItem("EventList")
        object EventCal : HomeNavigationAnalyticsItem("EventCal")
        
        object BrandHome : HomeNavigationAnalyticsItem("BrandHome")
        object Map : HomeNavigationAnalyticsItem("Map")
        object WebMap : HomeNavigationAnalyticsItem("WebMap")
        object Store : HomeNavigationAnalyticsItem("Store")
    }
    
    /**
     * Only item.name is sent, followed by the in-venue flag, the venue id and the item id, in that
     * order; itemId defaults to an empty string when the screen has no specific item.
     */
    fun sendHomeAnalyticsItem(context: Context, item: HomeNavigationAnalyticsItem, uiVenueId: String, isUserInVenue: Boolean, itemId: String = "") {
        DefaultFirebaseAnalytics.screenDisplayed(context, item.name, isUserInVenue, uiVenueId, itemId)
    }
}
