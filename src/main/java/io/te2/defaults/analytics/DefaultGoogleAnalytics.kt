/*
 * Turns the app's analytics callbacks and its LiveData-posted events into Google Analytics
 * screen-view and event hits, all sent through one Tracker. The constructor creates the tracker
 * and reads two custom-dimension indices and two label strings from resources. It then subscribes
 * forever to the commerce, POI, user-preferences and info LiveData streams, and does so last so
 * that any value delivered at once finds those fields set. Almost every path ends in
 * sendGAScreenView or sendGAEvent, which drop the hit while the tracker is null and otherwise
 * attach the venue-location and venue dimensions as they stand at send time; sendGAEvent also
 * mirrors each event to CoreAnalytics. Generic events arriving through onAnalyticsEvent are routed
 * by type, and slash-separated tags are parsed into category, action and label. Takeover hits are
 * built directly and carry a further dimension holding the theme id.
 */
package io.te2.defaults.analytics

import android.app.Activity
import android.content.Context
import android.os.DeadSystemException
import android.util.Log
import android.view.MenuItem

import androidx.core.util.Pair
import androidx.fragment.app.FragmentManager

import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.renvodex.android.te2.events.events2.EventsLocationAnalytics
import com.renvodex.android.te2.infos.analytics.InfoAnalytics
import com.renvodex.android.te2.maps.PoiEventAnalytics
import com.renvodex.te2.core.AnalyticsEvent
import com.renvodex.te2.core.analytics.CoreAnalytics
import com.renvodex.te2.core.analytics.CoreAnalyticsEventFactory
import com.renvodex.te2.core.analytics.processor.ProcessedAnalyticsEvent
import com.renvodex.te2.core.extensions.ifNotExpectedRecordException
import com.renvodex.te2.core.model.Category
import com.renvodex.te2.core.model.EventFilter
import com.renvodex.te2.core.model.Link
import com.renvodex.te2.core.model.Message
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.Product
import com.renvodex.te2.core.model.Tag

import io.te2.defaults.BaseApplication
import io.te2.defaults.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.CancellationException

import te2.io.commerce.CommerceAnalytics
import te2.io.userpreferences.UserPreferencesAnalytics

/**
 * Analytics helper class for Google Analytics
 */
class DefaultGoogleAnalytics(context: Context) : AnalyticsListener {
    /**
     * Custom-dimension slot that carries "In Venue" or "Out of Venue" on every hit built by
     * sendGAScreenView, sendGAEvent and appInTakeoverMode; it is read once from an integer
     * resource in init.
     */
    private val venueLocationCustomDimensionIndex: Int
    /**
     * Custom-dimension slot for the selected venue name, read once from resources and paired with
     * the live value in venueDimension.
     */
    private val venueCustomDimensionIndex: Int
    /**
     * Resource string sent as the event label when the brand website is chosen from the
     * multi-venue home.
     */
    private val BRAND_WEBSITE: String
    /**
     * Resource string sent as the event label when the about-brand page is chosen from the
     * multi-venue home.
     */
    private val ABOUT_BRAND: String
    /**
     * The only tracker this class sends through. It stays null if GoogleAnalytics.getInstance
     * failed, and while it is null every send method drops its hit silently; enableTracker can
     * fill it in later.
     */
    private var googleAnalytics: Tracker? = null

    init {
        // getDefaultTracker checks this field, which is still null here, so the first call always
        // attempts creation; its result is the field it has just set.
        googleAnalytics = getDefaultTracker(context)
        // Both dimension indices and both label strings must be assigned before the observers
        // below are registered. observeForever hands an already-set LiveData value to a new
        // observer at once, that callback reaches sendGAEvent, and sendGAEvent reads these fields.
        venueLocationCustomDimensionIndex = context.resources.getInteger(R.integer.custom_dimension_venue_location)
        venueCustomDimensionIndex = context.resources.getInteger(R.integer.custom_dimension_venue)
        BRAND_WEBSITE = context.getString(R.string.brand_website)
        ABOUT_BRAND = context.getString(R.string.about_brand)
        // LiveData.observeForever must be called on the main thread, so this class has to be
        // constructed there. The observers added by these four calls are not tied to any
        // lifecycle, so they receive every later value.
        observeForFoodAndBevAnalytics()
        observePoiEventAnalytics()
        observeUserPreferencesAnalytics()
        observeInfoAnalytics()
    }

    /**
     * A computed property, so isInVenue is read again on every access, including twice per hit. In
     * venue it yields the venue-location dimension index with "In Venue". Otherwise it yields the
     * venue-location dimension index with "Out of Venue".
     */
    private val locationDimension: Pair<Int, String>
        get() = if (BaseApplication.getInstance().isInVenue) {
            Pair(venueLocationCustomDimensionIndex, IN_VENUE)
        } else {
            Pair(venueLocationCustomDimensionIndex, OUT_OF_VENUE)
        }

    /**
     * Uses the venue dimension index. A null selected venue
     * name is sent as an empty string.
     */
    private val venueDimension: Pair<Int, String>
        get() {
            // Read fresh on every access, so each hit carries whatever venue is selected at the
            // moment the hit is built.
            return Pair(venueCustomDimensionIndex, BaseApplication.getInstance().mSelectedVenueName ?: "")
        }

    /**
     * Synchronized on this instance, so concurrent enableTracker calls cannot both see a null
     * field and build two trackers.
     */
    @Synchronized
    private fun getDefaultTracker(context: Context): Tracker? {
        // Creation runs only while no tracker exists; once one is set, further calls just return
        // it.
        if (googleAnalytics == null) {
            // This local shadows the field inside the if block. The field is reached there through
            // this.googleAnalytics, and the return below sits outside the block, so it reads the
            // field.
            var googleAnalytics: GoogleAnalytics? = null
            try {
                googleAnalytics = GoogleAnalytics.getInstance(context)
            } catch (e: CancellationException) {
                Log.e(TAG, "Error: ", e)
            } catch (e: Exception) {
                Log.e(TAG, "Error: ", e)
                // DeadSystemException, which Android raises when the system server has died, is
                // only logged; any other failure is passed to the ifNotExpectedRecordException
                // extension with this class's tag.
                if (e !is DeadSystemException) {
                    FirebaseCrashlytics.getInstance().ifNotExpectedRecordException(e, TAG)
                }
            }

            // Reached even when getInstance failed. The tracker id is still read, but the safe
            // call below then leaves the field null, so a later enableTracker can try again.
            val trackerId = context.getString(R.string.global_tracker)
            this.googleAnalytics = googleAnalytics?.newTracker(trackerId)
            // Turns off the library's own uncaught-exception reporting for this tracker, so
            // crashes are not sent as analytics hits.
            this.googleAnalytics?.enableExceptionReporting(false)
        }
        // Returns the field, so the assignments in init and in enableTracker store back either the
        // tracker just created or the one already present.
        return googleAnalytics
    }

    /**
     * Retries tracker creation using the application instance from BaseApplication as the context;
     * does nothing when a tracker already exists.
     */
    fun enableTracker() {
        googleAnalytics = getDefaultTracker(BaseApplication.getInstance())
    }

    /**
     * Sends a screen-view hit named after screen. setScreenName stays on the tracker, so later
     * event hits are attributed to this screen until another screen name is set. When the tracker
     * is null nothing is sent or logged.
     */
    fun sendGAScreenView(screen: String) {
        if (googleAnalytics != null) {
            googleAnalytics!!.setScreenName(screen)
            // Each dimension property is evaluated twice here, once for its index and once for its
            // value.
            googleAnalytics!!.send(
                HitBuilders.ScreenViewBuilder()
                    .setCustomDimension(locationDimension.first, locationDimension.second)
                    .setCustomDimension(venueDimension.first, venueDimension.second)
                    .build()
            )
        }
    }

    /**
     * Builds an event hit with both custom dimensions and mirrors it to CoreAnalytics, but only
     * when a tracker exists. A null label leaves the label unset on the hit, while an empty string
     * is set as an empty label. Example: category "POI", action "Filter" and label null send no
     * label and log actionName("POI", "Filter", "").
     */
    fun sendGAEvent(category: String, action: String, label: String?) {
        if (googleAnalytics != null) {
            val eventBuilder = HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
            if (label != null) {
                eventBuilder.setLabel(label)
            }
            googleAnalytics!!.send(
                eventBuilder
                    .setCustomDimension(locationDimension.first, locationDimension.second)
                    .setCustomDimension(venueDimension.first, venueDimension.second)
                    .build()
            )
            // CoreAnalytics gets an empty string in place of a null label. This call is inside the
            // tracker check, so nothing is logged while the tracker is null.
            CoreAnalytics.log(CoreAnalyticsEventFactory.actionName(category, action, label ?: ""))
        }
    }

    //// POI callbacks
    override fun poiListPageViewed() {
        sendGAScreenView(SCREEN_POI_LIST)
    }

    /**
     * The screen view is always sent; the view-details event follows only for a POI with a name,
     * and uses that name as its label.
     */
    override fun poiDetailsPageViewed(poi: Poi) {
        sendGAScreenView(SCREEN_POI_DETAILS)
        if (poi.name != null) {
            sendGAEvent(EVENT_CATEGORY_POI, EVENT_ACTION_VIEW_DETAILS, poi.name)
        }
    }

    override fun onCategorySelected(category: Category) {
        // A category without a label produces no hit.
        if (category.label != null) {
            sendGAEvent(EVENT_CATEGORY_POI, EVENT_ACTION_FILTER, category.label)
        }
    }

    override fun onCategoryUnselected() {
        // not tracked
    }

    override fun onSubfilterSelected(category: Category) {
        if (category.label != null) {
            sendGAEvent(EVENT_CATEGORY_POI, EVENT_ACTION_SUBFILTER, category.label)
        }
    }

    /**
     * Sends no hit for call-to-action clicks.
     */
    override fun callToActionClicked(poi: Poi, tag: Tag, containerViewId: Int, supportFragmentManager: FragmentManager) {

    }

    override fun handleCTAFastTrackSelected(rideId: String) {
        // do nothing
    }

    override fun continueToFoodAndBevChromeCustomTab(url: String, isFoodAndBevUserSignInRequired: Boolean) {
        // do nothing
    }

    /**
     * Peek views of POIs without a name are not reported.
     */
    override fun onPoiPeekViewed(poi: Poi) {
        if (poi.name != null) {
            sendGAEvent(EVENT_CATEGORY_POI, EVENT_ACTION_VIEW_PEEK_DETAILS, poi.name)
        }
    }

    override fun onPoiSearchTermEntered(searchTerm: String) {
        // The raw search term is the label, so an empty term is sent as an empty label.
        sendGAEvent(EVENT_CATEGORY_POI, EVENT_ACTION_POI_SEARCH, searchTerm)
    }

    override fun mapPageViewed() {
        sendGAScreenView(SCREEN_MAP)
    }

    override fun onMapsSearchOpen() {
        // not tracked
    }

    override fun mapPageLeft() {
        // not tracked
    }

    ///////
    /// Navigation callbacks

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Sends nothing for navigation menu selections and returns false.
        return false
    }

    override fun userOptionSelected(title: String, showTitle: Boolean, toolbarTitle: String?) {
        // Reports the option title as the label of a view-details event under the Me category.
        sendGAEvent(EVENT_CATEGORY_ME, EVENT_ACTION_VIEW_DETAILS, title)
    }

    fun homePageViewed() {
        // The module config flag chooses between the enhanced and the plain home screen name, so
        // each call sends exactly one screen view.
        if (BaseApplication.getInstance().defaultsModuleConfig.isEnhancedHomeEnabled) {
            sendGAScreenView(SCREEN_ENHANCED_HOME)
        } else {
            sendGAScreenView(SCREEN_HOME)
        }
    }

    fun mePageViewed() {
        sendGAScreenView(SCREEN_ME)
    }

    fun meBrandPageViewed() {
        // The screen-name constant serves as the event category, with an empty action and an empty
        // label. Its text equals EVENT_CATEGORY_ME_BRAND_LEVEL.
        sendGAEvent(SCREEN_ME_BRAND_LEVEL, "", "")
    }

    ///////
    /// Messages callbacks

    override fun onMessageListPageViewed() {
        sendGAScreenView(SCREEN_MESSAGE_LIST)
    }

    override fun onMessageDetailsPageViewed(message: Message?, isMessagePuzzle: Boolean) {
        sendGAScreenView(SCREEN_MESSAGE_DETAILS)
        // A null message, or a message without a title, still produces the screen view but no
        // event.
        if (message?.title != null) {
            sendGAEvent(EVENT_CATEGORY_MESSAGES, EVENT_ACTION_VIEW_DETAILS, message.title)
        }
    }

    ///////
    /// Commerce callbacks

    override fun onProductSelected(product: Product?) {
        // Products without a label produce no hit, and a null product is treated the same way.
        if ((product?.label) != null) {
            sendGAEvent(EVENT_CATEGORY_STORE, EVENT_ACTION_VIEW_DETAILS, product?.label)
        }
    }

    override fun commercePageViewed() {
        sendGAScreenView(SCREEN_STORE)
    }

    override fun onModuleStopped(throwable: Throwable?) {
        //nothing
    }

    /////
    // Event Rules callbacks

    override fun onEventsBackPressed() {
        // not tracked
    }

    fun onHomePageScrolled(percent: Int) {
        // The percentage gets a trailing percent sign, so 75 is sent as the label "75%".
        sendGAEvent(EVENT_CATEGORY_SYSTEM, EVENT_ACTION_HOME_SCROLL, "$percent%")
    }

    override fun hiddenSettingsPageViewed() {
    }

    fun infoListPageViewed() {
        sendGAScreenView(SCREEN_INFO_LIST)
    }

    override fun infoDetailsPageViewed(link: Link?) {
        sendGAScreenView(SCREEN_INFO_DETAILS)
        // Info details always log the screen view; the event carrying the link name follows only
        // when both the link and its name are non-null.
        if (link?.name != null) {
            sendGAEvent(EVENT_CATEGORY_INFO, EVENT_ACTION_VIEW_DETAILS, link.name)
        }
    }

    fun onboardingScreenShown() {
        // The three onboarding methods share one category and differ only in action, each sending
        // an empty label.
        sendGAEvent(EVENT_CATEGORY_ENHANCED_HOMESCREEN, EVENT_ACTION_ONBOARDING_SCREEN_SHOWN, "")
    }

    fun onboardingPermissionDenied() {
        sendGAEvent(EVENT_CATEGORY_ENHANCED_HOMESCREEN, EVENT_ACTION_ONBOARDING_PERMISSION_DENIED, "")
    }

    fun onboardingPermissionAccepted() {
        sendGAEvent(EVENT_CATEGORY_ENHANCED_HOMESCREEN, EVENT_ACTION_ONBOARDING_PERMISSION_ACCEPTED, "")
    }

    fun eventCategoryClicked(categoryName: String) {
        // Every events method from here on uses the Events Activities category. They differ in
        // action and pass their argument, or an empty string, as the label.
        sendGAEvent(EVENT_CATEGORY_EVENTS_ACTIVITIES, EVENT_ACTION_FILTER_CATEGORY, categoryName)
    }

    fun eventCategoryNoData() {
        sendGAEvent(EVENT_CATEGORY_EVENTS_ACTIVITIES, EVENT_ACTION_FILTER_CATEGORY_EMPTY, "")
    }

    fun eventSearchClicked(eventName: String) {
        sendGAEvent(EVENT_CATEGORY_EVENTS_ACTIVITIES, EVENT_ACTION_FILTER_SEARCH, eventName)
    }

    fun eventSearchNoData() {
        sendGAEvent(EVENT_CATEGORY_EVENTS_ACTIVITIES, EVENT_ACTION_FILTER_SEARCH_EMPTY, "")
    }

    fun eventClearSearch() {
        sendGAEvent(EVENT_CATEGORY_EVENTS_ACTIVITIES, EVENT_ACTION_FILTER_SEARCH_CANCEL, "")
    }

    fun eventSearchQueryTyped(eventQuery: String) {
        // Sent with the query exactly as the caller passes it, so the label may be partial typed
        // text.
        sendGAEvent(EVENT_CATEGORY_EVENTS_ACTIVITIES, EVENT_ACTION_FILTER_SEARCH_TYPING_TERM, eventQuery)
    }

    fun eventListPageViewed() {
        sendGAScreenView(SCREEN_EVENT_LIST)
    }

    fun multiLocationDetailShowPrompt(eventName: String) {
        sendGAEvent(EVENT_CATEGORY_EVENTS_ACTIVITIES, EVENT_ACTION_MULTI_LOCATION_SHOW_PROMPT, eventName)
    }

    fun multiLocationDetails(label: String) {
        sendGAEvent(EVENT_CATEGORY_EVENTS_ACTIVITIES, EVENT_ACTION_MULTI_LOCATION_DETAILS, label)
    }

    fun locationDetails(label: String) {
        sendGAEvent(EVENT_CATEGORY_EVENTS_ACTIVITIES, EVENT_ACTION_LOCATION_DETAILS, label)
    }

    fun locationDirections(label: String) {
        sendGAEvent(EVENT_CATEGORY_EVENTS_ACTIVITIES, EVENT_ACTION_LOCATION_DIRECTIONS, label)
    }

    fun multipleLocationDirections(label: String) {
        sendGAEvent(EVENT_CATEGORY_EVENTS_ACTIVITIES, EVENT_ACTION_MULTIPLE_LOCATION_DIRECTIONS, label)
    }

    fun multipleLocationDirectionsSelected(label: String) {
        sendGAEvent(EVENT_CATEGORY_EVENTS_ACTIVITIES, EVENT_ACTION_MULTIPLE_LOCATION_DIRECTIONS_SELECTED, label)
    }

    fun eventDetailsPageViewed(eventName: String?) {
        sendGAScreenView(SCREEN_EVENT_DETAILS)
        // The screen view is sent on every call; the event is skipped when the name is null or
        // empty.
        if (eventName != null && !eventName.isEmpty()) {
            sendGAEvent(EVENT_CATEGORY_EVENTS_ACTIVITIES, EVENT_ACTION_VIEW_DETAILS, eventName)
        }
    }

    fun eventsFilterApplied(eventFilter: EventFilter?) {
        // Reported only when both the filter and its description are present; the description
        // becomes the label.
        if (eventFilter != null && eventFilter.filterDescription != null) {
            val filterDescription = eventFilter.filterDescription
            sendGAEvent(EVENT_CATEGORY_EVENTS_ACTIVITIES, EVENT_ACTION_FILTER, filterDescription)
        }
    }

    /**
     * Overload that takes a ready-made label; a null or empty label sends nothing.
     */
    fun eventsFilterApplied(eventLabel: String?) {
        if (eventLabel != null && !eventLabel.isEmpty()) {
            sendGAEvent(EVENT_CATEGORY_EVENTS_ACTIVITIES, EVENT_ACTION_FILTER, eventLabel)
        }
    }

    fun featuredEventTapped(eventName: String?) {
        // Null or empty names send nothing.
        if (eventName != null && !eventName.isEmpty()) {
            sendGAEvent(EVENT_CATEGORY_EVENTS_ACTIVITIES, EVENT_ACTION_FEATURED_EVENT, eventName)
        }
    }

    fun isFeatureEventPresent(isPresent: Boolean) {
        // Shares the Feature Event action with featuredEventTapped, so the labels "Present" and
        // "Not Present" appear alongside event names under that action.
        val label = if (isPresent) "Present" else "Not Present"
        sendGAEvent(EVENT_CATEGORY_EVENTS_ACTIVITIES, EVENT_ACTION_FEATURED_EVENT, label)
    }

    fun todayEventTapped(eventName: String) {
        sendGAEvent(EVENT_CATEGORY_EVENTS_ACTIVITIES, EVENT_ACTION_TODAY_EVENTS, eventName)
    }

    fun eventCTATapped(eventName: String?, ctaLabel: String?) {
        if (eventName != null && ctaLabel != null) {
            // The action joins the CTA prefix and the button label with one space, so ctaLabel
            // "Buy" gives the action "CTA Buy", with the event name as the label. Both values must
            // be non-null, or nothing is sent.
            sendGAEvent(EVENT_CATEGORY_EVENTS_ACTIVITIES, EVENT_ACTION_CTA + " " + ctaLabel, eventName)
        }
    }

    fun eventsSearchTapped() {
        // Reports the search tap itself with an empty label; eventsSearchTermApplied uses the same
        // action with the term as its label.
        sendGAEvent(EVENT_CATEGORY_EVENTS_ACTIVITIES, EVENT_ACTION_SEARCH, "")
    }

    fun selectedDateEventTapped(eventName: String) {
        sendGAEvent(EVENT_CATEGORY_EVENTS_ACTIVITIES, EVENT_ACTION_SELECTED_DATE_EVENTS, eventName)
    }

    fun todayNoEventToShow() {
        sendGAEvent(EVENT_CATEGORY_EVENTS_ACTIVITIES, EVENT_ACTION_TODAY_EVENTS_EMPTY, "")
    }

    fun selectedDateNoEventToShow(selectedDate: String) {
        // The date arrives already formatted by the caller and is sent unchanged as the label.
        sendGAEvent(EVENT_CATEGORY_EVENTS_ACTIVITIES, EVENT_ACTION_SELECTED_DATE_EVENTS_EMPTY, selectedDate)
    }

    fun selectedDateLoadingFailed(selectedDate: String) {
        sendGAEvent(EVENT_CATEGORY_EVENTS_ACTIVITIES, EVENT_ACTION_SELECTED_DATE_EVENTS_ERROR, selectedDate)
    }

    fun trendingEventTapped(eventName: String) {
        sendGAEvent(EVENT_CATEGORY_EVENTS_ACTIVITIES, EVENT_ACTION_TRENDING_EVENTS, eventName)
    }

    fun trendingEventsNotShown() {
        sendGAEvent(EVENT_CATEGORY_EVENTS_ACTIVITIES, EVENT_ACTION_TRENDING_EVENTS_EMPTY, "")
    }

    fun calendarSelectedDate(date: String) {
        sendGAEvent(EVENT_CATEGORY_EVENTS_ACTIVITIES, EVENT_ACTION_DAY_SELECTED_CALENDAR, date)
    }

    fun eventsSubFilterApplied(subfilter: String) {
        sendGAEvent(EVENT_CATEGORY_EVENTS_ACTIVITIES, EVENT_ACTION_SUBFILTER, subfilter)
    }

    fun eventsDayFilterApplied(calendar: Calendar?) {
        if (calendar != null) {
            // A new formatter on each call means no SimpleDateFormat, which is not thread-safe, is
            // shared. It uses the default locale and time zone and gives a zero-padded day, month
            // and four-digit year joined by slashes.
            val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy")
            sendGAEvent(EVENT_CATEGORY_EVENTS_ACTIVITIES, EVENT_ACTION_DAY_SELECTION_FILTER, simpleDateFormat.format(calendar.time))
        }
    }

    fun eventsSearchTermApplied(searchTerm: String) {
        sendGAEvent(EVENT_CATEGORY_EVENTS_ACTIVITIES, EVENT_ACTION_SEARCH, searchTerm)
    }

    fun noEventsToShow() {
        sendGAEvent(EVENT_CATEGORY_EVENTS_ACTIVITIES, EVENT_ACTION_NO_EVENTS, "")
    }

    fun eventAddToCalendarTapped() {
        // Uses the fixed Notification label rather than an event name.
        sendGAEvent(EVENT_CATEGORY_EVENTS_ACTIVITIES, EVENT_ACTION_ADD_TO_CALENDAR, EVENT_LABEL_NOTIFICATION)
    }

    fun eventAddToCalendarError(eventName: String?) {
        // A null event name sends nothing.
        if (eventName != null) {
            sendGAEvent(EVENT_CATEGORY_EVENTS_ACTIVITIES, EVENT_ACTION_ADD_TO_CALENDAR_FAILURE, eventName)
        }
    }

    fun reportFoodAndBevClosedTooltipShown() {
        sendGAEvent(EVENT_CATEGORY_FOOD_AND_BEVERAGE, EVENT_ACTION_FOOD_AND_BEVERAGE_ORDER_NOW_CLOSED, "")
    }

    fun reportFoodAndBevDiningListOrderClicked() {
        sendGAEvent(EVENT_CATEGORY_FOOD_AND_BEVERAGE, EVENT_ACTION_FOOD_AND_BEVERAGE_ORDER_NOW, "")
    }

    fun reportPoiAssociatedEvents(poiName: String, eventName: String) {
        // The POI name is appended to the action, and the constant's trailing space separates the
        // two: poiName "Lodge" gives the action "View Events from Lodge", with the event name as
        // the label.
        sendGAEvent(EVENT_CATEGORY_POI, EVENT_ACTION_ASSOCIATED_EVENT_TO_POI + poiName, eventName)
    }

    fun reportMessagedRedeemNowBarcodeTapped() {
        sendGAEvent(EVENT_CATEGORY_MESSAGES, EVENT_ACTION_MESSAGES_BARCODE_REDEEM_NOW_TAPPED, "")
    }

    /**
     * Routes a processed generic event. With no app-specific type, CLICK events are parsed from
     * their tag into an event hit, PAGE_VIEW events become a screen view named by the tag, and
     * every other base type sends nothing. With an app-specific type, "EVENT" in any letter case
     * means an event hit, and any other value means a screen view.
     */
    override fun onAnalyticsEvent(event: ProcessedAnalyticsEvent) {
        val appAnalyticEventType = event.appAnalyticsEventType
        if (appAnalyticEventType == null) {
            val eventType = event.event.eventType
            when (eventType) {
                AnalyticsEvent.AnalyticsEventType.CLICK -> {
                    trackScreen(event.tag)
                }
                AnalyticsEvent.AnalyticsEventType.PAGE_VIEW -> {
                    sendGAScreenView(event.tag)
                }
                else -> {}
            }
        } else if (appAnalyticEventType.equals(EVENT, true)) {
            trackScreen(event.tag)
        } else {
            sendGAScreenView(event.tag)
        }
    }

    // The tag has the form "category/action[/label]"
    private fun trackScreen(tag: String) {
        // Splits at every slash and drops only trailing empty parts. "POI/Filter/Rides" gives
        // category POI, action Filter and label Rides; "POI/Filter/" gives two parts and a null
        // label; "POI" gives one part and sends nothing. Parts after the third are ignored, and
        // empty leading or inner parts are kept, so "/POI/Filter" has an empty category.
        val parts = tag.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (parts.size >= 2) {
            val category = parts[0]
            val action = parts[1]
            val label = if (parts.size > 2) parts[2] else null
            sendGAEvent(category, action, label)
        }
    }

    override fun locationCheck(activity: Activity, labelAnalytics: String) {
    }

    override fun networkAccessChanged(networkEnabled: Boolean) {
    }

    fun locationAccessChanged(onOff: Boolean) {
        // Maps the flag to the label "On" or "Off" under the System category;
        // bluetoothAccessChanged below does the same with its own action.
        sendGAEvent(EVENT_CATEGORY_SYSTEM, EVENT_ACTION_LOCATION_SERVICES_ENABLED, if (onOff) ON else OFF)
    }

    override fun bluetoothAccessChanged(onOff: Boolean) {
        sendGAEvent(EVENT_CATEGORY_SYSTEM, EVENT_ACTION_BLUETOOTH_ENABLED, if (onOff) ON else OFF)
    }

    override fun venueEntered(venue: String) {
        // Entering and leaving a venue share the User Location action and differ only in the fixed
        // label.
        sendGAEvent(EVENT_CATEGORY_SYSTEM, EVENT_ACTION_USER_LOCATION, IN_VENUE)
    }

    override fun venueExited(venue: String) {
        sendGAEvent(EVENT_CATEGORY_SYSTEM, EVENT_ACTION_USER_LOCATION, OUT_OF_VENUE)
    }

    fun onEnhancedHPViewed() {
        sendGAScreenView(SCREEN_ENHANCED_HOME)
    }

    /////
    // Dining callbacks
    override fun diningPageViewed() {
        sendGAScreenView(SCREEN_DINING)
    }

    override fun diningDetailsViewed(poi: Poi) {
        // Sent even when the POI has no name; sendGAEvent then leaves the label unset.
        sendGAEvent(EVENT_CATEGORY_DINING, EVENT_ACTION_VIEW_DETAILS, poi.name)
    }

    override fun diningFilterApplied(category: Category) {
        if (category.label != null) {
            // A category whose label is exactly "Dining" is reported with the label "ALL"; any
            // other label is sent as it is.
            if (category.label == EVENT_CATEGORY_DINING) {
                sendGAEvent(EVENT_CATEGORY_DINING, EVENT_ACTION_FILTER, EVENT_LABEL_ALL)
            } else {
                sendGAEvent(EVENT_CATEGORY_DINING, EVENT_ACTION_FILTER, category.label)
            }
        }
    }

    /////
    // Enhanced Home callbacks

    fun onEnhancedHPOptionClicked(navOption: String) {
        // The navigation option string is itself the action and there is no label, so each option
        // becomes its own action under the Enhanced Home category.
        sendGAEvent(EVENT_CATEGORY_ENHANCED_HOME, navOption, null)
    }

    override fun multiVenueBrandHomeScreenDisplayed() {
        sendGAScreenView(SCREEN_MULTI_VENUE)
    }

    override fun venueSelectedFromMultiVenueHome(venueName: String) {
        sendGAEvent(EVENT_CATEGORY_MULTIVENUE, EVENT_ACTION_SELECT_VENUE, venueName)
    }

    override fun websiteSelectedFromMultiVenueHome() {
        // All multi-venue home selections share the MultiVenue category and the view-details
        // action. The brand-website and about-brand selections use resource strings as labels; the
        // others use the value passed in.
        sendGAEvent(EVENT_CATEGORY_MULTIVENUE, EVENT_ACTION_VIEW_DETAILS, BRAND_WEBSITE)
    }

    override fun webmapSelectedFromMultivenueHome(webmapUrl: String) {
        sendGAEvent(EVENT_CATEGORY_MULTIVENUE, EVENT_ACTION_VIEW_DETAILS, webmapUrl)
    }

    override fun aboutVidantaSelectedFromMultiVenueHome() {
        sendGAEvent(EVENT_CATEGORY_MULTIVENUE, EVENT_ACTION_VIEW_DETAILS, ABOUT_BRAND)
    }

    override fun infoOptionTappedFromAboutVidantaBrand(option: String) {
        sendGAEvent(EVENT_CATEGORY_MULTIVENUE, EVENT_ACTION_VIEW_DETAILS, option)
    }

    override fun onPoiWalkingPath(poi: Poi?) {
        // Directions are reported only for a non-null POI that has a name.
        if (poi != null && poi.name != null) {
            sendGAEvent(EVENT_CATEGORY_POI, EVENT_ACTION_DIRECTIONS, poi.name)
        }
    }

    /**
     * Sends a screen view named after the theme id, with the theme id also in custom dimension 1
     * beside the two venue dimensions. Because setScreenName persists on the tracker, later hits
     * are attributed to the theme id until another screen view sets a new name.
     */
    fun appInTakeoverMode(themeId: String) {
        if (googleAnalytics != null) {
            googleAnalytics!!.setScreenName(themeId)
            googleAnalytics!!.send(
                HitBuilders.ScreenViewBuilder()
                    .setCustomDimension(locationDimension.first, locationDimension.second)
                    .setCustomDimension(venueDimension.first, venueDimension.second)
                    .setCustomDimension(CUSTOM_DIMENSION_TAKEOVER_EVENT, themeId)
                    .build()
            )
        }
    }

    /**
     * Sends its event straight through the tracker instead of through sendGAEvent. The hit
     * therefore carries only the takeover dimension, without the venue dimensions, and nothing is
     * logged to CoreAnalytics.
     */
    fun takeoverEventOn(themeId: String) {
        if (googleAnalytics != null) {
            googleAnalytics!!.send(
                HitBuilders.EventBuilder()
                    .setCategory("Takeover")
                    .setAction("Takeover Event On")
                    .setLabel(themeId)
                    .setCustomDimension(CUSTOM_DIMENSION_TAKEOVER_EVENT, themeId)
                    .build()
            )
        }
    }

    /**
     * Observes when AnalyticsEvents are sent
     */
    private fun observePoiEventAnalytics() {
        // Reports the POI-to-event link only when the posted pair holds a non-empty POI name first
        // and a non-empty event name second; a null event or null content sends nothing.
        PoiEventAnalytics.reportPoiAssociatedEventClicked.observeForever { poiEventPairEvent ->
            val poiEventPair = poiEventPairEvent?.peekContent()
            if (poiEventPair != null && poiEventPair.first.isNotEmpty() && poiEventPair.second.isNotEmpty()) {
                reportPoiAssociatedEvents(poiEventPair.first, poiEventPair.second)
            }
        }
        EventsLocationAnalytics.reportMultipleLocationDirectionsPoiSelected.observeForever { poiEvent ->
            poiEvent?.getContentIfNotHandled()?.let {
                multipleLocationDirectionsSelected(it)
            }
        }
    }

    /**
     * Each of the five info streams maps non-null content to one fixed Park Hours event with an
     * empty label; the content itself is not reported.
     */
    private fun observeInfoAnalytics() {
        InfoAnalytics.reportHoursAndDirectionsTappedFromHomeLiveData.observeForever { event ->
            event?.peekContent()?.let {
                sendGAEvent(EVENT_CATEGORY_PARK_HOUR, EVENT_ACTION_PARK_HOURS_FROM_HOME, "")
            }
        }
        InfoAnalytics.reportHoursAndDirectionsTappedFromInfoLiveData.observeForever { event ->
            event?.peekContent()?.let {
                sendGAEvent(EVENT_CATEGORY_PARK_HOUR, EVENT_ACTION_PARK_HOURS_FROM_INFO, "")
            }
        }
        InfoAnalytics.reportGetDirectionToParkTappedLiveData.observeForever { event ->
            event?.peekContent()?.let {
                sendGAEvent(EVENT_CATEGORY_PARK_HOUR, EVENT_ACTION_PARK_HOURS_GET_DIRECTIONS, "")
            }
        }
        InfoAnalytics.reportDatesScrollArrowsTappedLiveData.observeForever { event ->
            event?.peekContent()?.let {
                sendGAEvent(EVENT_CATEGORY_PARK_HOUR, EVENT_ACTION_PARK_HOURS_DATE_SCROLL, "")
            }
        }
        InfoAnalytics.reportDatesScrollSwipedLiveData.observeForever { event ->
            event?.peekContent()?.let {
                sendGAEvent(EVENT_CATEGORY_PARK_HOUR, EVENT_ACTION_PARK_HOURS_DATE_SWIPED, "")
            }
        }
    }

    /**
     * Registers one observer per commerce stream. Each observer fires when the posted event and
     * its peeked content are non-null, then sends either a fixed screen view or a Food and
     * Beverage event. Only the error-message, find-discount-error and discount-name streams send
     * the content as the label; all the others send constant labels.
     */
    private fun observeForFoodAndBevAnalytics() {
        CommerceAnalytics.reportBillingInfoRoomNumberHelpTapped.observeForever { event ->
            event?.peekContent()?.let {
                sendGAEvent(EVENT_CATEGORY_FOOD_AND_BEVERAGE, EVENT_ACTION_FOOD_AND_BEVERAGE_BILLING_ROOM_NUMBER_TOOLTIP, "")
            }
        }
        CommerceAnalytics.reportBillingSubmitOrderTapped.observeForever { event ->
            event?.peekContent()?.let {
                sendGAEvent(EVENT_CATEGORY_FOOD_AND_BEVERAGE, EVENT_ACTION_FOOD_AND_BEVERAGE_BILLING_SUBMIT_ORDER, "")
            }
        }
        CommerceAnalytics.reportOrderCompletePhoneContactTapped.observeForever { event ->
            event?.peekContent()?.let {
                sendGAEvent(EVENT_CATEGORY_FOOD_AND_BEVERAGE, EVENT_ACTION_FOOD_AND_BEVERAGE_ORDER_COMPLETE_PHONE_CONTACT, "")
            }
        }
        CommerceAnalytics.reportContinueToBillingTapped.observeForever { event ->
            event?.peekContent()?.let {
                sendGAEvent(EVENT_CATEGORY_FOOD_AND_BEVERAGE, EVENT_ACTION_FOOD_AND_BEVERAGE_CREATE_ORDER_CONTINUE_TO_BILLING, "")
            }
        }
        CommerceAnalytics.reportCustomizeItemTapped.observeForever { event ->
            event?.peekContent()?.let {
                sendGAEvent(EVENT_CATEGORY_FOOD_AND_BEVERAGE, EVENT_ACTION_FOOD_AND_BEVERAGE_CREATE_ORDER_CUSTOMIZE_ITEM, "")
            }
        }
        CommerceAnalytics.reportCustomizeApplyToOrderTapped.observeForever { event ->
            event?.peekContent()?.let {
                sendGAEvent(EVENT_CATEGORY_FOOD_AND_BEVERAGE, EVENT_ACTION_FOOD_AND_BEVERAGE_APPLY_TO_ORDER, "")
            }
        }
        // This stream and reportOrderNowScreenDisplayedLiveData both send the Order Now screen
        // view, so either one produces the same hit.
        CommerceAnalytics.reportOrderNowCardIsDisplayed.observeForever { event ->
            event?.peekContent()?.let {
                sendGAScreenView(SCREEN_ORDER_NOW)
            }
        }
        CommerceAnalytics.reportCreateOrderScreenDisplayed.observeForever { event ->
            event?.peekContent()?.let {
                sendGAScreenView(SCREEN_CREATE_ORDER)
            }
        }
        CommerceAnalytics.reportBillingInfoScreenDisplayed.observeForever { event ->
            event?.peekContent()?.let {
                sendGAScreenView(SCREEN_BILLING_INFO)
            }
        }
        CommerceAnalytics.reportOrderCompleteScreenDisplayed.observeForever { event ->
            event?.peekContent()?.let {
                sendGAScreenView(SCREEN_ORDER_COMPLETE)
            }
        }
        CommerceAnalytics.reportSeasonPassholderDiscountTappedLiveData.observeForever { event ->
            event?.peekContent()?.let {
                sendGAEvent(EVENT_CATEGORY_FOOD_AND_BEVERAGE, EVENT_ACTION_FOOD_AND_BEVERAGE_SEASON_PASSHOLDER_DISCOUNT_TAPPED, "")
            }
        }

        // The two season-passholder applied streams share one action and are told apart by their
        // label, selected stored pass or added new pass.
        CommerceAnalytics.reportSeasonPassholderDiscountAppliedSelectedLiveData.observeForever { event ->
            event?.peekContent()?.let {
                sendGAEvent(EVENT_CATEGORY_FOOD_AND_BEVERAGE, EVENT_ACTION_FOOD_AND_BEVERAGE_SEASON_PASSHOLDER_DISCOUNT_APPLIED, EVENT_LABEL_SELECTED_PASS)
            }
        }

        CommerceAnalytics.reportSeasonPassholderDiscountAppliedAddedLiveData.observeForever { event ->
            event?.peekContent()?.let {
                sendGAEvent(EVENT_CATEGORY_FOOD_AND_BEVERAGE, EVENT_ACTION_FOOD_AND_BEVERAGE_SEASON_PASSHOLDER_DISCOUNT_APPLIED, EVENT_LABEL_ADDED_PASS)
            }
        }

        // Here the content itself is the label, so the posted error message text is sent to
        // analytics.
        CommerceAnalytics.reportSeasonPassholderDiscountErrorMessagesLiveData.observeForever { event ->
            event?.peekContent()?.let { errorMessage ->
                sendGAEvent(EVENT_CATEGORY_FOOD_AND_BEVERAGE, EVENT_ACTION_FOOD_AND_BEVERAGE_ERROR_MESSAGES, errorMessage)
            }
        }
        CommerceAnalytics.reportLocationServicesNotificationDisplayedLiveData.observeForever { event ->
            event?.peekContent()?.let {
                sendGAEvent(EVENT_CATEGORY_FOOD_AND_BEVERAGE, EVENT_ACTION_FOOD_AND_BEVERAGE_LOCATION_SERVICES_NOTIFICATION, "")
            }
        }
        // The three location-services taps share one action; the label is empty for the
        // notification tap, "Settings" for the settings tap, and "Cancel" for the cancel tap.
        CommerceAnalytics.reportLocationServicesNotificationDisplayeTapped.observeForever { event ->
            event?.peekContent()?.let {
                sendGAEvent(EVENT_CATEGORY_FOOD_AND_BEVERAGE, EVENT_ACTION_FOOD_AND_BEVERAGE_ENABLE_LOCATION_SERVICES, "")
            }
        }
        CommerceAnalytics.reportLocationServicesNotificationDisplayeSettingsTapped.observeForever { event ->
            event?.peekContent()?.let {
                sendGAEvent(EVENT_CATEGORY_FOOD_AND_BEVERAGE, EVENT_ACTION_FOOD_AND_BEVERAGE_ENABLE_LOCATION_SERVICES, EVENT_LABEL_SETTINGS)
            }
        }
        CommerceAnalytics.reportLocationServicesNotificationDisplayeCancelTapped.observeForever { event ->
            event?.peekContent()?.let {
                sendGAEvent(EVENT_CATEGORY_FOOD_AND_BEVERAGE, EVENT_ACTION_FOOD_AND_BEVERAGE_ENABLE_LOCATION_SERVICES, EVENT_LABEL_CANCEL)
            }
        }
        CommerceAnalytics.reportAddCardSuccessLiveData.observeForever { event ->
            event?.peekContent()?.let {
                sendGAEvent(EVENT_CATEGORY_FOOD_AND_BEVERAGE, EVENT_ACTION_FOOD_AND_BEVERAGE_ADD_A_CARD_FOR_PAYMENT_SUCCESS, "")
            }
        }
        CommerceAnalytics.reportCheckinOrderSuccessLiveData.observeForever { event ->
            event?.peekContent()?.let {
                sendGAEvent(EVENT_CATEGORY_FOOD_AND_BEVERAGE, EVENT_ACTION_FOOD_AND_BEVERAGE_CHECKIN_ORDER_SUCCESS, "")
            }
        }
        CommerceAnalytics.reportCheckinBannerDisplayedLiveData.observeForever { event ->
            event?.peekContent()?.let {
                sendGAEvent(EVENT_CATEGORY_FOOD_AND_BEVERAGE, EVENT_ACTION_FOOD_AND_BEVERAGE_HOME_CHECKIN_NOTIFICATION, "")
            }
        }
        CommerceAnalytics.reportCheckinBannerTappedLiveData.observeForever { event ->
            event?.peekContent()?.let {
                sendGAEvent(EVENT_CATEGORY_FOOD_AND_BEVERAGE, EVENT_ACTION_FOOD_AND_BEVERAGE_HOME_CHECKIN_TAPPED, "")
            }
        }
        CommerceAnalytics.reportOrderNowScreenDisplayedLiveData.observeForever { event ->
            event?.peekContent()?.let {
                sendGAScreenView(SCREEN_ORDER_NOW)
            }
        }
        CommerceAnalytics.reportMenuSelectionScreenDisplayedLiveData.observeForever { event ->
            event?.peekContent()?.let {
                sendGAScreenView(SCREEN_MENU_SELECTION)
            }
        }
        CommerceAnalytics.reportItemSelectionScreenDisplayedLiveData.observeForever { event ->
            event?.peekContent()?.let {
                sendGAScreenView(SCREEN_ITEM_SELECTION)
            }
        }
        CommerceAnalytics.reportPaymentMethodScreenDisplayedLiveData.observeForever { event ->
            event?.peekContent()?.let {
                sendGAScreenView(SCREEN_PAYMENT_METHOD)
            }
        }
        CommerceAnalytics.reportOrderCheckInScreenDisplayedLiveData.observeForever { event ->
            event?.peekContent()?.let {
                sendGAScreenView(SCREEN_ORDER_CHECKEDIN)
            }
        }
        CommerceAnalytics.reportOrderPendingScreenDisplayedLiveData.observeForever { event ->
            event?.peekContent()?.let {
                sendGAScreenView(SCREEN_ORDER_PENDING)
            }
        }
        // The four order-history streams share the Order History action and differ only in their
        // label.
        CommerceAnalytics.reportOrderHistorySeeAllOrdersLiveData.observeForever { event ->
            event?.peekContent()?.let {
                sendGAEvent(EVENT_CATEGORY_FOOD_AND_BEVERAGE, EVENT_ACTION_FOOD_AND_BEVERAGE_ORDER_HISTORY, EVENT_LABEL_SEE_ALL_ORDERS)
            }
        }
        CommerceAnalytics.reportOrderHistoryCompletedOrderViewedLiveData.observeForever { event ->
            event?.peekContent()?.let {
                sendGAEvent(EVENT_CATEGORY_FOOD_AND_BEVERAGE, EVENT_ACTION_FOOD_AND_BEVERAGE_ORDER_HISTORY, EVENT_LABEL_COMPLETED_ORDER_VIEWED)
            }
        }
        CommerceAnalytics.reportOrderHistoryPendingOrderViewedLiveData.observeForever { event ->
            event?.peekContent()?.let {
                sendGAEvent(EVENT_CATEGORY_FOOD_AND_BEVERAGE, EVENT_ACTION_FOOD_AND_BEVERAGE_ORDER_HISTORY, EVENT_LABEL_PENDING_ORDER_VIEWED)
            }
        }
        CommerceAnalytics.reportOrderHistoryOrderCheckedinViewedLiveData.observeForever { event ->
            event?.peekContent()?.let {
                sendGAEvent(EVENT_CATEGORY_FOOD_AND_BEVERAGE, EVENT_ACTION_FOOD_AND_BEVERAGE_ORDER_HISTORY, EVENT_LABEL_ORDER_CHECKEDIN_VIEWED)
            }
        }
        // Add-to-order events are split by label into from-menu and from-item-detail.
        CommerceAnalytics.reportFoodAndBevAddToOrderFromMenuLiveData.observeForever { event ->
            event?.peekContent()?.let {
                sendGAEvent(EVENT_CATEGORY_FOOD_AND_BEVERAGE, EVENT_ACTION_FOOD_AND_BEVERAGE_ADD_TO_ORDER, EVENT_LABEL_ADD_FROM_MENU)
            }
        }
        CommerceAnalytics.reportFoodAndBevAddToOrderFromDetailLiveData.observeForever { event ->
            event?.peekContent()?.let {
                sendGAEvent(EVENT_CATEGORY_FOOD_AND_BEVERAGE, EVENT_ACTION_FOOD_AND_BEVERAGE_ADD_TO_ORDER, EVENT_LABEL_ADD_FROM_DETAIL)
            }
        }
        CommerceAnalytics.reportFoodAndBevTappedViewOrderLiveData.observeForever { event ->
            event?.peekContent()?.let {
                sendGAEvent(EVENT_CATEGORY_FOOD_AND_BEVERAGE, EVENT_ACTION_FOOD_AND_BEVERAGE_TAPPED_VIEW_ORDER, "")
            }
        }
        CommerceAnalytics.reportFoodAndBevEditOrderFromCartLiveData.observeForever { event ->
            event?.peekContent()?.let {
                sendGAEvent(EVENT_CATEGORY_FOOD_AND_BEVERAGE, EVENT_ACTION_FOOD_AND_BEVERAGE_EDIT_ORDER, "")
            }
        }
        CommerceAnalytics.reportFoodAndBevRemoveOrderFromCartLiveData.observeForever { event ->
            event?.peekContent()?.let {
                sendGAEvent(EVENT_CATEGORY_FOOD_AND_BEVERAGE, EVENT_ACTION_FOOD_AND_BEVERAGE_REMOVE_ORDER, "")
            }
        }
        CommerceAnalytics.reportFoodAndBevTappedCheckoutLiveData.observeForever { event ->
            event?.peekContent()?.let {
                sendGAEvent(EVENT_CATEGORY_FOOD_AND_BEVERAGE, EVENT_ACTION_FOOD_AND_BEVERAGE_TAPPED_CHECKOUT, "")
            }
        }
        CommerceAnalytics.reportCartScreenDisplayedLiveData.observeForever { event ->
            event?.peekContent()?.let {
                sendGAScreenView(SCREEN_CART)
            }
        }
        CommerceAnalytics.reportApplyPassDiscountTappedLiveData.observeForever { event ->
            event?.peekContent()?.let {
                sendGAEvent(EVENT_CATEGORY_FOOD_AND_BEVERAGE, EVENT_ACTION_FOOD_AND_BEVERAGE_APPLY_A_PASS_DISCOUNT_TAPPED, "")
            }
        }
        CommerceAnalytics.reportFindDiscountScreenDisplayedLiveData.observeForever { event ->
            event?.peekContent()?.let {
                sendGAScreenView(SCREEN_FOUND_DISCOUNT)
            }
        }
        CommerceAnalytics.reportFindDiscountButtonTappedLiveData.observeForever { event ->
            event?.peekContent()?.let {
                sendGAEvent(EVENT_CATEGORY_FOOD_AND_BEVERAGE, EVENT_ACTION_FOOD_AND_BEVERAGE_FIND_DISCOUNT_TAPPED, "")
            }
        }
        CommerceAnalytics.reportFindDiscountErrorShownLiveData.observeForever { event ->
            event?.peekContent()?.let { errorMessage ->
                sendGAEvent(EVENT_CATEGORY_FOOD_AND_BEVERAGE, EVENT_ACTION_FOOD_AND_BEVERAGE_FIND_DISCOUNT_ERROR, errorMessage)
            }
        }
        CommerceAnalytics.reportApplyDiscountScreenDisplayedLiveData.observeForever { event ->
            event?.peekContent()?.let {
                sendGAScreenView(SCREEN_APPLY_DISCOUNT)
            }
        }
        // The discount name posted on this stream is the label; the remove-tap stream below uses
        // it the same way.
        CommerceAnalytics.reportDiscountAppliedSuccessfullyLiveData.observeForever { event ->
            event?.peekContent()?.let { discountName ->
                sendGAEvent(EVENT_CATEGORY_FOOD_AND_BEVERAGE, EVENT_ACTION_FOOD_AND_BEVERAGE_DISCOUNT_APPLIED_SUCCESSFULLY, discountName)
            }
        }
        CommerceAnalytics.reportRemoveDiscountButtonTappedLiveData.observeForever { event ->
            event?.peekContent()?.let { discountName ->
                sendGAEvent(EVENT_CATEGORY_FOOD_AND_BEVERAGE, EVENT_ACTION_FOOD_AND_BEVERAGE_DISCOUNT_REMOVE_TAPPED, discountName)
            }
        }
        CommerceAnalytics.reportCheckoutScreenDisplayedLiveData.observeForever { event ->
            event?.peekContent()?.let {
                sendGAScreenView(SCREEN_CHECKOUT)
            }
        }
    }

    /**
     * Registers the preference observers; each one sends a single fixed event whenever its content
     * is non-null.
     */
    private fun observeUserPreferencesAnalytics() {
        UserPreferencesAnalytics.reportIncompleteStateNotificationLiveData.observeForever { event ->
            event?.peekContent()?.let {
                sendGAEvent(EVENT_CATEGORY_USER_PREFERENCES, EVENT_ACTION_USER_PREFERENCES_INCOMPLETE_STATE_NOTIFICATION, "")
            }
        }
        UserPreferencesAnalytics.reportAddPreferencesClickedLiveData.observeForever { event ->
            event?.peekContent()?.let {
                sendGAEvent(EVENT_CATEGORY_USER_PREFERENCES, EVENT_ACTION_USER_PREFERENCES_ADD_PREFERENCES, "")
            }
        }
        UserPreferencesAnalytics.reportEditPreferencesClickedLiveData.observeForever { event ->
            event?.peekContent()?.let {
                sendGAEvent(EVENT_CATEGORY_USER_PREFERENCES, EVENT_ACTION_USER_PREFERENCES_EDIT_PREFERENCES, "")
            }
        }
        UserPreferencesAnalytics.reportCompletePreferencesNotificationLiveData.observeForever { event ->
            event?.peekContent()?.let {
                sendGAEvent(EVENT_CATEGORY_USER_PREFERENCES, EVENT_ACTION_USER_PREFERENCES_COMPLETE_STATE_NOTIFICATION, "")
            }
        }
        // The complete-preferences notification, its dismissal and its complete-now tap share one
        // action and are told apart by label: empty, Dismiss or Complete Now.
        UserPreferencesAnalytics.reportCompletePreferencesNotificationDismissLiveData.observeForever { event ->
            event?.peekContent()?.let {
                sendGAEvent(EVENT_CATEGORY_USER_PREFERENCES, EVENT_ACTION_USER_PREFERENCES_COMPLETE_STATE_NOTIFICATION, EVENT_LABEL_USER_PREFERENCES_DISMISS)
            }
        }
        UserPreferencesAnalytics.reportCompletePreferencesNowClickedLiveData.observeForever { event ->
            event?.peekContent()?.let {
                sendGAEvent(EVENT_CATEGORY_USER_PREFERENCES, EVENT_ACTION_USER_PREFERENCES_COMPLETE_STATE_NOTIFICATION, EVENT_LABEL_USER_PREFERENCES_COMPLETE_NOW)
            }
        }
        // viewing brand prefs screen
        UserPreferencesAnalytics.reportBrandPreferencesScreenViewedLiveData.observeForever { event ->
            event?.peekContent()?.let {
                // Brand and venue preference screens use the same view, close and submit actions,
                // labelled Brand or Venue.
                sendGAEvent(EVENT_CATEGORY_USER_PREFERENCES, EVENT_ACTION_USER_PREFERENCES_VIEW_PREFERENCES, EVENT_LABEL_USER_PREFERENCES_BRAND)
            }
        }
        UserPreferencesAnalytics.reportBrandPreferencesScreenClosedLiveData.observeForever { event ->
            event?.peekContent()?.let {
                sendGAEvent(EVENT_CATEGORY_USER_PREFERENCES, EVENT_ACTION_USER_PREFERENCES_CLOSE_PREFERENCES, EVENT_LABEL_USER_PREFERENCES_BRAND)
            }
        }
        UserPreferencesAnalytics.reportBrandPreferencesSubmittedLiveData.observeForever { event ->
            event?.peekContent()?.let {
                sendGAEvent(EVENT_CATEGORY_USER_PREFERENCES, EVENT_ACTION_USER_PREFERENCES_SUBMIT_PREFERENCES, EVENT_LABEL_USER_PREFERENCES_BRAND)
            }
        }
        // viewing venue prefs screen
        UserPreferencesAnalytics.reportVenuePreferencesScreenViewedLiveData.observeForever { event ->
            event?.peekContent()?.let {
                sendGAEvent(EVENT_CATEGORY_USER_PREFERENCES, EVENT_ACTION_USER_PREFERENCES_VIEW_PREFERENCES, EVENT_LABEL_USER_PREFERENCES_VENUE)
            }
        }
        UserPreferencesAnalytics.reportVenuePreferencesScreenClosedLiveData.observeForever { event ->
            event?.peekContent()?.let {
                sendGAEvent(EVENT_CATEGORY_USER_PREFERENCES, EVENT_ACTION_USER_PREFERENCES_CLOSE_PREFERENCES, EVENT_LABEL_USER_PREFERENCES_VENUE)
            }
        }
        UserPreferencesAnalytics.reportVenuePreferencesSubmittedLiveData.observeForever { event ->
            event?.peekContent()?.let {
                sendGAEvent(EVENT_CATEGORY_USER_PREFERENCES, EVENT_ACTION_USER_PREFERENCES_SUBMIT_PREFERENCES, EVENT_LABEL_USER_PREFERENCES_VENUE)
            }
        }
    }

    /**
     * Screen names, categories, actions and labels. The public ones are reachable from outside
     * this class; the private ones only from the methods above.
     */
    companion object {
        /**
         * Tag for the Logcat lines and for the Crashlytics recording in getDefaultTracker.
         */
        const val TAG = "GoogleAnalytics"
        private const val SCREEN_POI_LIST = "POIList"
        private const val SCREEN_POI_DETAILS = "POIDetails"
        private const val SCREEN_INFO_LIST = "InfoList"
        private const val SCREEN_INFO_DETAILS = "InfoDetails"
        private const val SCREEN_EVENT_LIST = "EventList"
        private const val SCREEN_EVENT_DETAILS = "EventDetails"
        private const val SCREEN_MESSAGE_LIST = "MessageList"
        private const val SCREEN_MESSAGE_DETAILS = "MessageDetails"
        private const val SCREEN_ME = "Me"
        /**
         * Same text as EVENT_CATEGORY_ME_BRAND_LEVEL; meBrandPageViewed sends it as an event
         * category.
         */
        private const val SCREEN_ME_BRAND_LEVEL = "Me (Brand level)"
        private const val SCREEN_MAP = "Map"
        private const val SCREEN_DINING = "Dining"
        private const val SCREEN_MULTI_VENUE = "MultiVenue Brand"
        private const val SCREEN_HOME = "Home"
        private const val SCREEN_STORE = "Store"
        private const val SCREEN_ENHANCED_HOME = "Enhanced Home"
        private const val SCREEN_ORDER_NOW = "Order Now"
        private const val SCREEN_CREATE_ORDER = "Create Order"
        private const val SCREEN_BILLING_INFO = "Billing Info"
        private const val SCREEN_ORDER_COMPLETE = "Order Complete"
        private const val SCREEN_MENU_SELECTION = "Menu Selection Displayed"
        private const val SCREEN_ITEM_SELECTION = "Menu Selected"
        private const val SCREEN_PAYMENT_METHOD = "Payment Method Added"
        private const val SCREEN_ORDER_CHECKEDIN = "Order Checkedin"
        private const val SCREEN_ORDER_PENDING = "Order Pending"
        private const val SCREEN_FOUND_DISCOUNT = "Find Discounts"
        private const val SCREEN_APPLY_DISCOUNT = "Apply Discounts"
        private const val SCREEN_CART = "Cart"
        private const val SCREEN_CHECKOUT = "Checkout"
        const val EVENT_LABEL_CANCEL = "Cancel"
        const val EVENT_LABEL_SETTINGS = "Settings"
        /**
         * Label that diningFilterApplied sends when the selected category label equals
         * EVENT_CATEGORY_DINING.
         */
        private const val EVENT_LABEL_ALL = "ALL"
        /**
         * Used both as the venue-location dimension value and as the User Location event label, so
         * both places carry identical text.
         */
        private const val IN_VENUE = "In Venue"
        private const val OUT_OF_VENUE = "Out of Venue"
        /**
         * On and Off are the labels for the location-services and Bluetooth toggle events.
         */
        private const val ON = "On"
        private const val OFF = "Off"

        /**
         * There are various areas in the app associated with feature EVENTS_AND_ACTIVITIES
         */
        private const val EVENT_CATEGORY_EVENTS_ACTIVITIES = "Events Activities"
        const val EVENT_CATEGORY_SYSTEM = "System"
        private const val EVENT_CATEGORY_INFO = "Info"
        const val EVENT_CATEGORY_POI = "POI"
        private const val EVENT_CATEGORY_MESSAGES = "Messages"
        private const val EVENT_CATEGORY_STORE = "Store"
        const val EVENT_CATEGORY_ME = "Me"
        const val EVENT_CATEGORY_ME_BRAND_LEVEL = "Me (Brand level)"
        const val EVENT_CATEGORY_ME_DONT_SEE_TICKETS = "Me - Don't See Tickets"
        const val EVENT_CATEGORY_ME_MY_TICKETS = "Me - My Tickets"
        const val EVENT_CATEGORY_ME_TICKET_DETAILS = "Me - Ticket Details"
        const val EVENT_CATEGORY_ADD_TICKET = "Me - Add Ticket"
        const val EVENT_CATEGORY_SCAN_TICKET = "Scan Ticket Code"
        const val EVENT_CATEGORY_SCAN_TICKET_DISMISS = "Scan Ticket Code Dismiss"
        /**
         * Also compared with the selected category label in diningFilterApplied.
         */
        private const val EVENT_CATEGORY_DINING = "Dining"
        private const val EVENT_CATEGORY_ENHANCED_HOMESCREEN = "Enhanced Homescreen"
        private const val EVENT_CATEGORY_MULTIVENUE = "MultiVenue"
        private const val EVENT_CATEGORY_ENHANCED_HOME = "Enhanced Home"
        private const val EVENT_CATEGORY_USER_PREFERENCES = "Preferences"
        const val EVENT_CATEGORY_SIGN_IN = "Sign In"
        const val EVENT_CATEGORY_FEATURE_GATING = "Feature Gating"
        const val EVENT_CATEGORY_SEASON_PASSES = "Season Passes"
        const val EVENT_CATEGORY_PASS_PHOTO = "Pass Photo"
        const val EVENT_CATEGORY_CARFINDER = "Carfinder"
        /**
         * Category shared by the five info observers.
         */
        const val EVENT_CATEGORY_PARK_HOUR = "Park Hours"
        const val EVENT_CATEGORY_FUNPIX = "Funpix"

        //Food and Beverage
        const val EVENT_CATEGORY_FOOD_AND_BEVERAGE = "Food and Beverage"
        /**
         * Labels for the order-history events, which all share one action.
         */
        private const val EVENT_LABEL_PENDING_ORDER_VIEWED = "Pending Order Viewed"
        private const val EVENT_LABEL_COMPLETED_ORDER_VIEWED = "Completed Order Viewed"
        private const val EVENT_LABEL_ORDER_CHECKEDIN_VIEWED = "Order Checkedin Viewed"
        private const val EVENT_LABEL_SEE_ALL_ORDERS = "See All Orders"
        const val EVENT_LABEL_SELECTED_PASS = "Selected Stored Pass"
        const val EVENT_LABEL_ADDED_PASS = "Added New Pass"
        const val EVENT_LABEL_ADD_FROM_MENU = "From Menu"
        const val EVENT_LABEL_ADD_FROM_DETAIL = "From Item Detail"
        const val EVENT_LABEL_TICKET_UPDATES_RECEIVED = "Ticket Updates Received"
        const val EVENT_LABEL_TICKET_UPDATES_PROCESSED = "Ticket Updates Processed"

        const val EVENT_FILTER_SELECTED_LABEL_TODAY = "Today"
        const val EVENT_FILTER_SELECTED_LABEL_TRENDING = "Trending"
        const val EVENT_FILTER_SELECTED_LABEL_DAY_SELECTION = "Day Selection"

        /**
         * Events
         */
        private const val EVENT_ACTION_VIEW_DETAILS = "View Details"
        private const val EVENT_ACTION_VIEW_PEEK_DETAILS = "View Peek Details"
        private const val EVENT_ACTION_FILTER = "Filter"
        private const val EVENT_ACTION_FILTER_SEARCH = "Search Results"
        private const val EVENT_ACTION_FILTER_SEARCH_EMPTY = "Search Results - Empty"
        private const val EVENT_ACTION_FILTER_SEARCH_CANCEL = "Search - Cancel"
        private const val EVENT_ACTION_FILTER_SEARCH_TYPING_TERM = "Begin typing search term"
        private const val EVENT_ACTION_FILTER_CATEGORY = "Filter Category"
        private const val EVENT_ACTION_FILTER_CATEGORY_EMPTY = "Filter Category - Empty"
        private const val EVENT_ACTION_ONBOARDING_SCREEN_SHOWN = "Guest Onboarding Screen Shown"
        private const val EVENT_ACTION_ONBOARDING_PERMISSION_DENIED = "Guest Onboarding Screen Permissions Denied"
        private const val EVENT_ACTION_ONBOARDING_PERMISSION_ACCEPTED = "Guest Onboarding Screen Permissions Accepted"
        private const val EVENT_ACTION_DAY_SELECTED_CALENDAR = "Day Selected"
        private const val EVENT_ACTION_HOME_SCROLL = "Home Scroll"
        private const val EVENT_ACTION_DAY_SELECTION_FILTER = "Day Selection Filter"
        private const val EVENT_ACTION_FEATURED_EVENT = "Feature Event"
        private const val EVENT_ACTION_TODAY_EVENTS = "Today's Events"
        /**
         * Same text as EVENT_FILTER_SELECTED_LABEL_DAY_SELECTION; here it is the action for taps
         * on events of a selected date.
         */
        private const val EVENT_ACTION_SELECTED_DATE_EVENTS = "Day Selection"
        private const val EVENT_ACTION_TRENDING_EVENTS = "Trending Events"
        private const val EVENT_ACTION_TRENDING_EVENTS_EMPTY = "Trending Events - Empty"
        private const val EVENT_ACTION_TODAY_EVENTS_EMPTY = "Today's Events - Empty"
        private const val EVENT_ACTION_SELECTED_DATE_EVENTS_EMPTY = "Day Selection - Empty"
        private const val EVENT_ACTION_SELECTED_DATE_EVENTS_ERROR = "Day Selection - Error"
        private const val EVENT_ACTION_SEARCH = "Search"
        private const val EVENT_ACTION_NO_EVENTS = "No Events"
        private const val EVENT_ACTION_SUBFILTER = "Subfilter"
        const val EVENT_ACTION_ADD_TO_CALENDAR = "Add to Calendar"
        const val EVENT_ACTION_ADD_TO_CALENDAR_FAILURE = "Add to Calendar Failure"
        private const val EVENT_ACTION_MULTI_LOCATION_DETAILS = "Multiple Location Details"
        private const val EVENT_ACTION_LOCATION_DETAILS = "Location Details"
        private const val EVENT_ACTION_LOCATION_DIRECTIONS = "Location Directions"
        private const val EVENT_ACTION_MULTI_LOCATION_SHOW_PROMPT = "Multiple Location Details - Show Prompt"
        private const val EVENT_ACTION_MULTIPLE_LOCATION_DIRECTIONS = "Multiple Location Directions - Show Prompt"
        private const val EVENT_ACTION_MULTIPLE_LOCATION_DIRECTIONS_SELECTED = "Multiple Location Directions"
        /**
         * Fixed label for eventAddToCalendarTapped.
         */
        const val EVENT_LABEL_NOTIFICATION = "Notification"
        /**
         * Prefix that eventCTATapped joins to the button label with a single space.
         */
        const val EVENT_ACTION_CTA = "CTA"
        const val EVENT_ACTION_DIRECTIONS = "Directions"
        const val EVENT_ACTION_VIEW = "View"
        const val EVENT_ACTION_OPEN = "Open"
        const val EVENT_ACTION_DETAILS = "Details"
        const val EVENT_ACTION_DISMISS = "Dismiss"
        const val EVENT_ACTION_DISMISS_NOTIFICATION = "Dismiss Notification"
        const val EVENT_ACTION_DISMISS_VIA_OVERLAY = "Dismiss Via Overlay"
        const val EVENT_ACTION_DISPLAY_SIGN_IN_NOTIFICATION = "Display Sign In Notification"
        const val EVENT_ACTION_GO_BACK = "Go Back"
        const val EVENT_ACTION_LOGIN = "Login"
        const val EVENT_ACTION_SIGN_UP = "Sign Up"
        const val EVENT_ACTION_SIGN_UP_SUCCESS = "Sign Up Success"
        const val EVENT_ACTION_SIGN_IN_SUCCESS = "Sign In Success"
        const val EVENT_ACTION_RESET_PASSWORD = "Reset Password"
        const val EVENT_ACTION_RESET_PASSWORD_SUCCESS = "Reset Password Success"
        const val EVENT_ACTION_SILENT_UPDATES = "Silent Updates"
        const val EVENT_ACTION_ADD_PASS = "Add Pass"
        const val EVENT_ACTION_ADD_PASS_SUCCESS = "Add Pass Success"
        const val EVENT_ACTION_DELETE_PASS = "Delete Pass"
        const val EVENT_ACTION_DELETE_YES = "Delete - Yes"
        const val EVENT_ACTION_DELETE_NO = "Delete - NO"
        const val EVENT_ACTION_PASS_PHOTO_UPLOAD = "Pass Photo Uplaod"
        const val EVENT_ACTION_ADD_TICKET = "Add Ticket"
        const val EVENT_ACTION_ADD_TICKETS = "Add Tickets"
        const val EVENT_ACTION_ADD_TICKETS_SUCCESS = "Add Ticket Success"
        const val EVENT_ACTION_ADD_TICKET_SUCCESS = "Add Ticket Success"
        const val EVENT_ACTION_ADD_TICKET_FAILURE = "Add Ticket Failure"
        const val EVENT_ACTION_ADD_TICKET_BRAND_LEVEL = "Add Mobile Tickets Tapped"
        const val EVENT_ACTION_ADD_TICKET_TAP_HELP_ICON = "Order ID Tooltip"
        const val EVENT_ACTION_ADD_TICKET_TAP_HELP_ICON_TAPPED = "Order ID Tooltip Tapped"
        const val EVENT_ACTION_MY_MOBILE_TICKET_TAPPED = "My Mobile Ticket Tapped"
        const val EVENT_ACTION_NO_TICKETS_EMPTY_STATE = "No Tickets Empty State"
        const val EVENT_ACTION_SHOP_TICKETS = "Shop Tickets"
        const val EVENT_ACTION_SHOP_TICKETS_TAPPED = "Shop Tickets Tapped"
        const val EVENT_ACTION_TCKETS_AND_VOUCHERS_TOOLTIP = "Mobile Tickets and Vouchers Tooltip"
        const val EVENT_ACTION_QSMART_REDEMPTION = "QSmart Redemption"
        const val EVENT_ACTION_SAVE_LOCATION = "Save Location"
        const val EVENT_ACTION_VIEW_SAVED_LOCATION = "View Saved Location"
        const val EVENT_ACTION_FORGET_SAVED_LOCATION = "Forget Saved Location"
        const val EVENT_ACTION_ALL_DESTINATIONS_TILE = "All Destinations Tile"
        const val EVENT_ACTION_DINING_TILE = "Dining Locations Tile"
        const val EVENT_ACTION_EVENTS_TILE = "Events and Activities Tile"
        const val EVENT_ACTION_RIDES_TILE = "Ride Wait Times Tile"
        const val EVENT_ACTION_TICKETS_TILE = "Buy Tickets and More Tile"
        const val EVENT_ACTION_HOME_DEFAULT_DISPLAYED = "Home Default Card Displayed"
        const val EVENT_ACTION_HOME_DEFAULT_CARD_TAPPED = "Home Default Card Tapped"
        const val EVENT_ACTION_MAP_CARD_DISPLAYED = "Map Card Displayed"
        const val EVENT_ACTION_MAP_CARD_TAPPED = "Map Card Tapped"
        const val EVENT_ACTION_RWT_ANONYMOUS_USER_PROMPT_SHOWN = "RWT Anonymous User Prompt Shown"
        const val EVENT_ACTION_RWT_ANONYMOUS_USER_PROMPT_TAPPED = "RWT Anonymous User Prompt Tapped"
        const val EVENT_ACTION_RWT_LOCATION_SERVICES_DISABLED_PROMPT_SHOWN = "RWT Location Services Disabled Prompt Shown"
        const val EVENT_ACTION_RWT_LOCATION_SERVICES_DISABLED_PROMPT_TAPPED = "RWT Location Services Disabled Prompt Tapped"
        const val EVENT_ACTION_RWT_OUT_OF_VENUE_PROMPT_SHOWN = "RWT Out of Venue Prompt Shown"
        private const val EVENT_ACTION_SELECT_VENUE = "Select Venue"
        private const val EVENT_ACTION_PARK_HOURS_FROM_HOME = "Park Hours from Home"
        private const val EVENT_ACTION_PARK_HOURS_FROM_INFO = "Park Hours from Info"
        private const val EVENT_ACTION_PARK_HOURS_GET_DIRECTIONS = "Get Directions"
        private const val EVENT_ACTION_PARK_HOURS_DATE_SCROLL = "Date Scroll"
        private const val EVENT_ACTION_PARK_HOURS_DATE_SWIPED = "Date Swiped"
        private const val EVENT_ACTION_MESSAGES_BARCODE_REDEEM_NOW_TAPPED = "Redeem Now Tapped"
        private const val EVENT_ACTION_FOOD_AND_BEVERAGE_DISCOUNT_REMOVE_TAPPED = "Remove Tapped"
        private const val EVENT_ACTION_FOOD_AND_BEVERAGE_DISCOUNT_APPLIED_SUCCESSFULLY = "Discount Applies Successfully"
        private const val EVENT_ACTION_FOOD_AND_BEVERAGE_APPLY_TO_ORDER = "Apply to Order"
        private const val EVENT_ACTION_FOOD_AND_BEVERAGE_CREATE_ORDER_CUSTOMIZE_ITEM = "Customize Item"
        private const val EVENT_ACTION_FOOD_AND_BEVERAGE_CREATE_ORDER_CONTINUE_TO_BILLING = "Continue to Billing"
        private const val EVENT_ACTION_FOOD_AND_BEVERAGE_ENABLE_LOCATION_SERVICES = "Enable Location Services"
        private const val EVENT_ACTION_FOOD_AND_BEVERAGE_BILLING_ROOM_NUMBER_TOOLTIP = "Room Number Tooltip"
        private const val EVENT_ACTION_FOOD_AND_BEVERAGE_LOCATION_SERVICES_NOTIFICATION = "Location Services Notification"
        private const val EVENT_ACTION_FOOD_AND_BEVERAGE_NUTRITION_FACTS = "Nutrition Facts and Allergens"
        /**
         * The trailing space separates this prefix from the POI name that
         * reportPoiAssociatedEvents appends.
         */
        private const val EVENT_ACTION_ASSOCIATED_EVENT_TO_POI = "View Events from "
        private const val EVENT_ACTION_BLUETOOTH_ENABLED = "Bluetooth Enabled"
        private const val EVENT_ACTION_LOCATION_SERVICES_ENABLED = "Location Services Enabled"
        private const val EVENT_ACTION_USER_LOCATION = "User Location"
        private const val EVENT_ACTION_POI_SEARCH = "POI Search"
        private const val EVENT_ACTION_USER_PREFERENCES_INCOMPLETE_STATE_NOTIFICATION = "Incomplete State Notification"
        private const val EVENT_ACTION_USER_PREFERENCES_ADD_PREFERENCES = "Add Preferences"
        private const val EVENT_ACTION_USER_PREFERENCES_EDIT_PREFERENCES = "Edit Preferences"
        private const val EVENT_ACTION_USER_PREFERENCES_COMPLETE_STATE_NOTIFICATION = "Complete Preferences Notification"
        private const val EVENT_LABEL_USER_PREFERENCES_DISMISS = "Dismiss"
        private const val EVENT_LABEL_USER_PREFERENCES_COMPLETE_NOW = "Complete Now"
        private const val EVENT_LABEL_USER_PREFERENCES_BRAND = "Brand"
        private const val EVENT_LABEL_USER_PREFERENCES_VENUE = "Venue"
        private const val EVENT_ACTION_USER_PREFERENCES_VIEW_PREFERENCES = "View Preferences"
        private const val EVENT_ACTION_USER_PREFERENCES_CLOSE_PREFERENCES = "Close Preferences"
        private const val EVENT_ACTION_USER_PREFERENCES_SUBMIT_PREFERENCES = "Submit Preferences"
        private const val EVENT_ACTION_FOOD_AND_BEVERAGE_ORDER_HISTORY = "Order History"
        private const val EVENT_ACTION_FOOD_AND_BEVERAGE_ADD_TO_ORDER = "Add to Order"
        private const val EVENT_ACTION_FOOD_AND_BEVERAGE_TAPPED_VIEW_ORDER = "Tapped View Order"
        private const val EVENT_ACTION_FOOD_AND_BEVERAGE_EDIT_ORDER = "Edit Order from Cart"
        private const val EVENT_ACTION_FOOD_AND_BEVERAGE_REMOVE_ORDER = "Remove Order from Cart"
        private const val EVENT_ACTION_FOOD_AND_BEVERAGE_TAPPED_CHECKOUT = "Tapped Checkout"
        private const val EVENT_ACTION_FOOD_AND_BEVERAGE_APPLY_A_PASS_DISCOUNT_TAPPED = "Apply a pass to find discounts Tapped"
        private const val EVENT_ACTION_FOOD_AND_BEVERAGE_FIND_DISCOUNT_TAPPED = "Find Discounts Tapped"
        private const val EVENT_ACTION_FOOD_AND_BEVERAGE_FIND_DISCOUNT_ERROR = "Find Discounts Error"
        private const val EVENT_ACTION_FOOD_AND_BEVERAGE_ORDER_NOW_CLOSED = "Order Now - Closed Notification"
        private const val EVENT_ACTION_FOOD_AND_BEVERAGE_BILLING_SUBMIT_ORDER = "Submit Order"
        private const val EVENT_ACTION_FOOD_AND_BEVERAGE_ORDER_COMPLETE_PHONE_CONTACT = "Phone Contact"
        private const val EVENT_ACTION_FOOD_AND_BEVERAGE_ERROR_MESSAGES = "Food and Beverage Error Messages"
        private const val EVENT_ACTION_FOOD_AND_BEVERAGE_SEASON_PASSHOLDER_DISCOUNT_TAPPED = "Season Passholder Discount Tapped"
        private const val EVENT_ACTION_FOOD_AND_BEVERAGE_SEASON_PASSHOLDER_DISCOUNT_APPLIED = "Season Passholder Discount Applied"
        private const val EVENT_ACTION_FOOD_AND_BEVERAGE_ORDER_NOW = "Order Now"
        private const val EVENT_ACTION_FOOD_AND_BEVERAGE_ADD_A_CARD_FOR_PAYMENT_SUCCESS = "Add a Card for Payment Success"
        private const val EVENT_ACTION_FOOD_AND_BEVERAGE_CHECKIN_ORDER_SUCCESS = "Checkin Order Success"
        private const val EVENT_ACTION_FOOD_AND_BEVERAGE_HOME_CHECKIN_NOTIFICATION = "Home Food and Beverage Checkin Notification"
        private const val EVENT_ACTION_FOOD_AND_BEVERAGE_HOME_CHECKIN_TAPPED = "Home Food and Beverage Checkin Tapped"

        // Default events
        private const val EVENT = "EVENT"
        /**
         * Custom-dimension slot that the takeover methods fill with the theme id; unlike the venue
         * indices, it is a fixed constant rather than a value read from resources.
         */
        const val CUSTOM_DIMENSION_TAKEOVER_EVENT = 1
    }
}
