package io.te2.refapp

import android.view.View
import com.renvodex.android.te2.maps.activity.WalkingDirectionsActivity
import com.renvodex.android.te2.user.navigation.UserNavHostFragmentHolder
import com.renvodex.te2.core.carfinder.CarFinderListener
import com.renvodex.te2.core.livedata.EventObserver
import com.renvodex.te2.core.model.Response
import com.renvodex.te2.core.model.openinghours.DayHours
import io.te2.defaults.BaseApplication
import io.te2.defaults.BaseNavigationActivity
import io.te2.refapp.analytics.HomeNavigationAnalytics
import io.te2.refapp.user.AppDranoRenManager
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import te2.io.commerce.CommerceRepository

/**
 * Activity that wires the events, opening-hours and food-and-beverage view models to the UI and to
 * analytics. Each observer is bound to this activity's lifecycle.
 */
class NavigationActivity : BaseNavigationActivity(), NavigationListener, CarFinderListener, CoroutineScope,
    AppDranoRenManager.DranoRenModuleAppRepositoryBridge, UserNavHostFragmentHolder {

    private var toolbarDelegate: BaseNavigationActivity.ToolBarDelegate? = null

    /**
     * Analytics observers use getContentIfNotHandled, while toolbar, title and tab observers use
     * peekContent. Keep that split when adding an observer, because the two calls treat an event
     * differently.
     */
    private fun observeEvents2ViewModel() {
        events2ViewModel.apply {
            // report events filter selected to analytics
            // Analytics item selected via tabs, item click etc
            onEventFilterSelectedLiveData.observe(this@NavigationActivity) {
                val tabIndex = it?.peekContent()
                // Tab index mapping is 0 = "Today", 1 = "Trending", 2 = "Day Selection". Each tab
                // sends two reports, a filter event and a home navigation item. A null index or
                // any other value sends nothing.
                if (tabIndex == 0) {
                    BaseApplication.instance.googleAnalytics.eventsFilterApplied("Today")
                    HomeNavigationAnalytics.sendHomeAnalyticsItem(
                        this@NavigationActivity,
                        HomeNavigationAnalytics.HomeNavigationAnalyticsItem.EventList,
                        selectedVenueId, isUserInVenue(), ""
                    )
                } else if (tabIndex == 1) {
                    BaseApplication.instance.googleAnalytics.eventsFilterApplied("Trending")
                    HomeNavigationAnalytics.sendHomeAnalyticsItem(
                        this@NavigationActivity,
                        HomeNavigationAnalytics.HomeNavigationAnalyticsItem.EventListTrending,
                        selectedVenueId, isUserInVenue(), ""
                    )
                } else if (tabIndex == 2) {
                    BaseApplication.instance.googleAnalytics.eventsFilterApplied("Day Selection")
                    HomeNavigationAnalytics.sendHomeAnalyticsItem(
                        this@NavigationActivity,
                        HomeNavigationAnalytics.HomeNavigationAnalyticsItem.EventCal,
                        selectedVenueId, isUserInVenue(), ""
                    )
                }
            }

            // report to analytics event item from today tab clicked
            reportEventItemClickedLiveData.observe(this@NavigationActivity) {
                it?.getContentIfNotHandled()?.let { completeEvent ->
                    googleAnalytics.todayEventTapped(completeEvent)
                }
            }

            // report to analytics event item from selected date tab clicked
            reportSelectedDateEventItemClickedLiveData.observe(this@NavigationActivity) {
                it?.getContentIfNotHandled()?.let { completeEvent ->
                    googleAnalytics.selectedDateEventTapped(completeEvent)
                }
            }

            // report to analytics no event to show for selected date
            reportNoEventsForSelectedDateLiveData.observe(this@NavigationActivity) {
                it?.getContentIfNotHandled()?.let { selectedDate ->
                    googleAnalytics.selectedDateNoEventToShow(selectedDate)
                }
            }

            // report to analytics loading events for selected date
            reportSelectedDateLoadingFailedLiveData.observe(this@NavigationActivity) {
                it?.getContentIfNotHandled()?.let { selectedDate ->
                    googleAnalytics.selectedDateLoadingFailed(selectedDate)
                }
            }

            // report to analytics no event to show for today tab
            reportNoEventsForTodayLiveData.observe(this@NavigationActivity) {
                it?.getContentIfNotHandled()?.let { noEventToShow ->
                    if (noEventToShow)
                        googleAnalytics.todayNoEventToShow()
                }
            }
            //report to analytics when Trending Cards are tapped -
            onReportTrendingEventItemClicked.observe(this@NavigationActivity) {
                it?.getContentIfNotHandled()?.let { eventName ->
                    googleAnalytics.trendingEventTapped(eventName)
                }
            }
            //report to analytics when No Trending Events to Show are Shown
            onReportNoTrendingEventsShown.observe(this@NavigationActivity) {
                it?.getContentIfNotHandled()?.let { noEventToShow ->
                    if (noEventToShow)
                        googleAnalytics.trendingEventsNotShown()
                }
            }
            // Analytics with selectedDate
            selectedCalendarDate.observe(this@NavigationActivity) {
                // The date is formatted with Locale.US so the digits and pattern stay the same
                // whatever the device locale. Day and month are zero-padded, so month 3, day 5
                // gives "03/05/" followed by the four-digit year.
                it?.peekContent()?.let { selectedDate ->
                    googleAnalytics.calendarSelectedDate(
                        SimpleDateFormat("MM/dd/yyyy", Locale.US)
                            .format(selectedDate)
                    )
                }
            }

            // Hide appbar when event selected (case - today and trending tab)
            onEventSelectedLiveData.observe(this@NavigationActivity) {
                it?.peekContent()?.let {
                    hideAppToolbarInActivity()
                }
            }

            // hide appbar when event selected fro selected date tab
            onSelectedDateEventSelectedLiveData.observe(this@NavigationActivity) {
                it?.peekContent()?.let {
                    hideAppToolbarInActivity()
                }
            }

            // show event details when navigated to this screen via deeplink
            onEventSelectedFromActivityLiveData.observe(this@NavigationActivity) {
                // Deeplink path: the event detail is shown first, then the toolbar is hidden. The
                // tab-driven paths above only hide the toolbar.
                it?.peekContent()?.let { eventId ->
                    showEvents(eventId)
                    hideAppToolbarInActivity()
                }
            }

            // Event details shown and analytics to be reported
            onEventDetailsPageViewedLiveData.observe(this@NavigationActivity) {
                it?.getContentIfNotHandled()?.let { completeEvent ->
                    BaseApplication.instance.googleAnalytics
                        .eventDetailsPageViewed(completeEvent.title)
                }
            }
            //Analytics reporting when featured event card is tapped on Today Page
            onFeaturedEventTappedLiveData.observe(this@NavigationActivity) {
                it?.getContentIfNotHandled()?.let { featuredEventTitle ->
                    BaseApplication.instance.googleAnalytics
                        .featuredEventTapped(featuredEventTitle)
                }
            }
            //Analytics reporting whether a featured event is shown
            isFeaturedEventShownLiveData.observe(this@NavigationActivity) {
                // Both true and false are forwarded, so the report records absence as well as
                // presence.
                it?.getContentIfNotHandled()?.let { true_or_false ->
                    BaseApplication.instance.googleAnalytics
                        .isFeatureEventPresent(true_or_false)
                }
            }
            // Dialog shown and analytics to be reported
            onMultipleLocationDetailsShowPrompt.observe(this@NavigationActivity) {
                it?.getContentIfNotHandled()?.let { showDialog ->
                    googleAnalytics.multiLocationDetailShowPrompt(showDialog)
                }
            }
            // Multi-Location picker shown and analytics to be reported
            onMultipleLocationDetails.observe(this@NavigationActivity) {
                it?.getContentIfNotHandled()?.let { locationDetail ->
                    googleAnalytics.multiLocationDetails(locationDetail)
                }
            }
            // Single Location Details page shown and analytics to be reported
            onLocationDetails.observe(this@NavigationActivity) {
                it?.getContentIfNotHandled()?.let { locationDetail ->
                    googleAnalytics.locationDetails(locationDetail)
                }
            }
            // Single Location Details page Get Directions tapped and analytics to be reported
            reportLocationDirectionTapped.observe(this@NavigationActivity) {
                it?.getContentIfNotHandled()?.let { locationDetail ->
                    googleAnalytics.locationDirections(locationDetail)
                }
            }
            // Multi Location Details page Get Directions to >=2 Locations tapped and analytics to be reported
            reportMultipleLocationDirectionsTapped.observe(this@NavigationActivity) {
                it?.getContentIfNotHandled()?.let { locationTitleID ->
                    googleAnalytics.multipleLocationDirections(locationTitleID)
                }
            }
            // Show Event Location detail on opening locations page
            showPoiDetail.observe(this@NavigationActivity) {
                it?.getContentIfNotHandled()?.let { poi ->
                    showPoiDetailFragment(poi, false)
                }
            }
            //cta of event tapped
            onCTAClicked.observe(this@NavigationActivity) {
                // The report and the custom tab need both a callToAction and a link. If either is
                // null, the event is still consumed and nothing happens.
                it?.getContentIfNotHandled()?.also { completeEvent ->
                    completeEvent.callToAction?.let { callToAction ->
                        callToAction.link?.let { link ->
                            googleAnalytics.eventCTATapped(completeEvent.title, callToAction.label)
                            showCustomTab(link)
                        }
                    }
                }
            }
            // Event search tapped - hide toolbar and report to analytics
            onSearchPressedLiveData.observe(this@NavigationActivity) { event ->
                event?.peekContent()?.also {
                    hideAppToolbarInActivity()
                    googleAnalytics.eventsSearchTapped()
                }
            }
            // Event Category filter tapped - analytics
            reportEventCategoryClickedLiveData.observe(this@NavigationActivity) {
                it?.getContentIfNotHandled()?.also { eventCategory ->
                    googleAnalytics.eventCategoryClicked(eventCategory)
                    // A category click makes the app bar visible again, undoing the hide done on
                    // search and event selection.
                    appBarLayout?.visibility = View.VISIBLE
                }
            }
            // No event in category when filter tapped or search query submitted - analytics
            reportNoEventCategoryDataLiveData.observe(this@NavigationActivity) {
                it?.getContentIfNotHandled()?.also {
                    googleAnalytics.eventCategoryNoData()
                }
            }
            // To change title in toolbar when View All / Category List item is tapped ( Toolbar Title Change - Today)
            categoryEventsListFragmentShowTitleLiveData.observe(this@NavigationActivity) {
                it?.peekContent()?.also {
                    // The title comes straight from the event payload and is shown with the flag
                    // set to true.
                    getToolbarDelegate()?.showTitle(it,true)
                }
            }
            // Report click on event search
            reportEventSearchClickedLiveData.observe(this@NavigationActivity) {
                it?.getContentIfNotHandled()?.also { eventCategory ->
                    googleAnalytics.eventSearchClicked(eventCategory)
                }
            }
            // Report when Search Result Data is empty
            reportNoEventSearchDataLiveData.observe(this@NavigationActivity) {
                it?.getContentIfNotHandled()?.also {
                    googleAnalytics.eventSearchNoData()
                }
            }
            // Report when clearSearchResultData is called from event search page
            reportClearSearchResultDataLiveData.observe(this@NavigationActivity) {
                it?.getContentIfNotHandled()?.also {
                    googleAnalytics.eventClearSearch()
                }
            }
            // Report action of user when typing search query
            reportSearchQueryLiveData.observe(this@NavigationActivity) {
                it?.getContentIfNotHandled()?.also { query ->
                    googleAnalytics.eventSearchQueryTyped(query)
                }
            }
            // Show walking directions to the poi
            showPoiWalkingPathLiveData.observe(this@NavigationActivity) {
                // A poi without an id is consumed and no walking-directions screen is opened.
                it?.getContentIfNotHandled()?.also {poi ->
                    poi.id?.also { poiId ->
                        startActivity(
                            WalkingDirectionsActivity.createIntent(
                                this@NavigationActivity.applicationContext,
                                poiId
                            ))
                    }
                }
            }
            // event details page - add to calendar google analytics
            onAddToCalendarTapped.observe(this@NavigationActivity) {
                // No null check or unwrapping here, so every emission is reported, including a
                // null one.
                googleAnalytics.eventAddToCalendarTapped()
            }
            onAddToCalendarError.observe(this@NavigationActivity) {
                // The value is used as-is, not unwrapped from an event, so only a null value is
                // skipped.
                it?.also { eventName ->
                    googleAnalytics.eventAddToCalendarError(
                        eventName
                    )
                }
            }
        }
    }

    private fun observeVenueOpeningTimes() {
        // Hours are cleared first, so nothing stale is shown before the first emission. If
        // hoursViewModel or its live data is null, the hours stay cleared.
        setOpeningHours(null)
        hoursViewModel?.parkHoursDataLiveData?.observe(this, androidx.lifecycle.Observer { dayHours ->
            setOpeningHours(dayHours)
        })
    }

    /**
     * A null value is passed through to the home venue view model unchanged.
     */
    fun setOpeningHours(openingHours: Response<DayHours>?) {
        mHomeVenueViewModel.setOpeningHours(openingHours)
    }

    fun setOrderCompleteBanner(isPending: Boolean, orderId: String, poiName: String) {
        mHomeVenueViewModel.setOrderCompleteBanner(isPending, orderId, poiName)
    }

    fun dismissOrderCompleteBanner() {
        mHomeVenueViewModel.dismissOrderCompleteBanner()
    }

    private fun observeFoodAndBevViewModel() {
        // The order-complete banner is shown only when orderId, isPending and poiMenuName are all
        // non-null. Otherwise the event is dropped without any banner change.
        foodAndBeverageViewModel.orderCompleteLiveData.observe(this, EventObserver {
            val orderId = it.orderId
            val pending = it.isPending
            val poiMenuName = it.poiMenuName
            if (orderId != null && pending != null && poiMenuName != null) {
                setOrderCompleteBanner(pending, orderId, poiMenuName)
            }
        })

        // This live data lives on CommerceRepository rather than a view model, but it is still
        // observed with this activity as the lifecycle owner.
        CommerceRepository.dismissOrderCompleteLiveData.observe(this, EventObserver {
            // Only true dismisses the banner. A false value leaves it as it is.
            if (it) {
                dismissOrderCompleteBanner()
            }
        })
    }
}
