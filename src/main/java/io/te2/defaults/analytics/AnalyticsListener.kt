/*
 * Declares one callback for each reportable user action or screen view, plus onAnalyticsEvent for
 * events that are already processed. None of them has a default body, so any implementation must
 * supply all of them, and only onNavigationItemSelected returns a value.
 */
package io.te2.defaults.analytics

import android.app.Activity
import android.view.MenuItem
import androidx.fragment.app.FragmentManager
import com.renvodex.te2.core.analytics.processor.ProcessedAnalyticsEvent
import com.renvodex.te2.core.model.Category
import com.renvodex.te2.core.model.Link
import com.renvodex.te2.core.model.Message
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.Product
import com.renvodex.te2.core.model.Tag

/**
 * Told of what the user does across the app's screens (maps, messages, commerce, info, tracker,
 * multi-venue home) and of the processed analytics events; DefaultGoogleAnalytics reports them.
 */
interface AnalyticsListener {
    fun poiListPageViewed()
    fun poiDetailsPageViewed(poi: Poi)
    fun onCategorySelected(category: Category)
    fun onCategoryUnselected()
    fun onSubfilterSelected(category: Category)
    /**
     * Besides the POI and the tapped tag, it receives a container view id and a fragment manager,
     * so an implementation can act on the screen that raised the call and not only report it.
     */
    fun callToActionClicked(poi: Poi, tag: Tag, containerViewId: Int, supportFragmentManager: FragmentManager)
    fun handleCTAFastTrackSelected(rideId: String)
    fun continueToFoodAndBevChromeCustomTab(url: String, isFoodAndBevUserSignInRequired: Boolean)
    fun onPoiPeekViewed(poi: Poi)
    fun onPoiSearchTermEntered(searchTerm: String)
    fun mapPageViewed()
    fun onMapsSearchOpen()
    fun mapPageLeft()
    /**
     * This is the only callback whose caller gets a result back from the implementation.
     */
    fun onNavigationItemSelected(item: MenuItem): Boolean
    fun userOptionSelected(title: String, showTitle: Boolean, toolbarTitle: String?)
    fun onMessageListPageViewed()
    /**
     * The message may be null; isMessagePuzzle tells the implementation which kind of details page
     * was opened.
     */
    fun onMessageDetailsPageViewed(message: Message?, isMessagePuzzle: Boolean)
    fun onProductSelected(product: Product?)
    fun commercePageViewed()
    fun onModuleStopped(throwable: Throwable?)
    fun onEventsBackPressed()
    fun hiddenSettingsPageViewed()
    fun infoDetailsPageViewed(link: Link?)
    /**
     * Receives an event that has already passed through the analytics processor, unlike the
     * screen-specific callbacks above.
     */
    fun onAnalyticsEvent(event: ProcessedAnalyticsEvent)
    fun locationCheck(activity: Activity, labelAnalytics: String)
    fun networkAccessChanged(networkEnabled: Boolean)
    fun bluetoothAccessChanged(onOff: Boolean)
    fun venueEntered(venue: String)
    fun venueExited(venue: String)
    fun diningPageViewed()
    fun diningDetailsViewed(poi: Poi)
    fun diningFilterApplied(category: Category)
    fun multiVenueBrandHomeScreenDisplayed()
    fun venueSelectedFromMultiVenueHome(venueName: String)
    fun websiteSelectedFromMultiVenueHome()
    fun webmapSelectedFromMultivenueHome(webmapUrl: String)
    fun aboutVidantaSelectedFromMultiVenueHome()
    fun infoOptionTappedFromAboutVidantaBrand(option: String)
    fun onPoiWalkingPath(poi: Poi?)
}
