package biz.te2.seasonpasses.analytics

import android.content.Context
import com.renvodex.te2.core.analytics.DefaultFirebaseAnalytics

object SeasonPassAnalytics {

    /** Reports the screen with the venue state the caller read from SeasonPassModule (no venue: ""). */
    fun sendSeasonPassAnalyticsItem(context: Context, item: SeasonPassAnalyticsItem, isUserInVenue: Boolean, venueId: String?) =
        DefaultFirebaseAnalytics.screenDisplayed(context, item.name, isUserInVenue, venueId ?: "")

    /** Each name string is the reported screen name. */
    sealed class SeasonPassAnalyticsItem(val name: String) {
        object SeasonPassAddPasses : SeasonPassAnalyticsItem("SeasonPassAddPasses")
        object SeasonPassAddSuccess : SeasonPassAnalyticsItem("SeasonPassAddSuccess")
    }
}
