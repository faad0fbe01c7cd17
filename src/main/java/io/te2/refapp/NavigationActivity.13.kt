package io.te2.refapp

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.NavHostFragment
import com.solleto.home.model.MapPreselectCategoryAndPOIConfig
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.renvodex.android.te2.maps.fragment.MultiTrailMapFragment
import com.renvodex.android.te2.maps.fragment.PoiDetailFragment
import com.renvodex.android.te2.maps.mapx.MapXFragment
import com.renvodex.android.te2.user.navigation.UserNavHostFragmentHolder
import com.renvodex.te2.core.analytics.ActionAlertInterection
import com.renvodex.te2.core.analytics.AlertAlertType
import com.renvodex.te2.core.analytics.CancelAlertInteraction
import com.renvodex.te2.core.analytics.CoreAnalytics
import com.renvodex.te2.core.analytics.CoreAnalyticsEventFactory
import com.renvodex.te2.core.carfinder.CarFinderListener

import io.te2.defaults.BaseApplication
import io.te2.defaults.BaseNavigationActivity
import io.te2.defaults.util.FragmentUtil
import io.te2.refapp.analytics.HomeNavigationAnalytics
import io.te2.refapp.remoteConfig.RemoteConfigRepository
import io.te2.refapp.user.AppMappyManager
import io.te2.refapp.user.AppDranoRenManager
import io.te2.refapp.webview.WebViewFragment
import kotlinx.coroutines.CoroutineScope

import org.json.JSONArray
import te2.io.commerce.fragment.ChooseMenuFragment
import te2.io.commerce.fragment.DiningFragment
import te2.io.commerce.fragment.StoreFragment

class NavigationActivity : BaseNavigationActivity(), NavigationListener, CarFinderListener, CoroutineScope,
    AppDranoRenManager.DranoRenModuleAppRepositoryBridge, UserNavHostFragmentHolder {
    private var toolbarDelegate: BaseNavigationActivity.ToolBarDelegate? = null
    private var transientBottomSnackBar: Snackbar? = null

    fun showTrailMap() {
        val trailMap = MultiTrailMapFragment.newInstance()
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                io.te2.defaults.R.anim.slide_in_right,
                io.te2.defaults.R.anim.fade_out_anim,
                0,
                io.te2.defaults.R.anim.slide_out_right
            )
            .addToBackStack(MultiTrailMapFragment::class.java.name)
            .replace(io.te2.defaults.R.id.container, trailMap, "MultiTrailMapFragment")
            .commit()
    }

    fun showMappyTrailMapAndTracking(is3d: Boolean = true) {
        // A null result from the manager means nothing is shown.
        AppMappyManager.getMappyFragment(selectedVenueId, is3d)?.let { mappyFragment ->
            FragmentUtil.replaceFragment(this, mappyFragment, 0, true)
        }
    }

    fun showMappyTrailMapAndTrackingGroupManage() {
        AppMappyManager.getMappyGroupManageFragment(selectedVenueId)?.let { mappyFragment ->
            FragmentUtil.replaceFragment(this, mappyFragment, 0, true)
        }
    }

    override fun showCommerce(continueToChooseAMenu: Boolean) {
        setShowTicketIcon(false)
        // The transient snackbar is hidden so it does not stay over the store screen.
        transientBottomSnackBar?.view?.isVisible = false
        selectedMenuItemId = R.id.action_nav_commerce
        val fragment = setupCommerce(continueToChooseAMenu)
        // A new fragment is not yet added, so it replaces the container and pushes a back stack
        // entry named after StoreFragment.
        if (!fragment.isAdded) {
            showLogo(false)
            supportFragmentManager
                .beginTransaction()
                .addToBackStack(StoreFragment::class.java.simpleName)
                .replace(R.id.container, fragment)
                .commit()
            setShowMessagesAction(true)
            invalidateOptionsMenu()
            setupVenueTitle(View.GONE)
        } else if (fragment.isAdded) {
            supportFragmentManager
                .beginTransaction()
                .show(fragment)
        }
        HomeNavigationAnalytics.sendHomeAnalyticsItem(
            this,
            HomeNavigationAnalytics.HomeNavigationAnalyticsItem.Store,
            selectedVenueId,
            isUserInVenue(),
            ""
        )
    }

    private fun showWebMap(url: String) {
        val map = WebViewFragment.newInstance(url)
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                io.te2.defaults.R.anim.fade_in_anim,
                io.te2.defaults.R.anim.fade_out_anim,
                io.te2.defaults.R.anim.fade_in_anim,
                io.te2.defaults.R.anim.fade_out_anim
            )
            .addToBackStack(WebViewFragment::class.java.name)
            .replace(io.te2.defaults.R.id.container, map, "MapXFragment")
            .commit()
    }

    override fun showDining() {
        selectedMenuItemId = R.id.action_nav_dining
        setBottomNavCheckable(true)

        // Activity.runOnUiThread runs the block at once when already on the UI thread, and posts
        // it otherwise.
        runOnUiThread {
            showLogo(false)
            setShowMessagesAction(true)
        }
        showVenueSwitcher()

        // With no bottom navigation view, nothing is shown and no dining analytics are sent.
        bottomNavigationView?.let { navigationView ->
            if (navigationView.menu.findItem(R.id.action_nav_dining) == null) {
                // Without a dining tab, dining is shown as the map filtered to the "DINING"
                // category. Because that category is not blank, the web map path is never taken.
                showMaps(null, true, "DINING")
            } else {
                val frag = DiningFragment.newInstance(
                    RemoteConfigRepository.foodAndBevStoreBaseURL
                )
                supportFragmentManager.beginTransaction().apply {
                    setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                    addToBackStack(DiningFragment::class.java.simpleName)
                    replace(R.id.container, frag)
                    commit()
                }
                BaseApplication.getInstance().googleAnalytics.diningPageViewed()
            }
        }
        setupVenueTitle(3)
    }

    /**
     * Each call builds a new StoreFragment from the remote config values as they are at that
     * moment.
     */
    private fun setupCommerce(continueToChooseAMenu: Boolean = false): StoreFragment {
        val isFoodandBeverageEnabled = RemoteConfigRepository.isFoodAndBeverageEnabled
        val isReserveDiningEnabled = RemoteConfigRepository.isReserveDiningEnabled
        val isFoodAndBevUserSignInRequired = RemoteConfigRepository.isFoodAndBevUserSignInRequired
        val foodAndBevStoreBaseUrl = RemoteConfigRepository.foodAndBevStoreBaseURL
        val diningReservationBaseUrl = RemoteConfigRepository.diningReservationBaseURL

        val fragment = StoreFragment.newInstance(
            isFoodandBeverageEnabled,
            continueToChooseAMenu,
            isReserveDiningEnabled,
            foodAndBevStoreBaseUrl,
            diningReservationBaseUrl,
            isFoodAndBevUserSignInRequired
        )

        /**
         * An observer on the fragment's lifecycle that restores the toolbar and the bottom
         * navigation whenever the fragment starts.
         */
        fragment.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_START) {
                    // The toolbar title depends on what the store is showing: when its child
                    // container holds a ChooseMenuFragment the "Order now" title is shown,
                    // otherwise the logo. This runs on every ON_START, so the right header comes
                    // back after returning from another screen.
                    if (source is StoreFragment
                        && source.childFragmentManager.fragments.isNotEmpty()
                        && source.childFragmentManager.findFragmentById(te2.io.commerce.R.id.fragment_container) is ChooseMenuFragment
                    ) {
                        getToolbarDelegate()?.showTitle("Order now", true)
                    } else {
                        showLogo(false)
                    }
                    setShowMessagesAction(true)
                    if (bottomNavigationView != null) {
                        bottomNavigationView?.isVisible = true
                        invalidateOptionsMenu()
                        val item = bottomNavigationView?.menu?.findItem(io.te2.defaults.R.id.action_nav_commerce)
                        // Only a checkable item that is not already checked is ticked. This brings
                        // the bottom navigation back into line when the store is reached through
                        // back navigation rather than a tab tap.
                        if (item != null && item.isCheckable && !item.isChecked) {
                            item.isChecked = true
                        }
                    }
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    // The observer refers to this activity, so it removes itself once the fragment
                    // is destroyed. The fragment's lifecycle then no longer holds the activity.
                    fragment.lifecycle.removeObserver(this)
                }
            }
        })
        return fragment
    }

    override fun showMessages() {
        super.showMessages()
        transientBottomSnackBar?.view?.isVisible = false
        HomeNavigationAnalytics.sendHomeAnalyticsItem(
            this,
            HomeNavigationAnalytics.HomeNavigationAnalyticsItem.MessagesList,
            selectedVenueId,
            isUserInVenue(),
            ""
        )
    }

    override fun getSelectedVenueIdFromDeepLinkResortGuid(resortGuid: String) =
        AppDranoRenManager.getVenueIdFromResortGuid(resortGuid)

    fun showLiveMapAndTracking(startTracking: Boolean, fromDeepLink: Boolean = false, groupGuid: String = "") {
        val dranoRenFragment = AppDranoRenManager.getDranoRenFragment(startTracking)
        // The delegate is set before the null check, so it is passed on even when no fragment is
        // returned.
        AppDranoRenManager.setNavigationDelegate(dranoRenFragment)
        // The fragment is replaced only when the container does not already hold the DranoRen
        // fragment, so repeated calls do not stack copies. The permission prompt is shown only on
        // that replacement.
        if (!AppDranoRenManager.isDranoRenFragment(supportFragmentManager.findFragmentById(R.id.container))) {
            if (dranoRenFragment != null) {
                FragmentUtil.replaceFragment(this, dranoRenFragment, 0, true)
                showPermission()
            }
        }
        if (fromDeepLink && dranoRenFragment != null) {
            // A deep link that arrives while an active group is being tracked asks the user to
            // leave first. Only "yes" stops tracking and switches to the invited group, and cancel
            // leaves the current group unchanged.
            if (AppDranoRenManager.isTrackingOn() && AppDranoRenManager.isTheGroupActive()) {
                AlertDialog.Builder(this)
                    .setTitle(R.string.title_leave_group)
                    .setMessage(R.string.message_leave_group)
                    .setPositiveButton(R.string.yes_cta) { _, _ ->
                        AppDranoRenManager.stopTracking()
                        AppDranoRenManager.setCurrentGroupGuidToInvitedUser(dranoRenFragment, groupGuid)
                        CoreAnalytics.log(
                            CoreAnalyticsEventFactory.alertPresented(
                                AlertAlertType,
                                ActionAlertInterection
                            )
                        )
                    }
                    .setNegativeButton(R.string.cancel_cta) { _, _ ->
                        CoreAnalytics.log(
                            CoreAnalyticsEventFactory.alertPresented(
                                AlertAlertType,
                                CancelAlertInteraction
                            )
                        )
                    }
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show()
            } else {
                AppDranoRenManager.setCurrentGroupGuidToInvitedUser(dranoRenFragment, groupGuid)
            }
        }

        // The title is set on every call, even when the fragment was already shown.
        getToolbarDelegate()?.showTitle(getString(R.string.nav_tile_trail_map), true)
    }

    fun attemptJoinLeaderboard(context: Context, leaderboardGuid: String): Boolean {
       return AppDranoRenManager.attemptJoinPrivateLeaderboard(context, leaderboardGuid)
    }

    override fun getRemoteIsFastTrackEnabled(): Boolean {
        return RemoteConfigRepository.isFastTrackEnabled
    }

    override fun showMaps(poiId: String?, showListView: Boolean, targetCategory: String?) {
        // The web map is used only when the experiment flag is on, the URL is not blank, no list
        // view is asked for, and no category is targeted. Any other call takes the native map
        // path, and poiId never affects this choice.
        if (RemoteConfigRepository.enableWebmapsExperiment && RemoteConfigRepository.venueWebmapUrl.isNotBlank() && !showListView && targetCategory.isNullOrBlank()) {
            showWebMap(RemoteConfigRepository.venueWebmapUrl)
            HomeNavigationAnalytics.sendHomeAnalyticsItem(
                this,
                HomeNavigationAnalytics.HomeNavigationAnalyticsItem.WebMap,
                selectedVenueId,
                isUserInVenue(),
                ""
            )
            // Returning early skips the Map analytics event and the maps toolbar setup below,
            // since the web map has its own analytics item.
            return
        } else {
            transientBottomSnackBar?.view?.isVisible = false
            selectedMenuItemId = R.id.action_nav_map

            val config = getPreselectCategoryAndPoiInfo()
            val map = NavHostFragment.create(R.navigation.map_module_navigation)
            // The extra keys go into the bundle that NavHostFragment.create set up, so the map
            // graph's start destination receives them.
            map.arguments?.run {
                putBoolean("show_list_view", showListView)
                // A remote preselect with a POI overrides the caller's poiId and targetCategory.
                // In that case the POI detail is not opened automatically.
                if (config.poiId != null) {
                    putString("target_category", config.categoryId)
                    putString("poi_id", config.poiId)
                    putBoolean("show_poi_details", false)
                } else {
                    putString("target_category", targetCategory)
                    putString("poi_id", poiId)
                    putBoolean("show_poi_details", true)
                }
            }
            if (!map.isAdded) {
                supportFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(
                        io.te2.defaults.R.anim.fade_in_anim,
                        io.te2.defaults.R.anim.fade_out_anim,
                        io.te2.defaults.R.anim.fade_in_anim,
                        io.te2.defaults.R.anim.fade_out_anim
                    )
                    .addToBackStack(MapXFragment::class.java.name)
                    .replace(io.te2.defaults.R.id.container, map, "MapXFragment")
                    .commit()
            } else if (map.isAdded) {
                supportFragmentManager
                    .beginTransaction()
                    .show(map)
                    .commit()
            }
        }
        HomeNavigationAnalytics.sendHomeAnalyticsItem(
            this,
            HomeNavigationAnalytics.HomeNavigationAnalyticsItem.Map,
            selectedVenueId,
            isUserInVenue(),
            ""
        )

        getToolbarDelegate()?.setupMapsToolbar()
    }

    /**
     * This acts only while the map host tagged "MapXFragment" is visible. It half-expands the
     * map's bottom sheet, or backs out of the POI detail when that screen is the primary
     * destination.
     */
    override fun halfExpandBottomSheetMap() {
        when (val fragment =
            (supportFragmentManager.findFragmentByTag("MapXFragment") as NavHostFragment?)
                ?.takeIf {
                    it.isVisible
                }?.childFragmentManager?.primaryNavigationFragment) {
            is MapXFragment -> {
                if (fragment.isVisible) {
                    fragment.halfExpandBottomSheetMap()
                }
            }
            is PoiDetailFragment -> {
                if (fragment.isVisible) {
                    fragment.onBackPressedPoiDetail()
                }
            }
        }
    }

    /**
     * Only the first entry of the remote array is used. An empty string or an empty array gives
     * the default config with no POI.
     */
    private fun getPreselectCategoryAndPoiInfo(): MapPreselectCategoryAndPOIConfig {
        val emptyConfig = MapPreselectCategoryAndPOIConfig()
        val jsonString = RemoteConfigRepository.mapPreselectCategoryAndZoomToPOI
        return if (jsonString.isEmpty()) {
            emptyConfig
        } else {
            // The remote value must be a JSON array. It is parsed here and then handed to Gson as
            // array text.
            val jsonObject = JSONArray(jsonString)
            val configArray = Gson().fromJson(jsonObject.toString(), Array<RemoteConfigRepository.PreselectCategoryAndPoiConfig>::class.java).toList()
            if (configArray.isEmpty()) {
                emptyConfig
            } else {
                MapPreselectCategoryAndPOIConfig(configArray.first().categoryId, configArray.first().poiId)
            }
        }
    }

    override fun showInfo() {
        setShowTicketIcon(false)
        // The back stack is cleared only when info is not inside the profile. It happens before
        // super.showInfo, so the info screen starts on an empty stack.
        if (!RemoteConfigRepository.isInfoInsideProfile) {
            clearFragmentBackStack()
        }
        super.showInfo()
        transientBottomSnackBar?.view?.isVisible = false
        HomeNavigationAnalytics.sendHomeAnalyticsItem(
            this,
            HomeNavigationAnalytics.HomeNavigationAnalyticsItem.Info,
            selectedVenueId,
            isUserInVenue(),
            ""
        )
    }

}
