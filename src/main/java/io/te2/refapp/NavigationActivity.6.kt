package io.te2.refapp

import android.view.View
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.solleto.home.model.HomeWebViewDetails
import com.renvodex.android.te2.user.navigation.UserNavHostFragmentHolder
import com.renvodex.te2.core.carfinder.CarFinderListener
import com.renvodex.te2.core.customtab.displayChromeCustomTab
import com.renvodex.te2.core.livedata.EventObserver
import com.renvodex.te2.core.model.FromHomeConfig
import com.renvodex.te2.core.model.UpSellConfig
import io.te2.defaults.BaseApplication
import io.te2.defaults.BaseNavigationActivity
import io.te2.defaults.util.BottomNavigationQueueBadge
import io.te2.qsmart.QSmartModule
import io.te2.refapp.analytics.HomeNavigationAnalytics
import io.te2.refapp.home.HomeFragment
import io.te2.refapp.remoteConfig.RemoteConfigRepository
import io.te2.refapp.user.AppDranoRenManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import te2.io.commerce.foodandbeverage.activity.FoodAndBevActivity
import te2.io.commerce.fragment.ChooseMenuFragment

class NavigationActivity : BaseNavigationActivity()
    , NavigationListener
    , CarFinderListener
    , CoroutineScope
    , AppDranoRenManager.DranoRenModuleAppRepositoryBridge
    , UserNavHostFragmentHolder {

    private var homeFragment: HomeFragment? = null

    private var homeWeatherVenueDetail: HomeWebViewDetails? = null
    private var homeWebcamVenueDetail: HomeWebViewDetails? = null

    private fun setupHome() {
        val homeFragment = HomeFragment.newInstance()

        // Runs on every start of the home fragment, including a return from the back stack. Each
        // start resets the toolbar to its home state and shows the bottom bar again.
        homeFragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                showVenueSwitcher()
                setShowMessagesAction(true)
                setMapSearchVisible(false)
                invalidateOptionsMenu()

                bottomNavigationView?.run {
                    visibility = View.VISIBLE
                    this@NavigationActivity.invalidateOptionsMenu()
                    // This only acts when home is already the selected id. The menu item can still
                    // be unchecked, so it is checked directly and the selection itself is left as
                    // it is.
                    if (selectedMenuItemId == io.te2.defaults.R.id.action_nav_home) {
                        val homeMenuItem = this.menu.findItem(io.te2.defaults.R.id.action_nav_home)
                        if (homeMenuItem.isCheckable && !homeMenuItem.isChecked) {
                            homeMenuItem.isChecked = true
                        }
                    }
                }
            }
        })
        // The field holds the very instance whose lifecycle carries the observer above.
        this.homeFragment = homeFragment

        mHomeVenueViewModel.run {
            eventWrapperSelectedLiveData.observe(this@NavigationActivity, EventObserver {
                events2ViewModel.setSelectedEventFromActivity(it.id)
            })

            messageSelectedLiveData.observe(this@NavigationActivity, EventObserver {
                onMessageSelected(it)
            })

            openingHoursSelectedLiveData.observe(this@NavigationActivity, EventObserver {
                onOpeningHoursSelected()
            })

            liftsTrailsSelectedLiveData.observe(this@NavigationActivity, EventObserver {
                openLiftsTrailsFragment(it.listOfActivitiesSort, it.currentItem)
            })

            // A plain observer rather than an EventObserver, so the latest webcam details are
            // cached on every change.
            webCamDetailsLiveData.observe(this@NavigationActivity) {
                homeWebcamVenueDetail = it
            }

            rideUpgradeSelectedLiveData.observe(this@NavigationActivity, EventObserver {
                navigationActivityViewModel.showPurchaseUpgrade()
            })

            emergencySkiPatrolSelectedLiveData.observe(this@NavigationActivity, EventObserver {
                openEmergencySkiPatrolFragment()
            })

            // An empty link from the tile falls back to the link in the string resource.
            onExternalLinkNavTileSelectedLiveData.observe(this@NavigationActivity, EventObserver { link ->
                showCustomTab(link.ifEmpty { getString(R.string.external_link_nav_tile_link) })
            })

            onWebCamWebViewNavTileSelectedLiveData.observe(this@NavigationActivity, EventObserver {
                showCustomTab(getString(R.string.home_nav_tile_webcam_link))
            })

            parkingAvailabilitySelectedLiveData.observe(this@NavigationActivity, EventObserver {
                openParkingAvailabilityPage()
            })

            // Caches the latest weather details for the weather tile tap below.
            weatherDetailsLiveData.observe(this@NavigationActivity) {
                homeWeatherVenueDetail = it
            }

            weatherSelectedLiveData.observe(this@NavigationActivity, EventObserver {

                // If no weather details have arrived yet, the tap does nothing.
                homeWeatherVenueDetail?.run {
                    openHomeWebView(this)
                }

            })

            onAllVenuesTileClick.observe(this@NavigationActivity) {
                onBackPressed()
                optionClicked("All Destinations Tile")
            }

            onEventTileClick.observe(this@NavigationActivity) {
                showEvents()
                googleAnalytics.eventListPageViewed()
                optionClicked("Events and Activities Tile")
            }

            onDiningTileClick.observe(this@NavigationActivity) {
                showDining()
                optionClicked("Dining Locations Tile")
                HomeNavigationAnalytics.sendHomeAnalyticsItem(
                    this@NavigationActivity,
                    HomeNavigationAnalytics.HomeNavigationAnalyticsItem.HomeDining,
                    selectedVenueId,
                    isUserInVenue(),
                    "")
            }

            onAlterraActivitiesTileClick.observe(this@NavigationActivity){
                showAlterraActivities()
                optionClicked("Map Card Tapped")
                HomeNavigationAnalytics.sendHomeAnalyticsItem(
                    this@NavigationActivity,
                    HomeNavigationAnalytics.HomeNavigationAnalyticsItem.Map,
                    selectedVenueId,
                    isUserInVenue(),
                    "")
            }

            onWaitTimesTileClick.observe(this@NavigationActivity) {
                showRideWaitTimes()
                optionClicked("Ride Wait Times Tile")
                HomeNavigationAnalytics.sendHomeAnalyticsItem(
                    this@NavigationActivity,
                    HomeNavigationAnalytics.HomeNavigationAnalyticsItem.HomeRWT,
                    selectedVenueId,
                    isUserInVenue(),
                    "")
            }

            onBuyTicketsTileClick.observe(this@NavigationActivity) {
                showCommerce(false)
                optionClicked("Buy Tickets and More Tile")
                HomeNavigationAnalytics.sendHomeAnalyticsItem(
                    this@NavigationActivity,
                    HomeNavigationAnalytics.HomeNavigationAnalyticsItem.HomeStore,
                    selectedVenueId,
                    isUserInVenue(),
                    "")
            }

            onHomeMapHeroImageClick.observe(this@NavigationActivity) {
                // When the remote flag is off, taps on the hero image are ignored. Venues without
                // a fixed category get null.
                if (RemoteConfigRepository.isHomeHeroImageClickEnabled()) {
                    // Some venues open the map on a fixed target category
                    showMaps(null, false, when (selectedVenueId) {
                        "GV_VW" -> "260c3490-dcf5-4cb6-820f-bd6539133bec"
                        "GV_NV" -> "54721def-c09b-59b7-b597-721fd0f569c5"
                        else -> null
                    })
                }
            }

            mapNavTileSelectedLiveData.observe(this@NavigationActivity) {
                showMaps(it.peekContent())
            }

            onHomeDefaultCardClickLiveData.observe(this@NavigationActivity, EventObserver {
                // The first matching branch wins: ski resort, then theme park, then the "PN_PNS"
                // venue, then dining. Each branch returns the bottom bar id of the screen it
                // opened, so the tab matches the screen.
                val navigationIdToSelect = when{
                    BaseApplication.instance.defaultsModuleConfig.isSkiResort -> {
                        showInfo()
                        R.id.action_nav_info
                    }

                    BaseApplication.instance.defaultsModuleConfig.isThemePark -> {
                        showCommerce(false)
                        R.id.action_nav_commerce
                    }

                    BaseApplication.instance.selectedVenueId == "PN_PNS" -> {
                        showInfo()
                        R.id.action_nav_info
                    }

                    else -> {
                        showDining()
                        R.id.action_nav_dining
                    }

                }
                setSelectedMenuItemId(navigationIdToSelect)
                optionClicked("Home Default Card Tapped")
            })

            onVenuInfoTileClick.observe(this@NavigationActivity) {
                // The info tab is marked first. "VRTP_AOS" then gets the map with "INFO" in place
                // of the info screen.
                setSelectedMenuItemId(R.id.action_nav_info)
                if (selectedVenueId == "VRTP_AOS") {
                    showMaps(null, true, "INFO")
                }else{
                    showInfo()
                }
            }

            onLiveMapAndTrackingTileClick.observe(this@NavigationActivity) {
                // Launched in lifecycleScope, so the work is cancelled when the activity is
                // destroyed.
                this@NavigationActivity.lifecycleScope.launch {
                    runLiveMapAndTracking(this@NavigationActivity)
                }
            }

            onFodAndBevOrderBannerClick.observe(this@NavigationActivity) {
                FoodAndBevActivity.startActivityFromBanner(this@NavigationActivity, it!!)
            }

            onHomeVirtualQueueClick.observe(this@NavigationActivity){
                // Matches on the string resource id of the tapped label. Any other id does
                // nothing.
                when(it){
                    R.string.home_virtual_queue_sign_in_now ->{
                        this@NavigationActivity.lifecycleScope.launch {
                            runVirtualQueueSignIn(this@NavigationActivity)
                        }
                    }
                    R.string.home_virtual_queue_reserve_now ->{
                        showMaps(null, true, null)
                    }
                    R.string.home_virtual_queue_buy_now ->{
                        // For the VRTP client, "buy now" opens the map, the same as "reserve now".
                        if (FlavorManager.isTargetClient(FlavorManager.Client.VRTP)) {
                            showMaps(null, true, null)
                        } else {
                            navigationActivityViewModel.showPurchaseUpgrade()
                        }
                    }
                }
            }

            onHomeActiveVirtualQueueClick.observe(this@NavigationActivity){
                // Null content ends the handler without navigating.
                val config = it.getContentIfNotHandled() ?: return@observe
                // Hybrid queueing opens an external tab that carries the auth token. Otherwise
                // management stays in the app, keyed by POI and reservation.
                if (QSmartModule.isHybridQueueing()) {
                    this@NavigationActivity.displayChromeCustomTab(QSmartModule.getHybridQueueingPurchaseUpgradeOrReserveURL(config.reservations.poiId, BaseApplication.instance.authToken))
                } else {
                    showVirtualQueueManagement(FromHomeConfig(config.reservations.poiId, config.reservations.reservationId))
                }
            }

            onHomeUpSellCTAClick.observe(this@NavigationActivity){
                showVirtualQueueManagement(UpSellConfig(null, it.reservations.poiId))
            }
            onHomeAddTicketsCTAClick.observe(this@NavigationActivity, EventObserver{
                goToAddTicketManual()
                // The user tab is marked checked after the navigation, without selecting it again.
                // A missing menu or item is skipped.
                bottomNavigationView?.run {
                    menu?.run {
                        val userMenuItem = findItem(io.te2.defaults.R.id.action_nav_user)
                        if (userMenuItem?.isCheckable == true && !userMenuItem.isChecked) {
                            userMenuItem.isChecked = true
                        }
                    }
                }
            })

            showVirtualQueueBadgeLiveData.observe(this@NavigationActivity, EventObserver { shouldShow ->
                bottomNavigationView?.run {
                    if(shouldShow){
                        BottomNavigationQueueBadge.showBadge(this, this@NavigationActivity, this@NavigationActivity.resources)
                    }else{
                        BottomNavigationQueueBadge.removeBadge(this, 0)
                    }
                }
            })

            onFoodAndBevHomeCardClickLiveData.observe(this@NavigationActivity){
                val baseStoreUrl = RemoteConfigRepository.getFoodAndBevStoreBaseURL()
                // Any non-empty base URL, even one of spaces only, goes to the custom tab. Only an
                // empty one uses the in-app menu.
                if((baseStoreUrl.length > 0)){
                    continueToFoodAndBevChromeCustomTab(baseStoreUrl, RemoteConfigRepository.isFoodAndBevUserSignInRequired())
                } else {
                    val chooseMenuFragment = ChooseMenuFragment.newInstance()

                    with(supportFragmentManager.beginTransaction()) {
                        // Pushed onto the back stack under the class name, so back returns to the
                        // previous screen.
                        addToBackStack(ChooseMenuFragment::class.java.name)
                        // Custom animations apply only to operations added after this call, so it
                        // has to come before replace. The order is enter slide in, no exit, no pop
                        // enter, pop exit slide out.
                        setCustomAnimations(android.R.anim.slide_in_left, 0, 0, android.R.anim.slide_out_right)
                        replace(R.id.container, chooseMenuFragment)
                        commit()
                    }
                }
            }

            homeMoneyCardCtaClickedLiveData.observe(this@NavigationActivity) {
                navigateToMoneyCard()
            }

            homeColorVisionCardCtaClickedLiveData.observe(this@NavigationActivity) {
                navigateToColorVision()
            }

            homeSurveyCtaClickedLiveData.observe(this@NavigationActivity) {
                navigateToSurvey()
            }

            homeFastPassCtaClickedLiveData.observe(this@NavigationActivity){
                navigateToFastPassDetails()
            }
        }

    }

    // Every home tile reports through here with its own fixed label.
    private fun optionClicked(option: String) {
        BaseApplication.instance.googleAnalytics.onEnhancedHPOptionClicked(option)
    }

}
