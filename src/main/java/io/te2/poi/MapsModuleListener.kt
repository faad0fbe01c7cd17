package io.te2.poi

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.Tag

/** What the app does for the map screens: location checks, page analytics and call-to-action taps. */
interface MapsModuleListener {
    fun locationCheck(activity: FragmentActivity, source: String)
    fun mapPageLeft()
    fun onEventsBackPressed()
    fun poiDetailsPageViewed(poi: Poi)
    fun poiListPageViewed()
    fun callToActionClicked(poi: Poi, tag: Tag, resultReceiverId: Int, fragmentManager: FragmentManager)
}
