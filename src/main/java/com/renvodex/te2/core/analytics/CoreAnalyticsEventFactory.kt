/*
 * Keeps one venue context for the whole process, the current venue id and whether the user is
 * inside that venue, and stamps it onto every event it builds, so callers pass only the values
 * specific to each event. Callers set the venue first and then report entry and exit. Events built
 * before that carry an empty venue id and false. Most builders return a named event class, but
 * failedLogin captures the state in an anonymous event.
 */
package com.renvodex.te2.core.analytics

import android.os.Build
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import com.renvodex.te2.core.CoreModule
import com.renvodex.te2.core.extensions.getIntValue
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Builds the core analytics events. Every event carries the current venue (setCurrentVenueId)
 * and whether the user is inside it (venueEntered / venueExited).
 */
object CoreAnalyticsEventFactory {

    /**
     * Empty until setCurrentVenueId runs, so events built before then send an empty venue id.
     */
    private var currentVenueId: String = ""
    /**
     * Changes only through venueEntered and venueExited, and only for the current venue.
     */
    private var inVenue: Boolean = false
    private var locationLiveData: LiveData<android.location.Location>? = null

    /**
     * Leaves inVenue unchanged, so the flag from the previous venue stays until an entry or exit
     * for the new id comes in.
     */
    fun setCurrentVenueId(venueId: String) {
        currentVenueId = venueId
    }

    fun setLocation(locationLiveData: LiveData<android.location.Location>) {
        this.locationLiveData = locationLiveData
    }

    /**
     * Calls for any other id are ignored. For example, with venue A current, venueEntered for
     * venue B leaves inVenue as it was.
     */
    fun venueEntered(venueId: String) {
        if (venueId == currentVenueId) inVenue = true
    }

    fun venueExited(venueId: String) {
        if (venueId == currentVenueId) inVenue = false
    }

    /**
     * Sends the item object's name as both the item name and the item text.
     */
    fun actionName(screenName: String, itemName: CoreAnalyticsItemName) =
        ActionName(currentVenueId, inVenue, screenName, itemName.name, itemName.name)

    fun actionName(screenName: String, itemName: String, itemText: String) =
        ActionName(currentVenueId, inVenue, screenName, itemName, itemText)

    fun alertPresented(alertType: AnalyticsAlertType, userInteraction: AnalyticsAlertInteraction) =
        AlertPresented(currentVenueId, inVenue, alertType.name, userInteraction.name)

    /**
     * Puts the description in the slot where alertPresented sends the user interaction.
     */
    fun errorAlertPresented(alertType: AnalyticsAlertType, description: String) =
        AlertPresented(currentVenueId, inVenue, alertType.name, description)

    /**
     * Looks up the string through CoreModule.application, so CoreModule.init must have run before
     * this is called.
     */
    fun errorAlertPresented(alertType: AnalyticsAlertType, @StringRes description: Int) =
        errorAlertPresented(alertType, CoreModule.application.getString(description))

    /** A screen (or an item on it) was viewed; the device and the date go with it. */
    fun viewItem(screenName: String, itemId: String? = null): ViewItemEvent =
        viewItem(screenName, itemId, inVenue, currentVenueId)

    /**
     * Formats today's date as yyyy-MM-dd with a US locale, so the digits stay Western whatever the
     * device language. City and state are always empty, and the country comes from the default
     * locale. DefaultFirebaseAnalytics calls this directly to pass its own venue values.
     */
    internal fun viewItem(screenName: String, itemId: String?, userInVenue: Boolean, venueId: String) = ViewItemEvent(
        screenName = screenName,
        itemId = itemId,
        viewDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()),
        deviceBrand = Build.BRAND ?: "",
        deviceName = Build.MODEL ?: "",
        os = "Android ${Build.VERSION.RELEASE}",
        city = "",
        country = Locale.getDefault().country,
        state = "",
        userInVenue = userInVenue,
        uiVenueId = venueId
    )

    fun fbOrder(fbOrderID: String, fbUnitCount: Int) = FbOrder(currentVenueId, inVenue, fbOrderID, fbUnitCount)

    fun fbRevenue(revenue: Double) = FbRevenue(currentVenueId, inVenue, revenue)

    fun fbRestaurantName(restaurantName: String) = FbRestaurantName(currentVenueId, inVenue, restaurantName)

    fun fbMenuProductNameSelected(productName: String) = FbMenuProductNameSelected(currentVenueId, inVenue, productName)

    fun fbCheckoutStart() = FbCheckoutStart(currentVenueId, inVenue)

    fun fbCartView() = FbCartView(currentVenueId, inVenue)

    fun fbAddItemToCart(unitCount: Int) = FbAddItemToCart(currentVenueId, inVenue, unitCount)

    fun userSignedIn() = UserSignedIn(currentVenueId, inVenue)

    fun signUpSuccess() = SignUpSuccess(currentVenueId, inVenue)

    /**
     * Copies the venue id and the flag into locals first, so the event keeps the values from build
     * time even if the venue changes before parameters() is called.
     */
    fun failedLogin(): CoreAnalyticsEvent {
        val venueId = currentVenueId
        val userInVenue = inVenue
        return object : CoreAnalyticsEvent() {
            override fun name() = "failedLogin"
            override fun parameters(): Bundle = bundleOf("ui_venue" to venueId, "in_venue" to userInVenue.getIntValue())
        }
    }

    fun searchResultsCount(count: Int) = SearchResultsCount(currentVenueId, inVenue, count)

    fun searchResultSelected(searchResultName: String) = SearchResultSelected(currentVenueId, inVenue, searchResultName)

    /**
     * The search source is always sent as Map.
     */
    fun searchDetails(searchTerm: String) = SearchDetails(currentVenueId, inVenue, searchTerm, "Map")

    /**
     * Widens the percentage from Float to Double.
     */
    fun scrollViewDepth(screenName: String, depthPercentage: Float) =
        ScrollViewDepth(currentVenueId, inVenue, screenName, depthPercentage.toDouble())

    fun pushNotificationOpen(messageTypeName: String) = PushNotificationOpen(currentVenueId, inVenue, messageTypeName)

    fun poiMapPinSelected(poiName: String) = PoiMapPinSelected(currentVenueId, inVenue, poiName)

    fun poiMapBannerSelected(poiName: String) = PoiMapBannerSelected(currentVenueId, inVenue, poiName)

    /**
     * Takes the link first, ahead of the venue fields, unlike the other builders.
     */
    fun outboundLinkSelected(link: String) = OutboundLinkSelected(link, currentVenueId, inVenue)

    fun multiVenueSelectedVenue(venueName: String) = MultiVenueSelectedVenue(currentVenueId, inVenue, venueName)

    /**
     * A null category or subcategory name is sent as an empty string.
     */
    fun mapFilter(categoryName: String?, subCategoryName: String?) =
        MapFilter(currentVenueId, inVenue, categoryName ?: "", subCategoryName ?: "")

    fun homeScreenTileSelected(tileName: String) = HomeScreenTileSelected(currentVenueId, inVenue, tileName)

    /**
     * Sends only the venue id, without the in-venue flag.
     */
    fun homeScreenHeaderCarouselSwipe() = HeroScreenHeaderCarouselSwipe(currentVenueId)
}
