package io.te2.refapp

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.NavHostFragment
import com.solleto.home.view.LiftsTrailsComposeFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.renvodex.android.te2.events.EventsModuleFragment
import com.renvodex.android.te2.events.fragment.EventsDetailsFragment
import com.renvodex.android.te2.infos.fragment.InfoListFragment
import com.renvodex.android.te2.infos.fragment.ParkHoursFragment
import com.renvodex.android.te2.maps.fragment.MarketingInfoFragment
import com.renvodex.android.te2.maps.fragment.MultiTrailMapFragment
import com.renvodex.android.te2.maps.fragment.PoiDetailFragment
import com.renvodex.android.te2.maps.fragment.SingleCategoryFragment
import com.renvodex.android.te2.maps.mapx.MapXFragment
import com.renvodex.android.te2.messages.MessagesDetailFragment
import com.renvodex.android.te2.messages.MessagesListFragment
import com.renvodex.android.te2.user.fragment.AccountOverviewFragment
import com.renvodex.android.te2.user.fragment.EditProfileFragment
import com.renvodex.android.te2.user.fragment.PreSignInFragment
import com.renvodex.android.te2.user.navigation.UserNavHostFragmentHolder
import com.renvodex.te2.core.carfinder.CarFinderListener
import com.renvodex.te2.core.deeplinking.DeepLinkFactory
import com.renvodex.te2.core.deeplinking.DeepLinkFactory.DeepLink.FastTrackMarketing
import com.renvodex.te2.core.deeplinking.DeepLinkFactory.DeepLink.UNSUPPORTED
import com.renvodex.te2.core.deeplinking.DeepLinkFactory.DeepLink.WebLink
import com.renvodex.te2.core.extensions.ifNotExpectedRecordException
import com.renvodex.te2.core.fragment.ErrorFragment
import com.renvodex.te2.core.model.Message
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.Tag
import io.te2.defaults.BaseApplication
import io.te2.defaults.BaseNavigationActivity
import io.te2.qsmart.fragment.EntitlementDetailFragment
import io.te2.qsmart.fragment.GuestRecoveryFragment
import io.te2.refapp.home.HomeFragment
import io.te2.refapp.remoteConfig.RemoteConfigRepository
import io.te2.refapp.user.AppCarFinderManager
import io.te2.refapp.user.AppMappyManager
import io.te2.refapp.user.AppDranoRenManager
import io.te2.tickets.addTickets.AddManualTicketFragment
import io.te2.tickets.addTickets.AddManualTicketFragmentLegacy
import io.te2.tickets.deleteTicket.TooltipDeleteTicketFragment
import io.te2.tickets.ticketDetails.AddPassPhotoBottomSheetDialogFragment
import io.te2.tickets.ticketDetails.TicketDetailsFragment
import io.te2.tickets.ticketDetails.TicketPagerFragment
import io.te2.tickets.validation.ValidateTicketFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import te2.io.commerce.fragment.DiningFragment
import te2.io.commerce.fragment.StoreFragment
import te2.io.commerce.util.ContentUtil
import te2.io.userpreferences.edit_answers.EditPreferenceFragment
import timber.log.Timber

class NavigationActivity : BaseNavigationActivity(), NavigationListener, CarFinderListener, CoroutineScope,
    AppDranoRenManager.DranoRenModuleAppRepositoryBridge, UserNavHostFragmentHolder {
    private var isShowingMap: Boolean = false
    private var isLastFragmentDranoren = false
    var snackNotificationBar: SnackNotificationBar? = null
    private var toolbarDelegate: BaseNavigationActivity.ToolBarDelegate? = null

    /**
     * Empty means no add-ticket snack bar is pending.
     */
    private var showAddTicketSnackBar: String = ""

    /**
     * Called when the given fragment has been attached to this activity.
     * Updates the toolbar, the bottom navigation and the messages action for the attached fragment.
     *
     * @param fragment attached
     */
    @Suppress("DEPRECATION")
    @Deprecated("Deprecated in Java")
    override fun onAttachFragment(fragment: Fragment) {
        updateBadgeCounter()

        // Bottom sheets sit over the current screen, so an open snack bar stays visible under
        // them.
        if (fragment !is BottomSheetDialogFragment) {
            snackNotificationBar?.dismiss()
        }
        // Bottom nav items are made checkable again on every attach.
        setBottomNavCheckable(true)

        if (fragment is NavHostFragment) {
            // A NavHostFragment is handled as its top child. With no children this returns early,
            // so the menu refresh and the map-flag reset at the end are skipped.
            val lastFragment = fragment.childFragmentManager.fragments.lastOrNull() ?: return
            // This recursion repeats the badge, snack bar and bottom-nav steps above for the
            // child, so they run twice for a NavHostFragment.
            onAttachFragment(lastFragment)
        } else if (fragment is HomeFragment) {
            isLastFragmentDranoren = false
            runOnUiThread {
                showVenueSwitcher()
                setShowMessagesAction(true)
                setMapSearchVisible(false)
                bottomNavigationView?.visibility = View.VISIBLE
            }

            // Opening hours are fetched only when the config enables them and a venue is selected.
            if (BaseApplication.instance.defaultsModuleConfig.showHomeScreenHours) {
                val venueId = BaseApplication.instance.selectedVenueId
                if (venueId != null) {
                    fetchVenueOpeningHours(venueId = venueId)
                }
            }

            // The sign-in prompt runs only while HomeFragment is resumed. It starts on resume and
            // stops on pause.
            fragment.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    when (event) {
                        // The start runs on the main dispatcher in this activity's coroutine
                        // scope.
                        Lifecycle.Event.ON_RESUME -> launch(Dispatchers.Main) { signInPromptDelegate.start() }
                        Lifecycle.Event.ON_PAUSE -> signInPromptDelegate.stop()
                        else -> {}
                    }
                }
            })
        } else if (fragment is MessagesDetailFragment) {
            runOnUiThread {
                bottomNavigationView?.visibility = View.GONE
                appBarLayout?.visibility = View.GONE
                setShowMessagesAction(flag = false)
            }
        } else if (fragment is PreSignInFragment) {
            // The sign-in prompt version leaves the toolbar as it is; other entries switch to the
            // logo without a back button.
            if (!fragment.isFromSignInPrompt) {
                showLogoWithBellIfNotOnMessageList(false)
            }
            // This restores the title and messages action that DranoRen showed, which the logo
            // branch above may have replaced.
            if (isLastFragmentDranoren) {
                setShowMessagesAction(true)
                getToolbarDelegate()?.showTitle(getString(R.string.nav_tile_trail_map), true)
            }
        }
        else if (fragment is AccountOverviewFragment) {
            fragment.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(
                    source: LifecycleOwner,
                    event: Lifecycle.Event
                ) {
                    when (event) {
                        Lifecycle.Event.ON_DESTROY -> {
                            Timber.d("AccountOverviewFragment removed lifecycle observer")
                            // The observer removes itself on destroy, so it is not called for a
                            // fragment that is gone.
                            fragment.lifecycle.removeObserver(this)
                        }
                        Lifecycle.Event.ON_RESUME -> {
                            // The tooltip is checked on every resume, not only on first attach, so
                            // it shows again after returning to the account screen.
                            checkAddTicketToolTip()
                        }
                        else -> {}
                    }
                }
            })
                showLogoWithBellIfNotOnMessageList(false)
        } else if (fragment is ErrorFragment || fragment is InfoListFragment || fragment is StoreFragment || fragment is DiningFragment) {
            showLogoWithBellIfNotOnMessageList(false)
        } else if (fragment is ValidateTicketFragment) {
            showLogoWithBellIfNotOnMessageList(true)
        } else if (fragment is PoiDetailFragment) {
            runOnUiThread {
                hideAppToolbarInActivity()
            }
        } else if (fragment is EditProfileFragment) {
            runOnUiThread {
                setShowMessagesAction(flag = true)
            }
        } else if (fragment is EditPreferenceFragment) {
            runOnUiThread {
                showTitle(getString(R.string.edit_user_preferences), true)
                setShowMessagesAction(flag = true)
            }
        } else if (fragment is EventsDetailsFragment || fragment is TicketDetailsFragment || fragment is TicketPagerFragment || fragment is TooltipDeleteTicketFragment || fragment is MarketingInfoFragment || fragment is AddPassPhotoBottomSheetDialogFragment) {
            runOnUiThread {
                setShowMessagesAction(flag = false)
                appBarLayout?.visibility = View.GONE
                bottomNavigationView?.visibility = View.VISIBLE
            }
        } else if (fragment is SingleCategoryFragment) {
            runOnUiThread {
                showTitle(getString(io.te2.defaults.R.string.rides), true)
                setShowMessagesAction(true)
            }
        } else if (fragment is MultiTrailMapFragment) {
            runOnUiThread {
                // The title is chosen from the remote config flag each time the fragment is
                // attached.
                if(!RemoteConfigRepository.showDranorenTracking) {
                    showTitle(getString(R.string.trail_map_toolbar_title), true)
                }else{
                    showTitle(getString(io.te2.defaults.R.string.dranoren_live_tracking_toolbar_title), true)
                }
                setShowMessagesAction(true)
            }
        } else if (fragment is EventsModuleFragment) {
            runOnUiThread {
                setShowMessagesAction(flag = false)
                getToolbarDelegate()?.showTitle(null, true)
                // If event details are already open when the events module is attached, the
                // activity toolbar is hidden.
                if (fragment.isEventDetailsFragmentShown) {
                    hideAppToolbarInActivity()
                }
            }
        } else if (fragment is ParkHoursFragment) {
            runOnUiThread {
                setShowMessagesAction(true)
                showTitle(getString(io.te2.defaults.R.string.park_hour_toolbar_title), true)
            }
        } else if (fragment is EntitlementDetailFragment) {
            runOnUiThread {
                setShowMessagesAction(flag = false)
                showTitle("", true)
            }
        } else if (fragment is LiftsTrailsComposeFragment) {
            runOnUiThread {
                setShowMessagesAction(true)
                showTitle(getString(io.te2.defaults.R.string.lifts_trails_status), true)
            }
        } else if (fragment is AddManualTicketFragment || fragment is AddManualTicketFragmentLegacy) {
            runOnUiThread {
                bottomNavigationView?.visibility = View.GONE
            }
        } else if (fragment is MapXFragment || AppMappyManager.isMappyFragment(fragment) || AppMappyManager.isMappyGroupFragment(fragment)) {
            getToolbarDelegate()?.hideToolbar()
        } else if (fragment is GuestRecoveryFragment) {
            runOnUiThread {
                setShowMessagesAction(flag = false)
                showTitle(getString(R.string.fast_track_guest_recovery_titlebar_title), true)
                bottomNavigationView?.visibility = View.GONE
            }
        } else if (AppDranoRenManager.isDranoRenFragment(fragment)) {
            // This flag stays set until HomeFragment is attached, so a PreSignInFragment opened
            // from the DranoRen screen keeps the trail map title.
            isLastFragmentDranoren = true
            setShowMessagesAction(true)
            getToolbarDelegate()?.showTitle(getString(R.string.nav_tile_trail_map), true)
        } else if(AppCarFinderManager.isCarFinder(fragment)){
            setShowMessagesAction(true)
            showTitle("Car Finder", true)
        }
        // The menu is rebuilt after each attach, so each screen's messages action setting takes
        // effect.
        runOnUiThread {
            invalidateOptionsMenu()
        }
        // Any attach clears the map flag, whatever the fragment type.
        isShowingMap = false
    }

    private fun checkAddTicketToolTip() {
        // An empty string means there is no add-ticket message to show.
        if (showAddTicketSnackBar.isNotEmpty()) {
            // If the layout has no navigation coordinator, the first child of the content view is
            // used as the snack bar host.
            var coordinatorLayout =
                findViewById<ViewGroup>(R.id.navigation_coordinator_layout) ?: findViewById<ViewGroup>(
                    android.R.id.content
                )?.getChildAt(0) as ViewGroup?
            coordinatorLayout?.let {
                snackNotificationBar?.show(it, showAddTicketSnackBar)
            }
        }
    }

    /**
     * Show Nav icon with Bell
     *
     */
    private fun showLogoWithBellIfNotOnMessageList(showBackButton: Boolean) {
        // On the message list the toolbar is left alone, so the logo and bell do not cover that
        // screen's own toolbar.
        if (supportFragmentManager.findFragmentById(R.id.container) !is MessagesListFragment) {
            runOnUiThread {
                showLogo(showBackButton)
                setShowMessagesAction(true)
            }
        }
    }

    override fun showAppScreen(target: String, message: Message) {
        // Only "MENU_LIST" opens a screen. Other targets do nothing.
        when (target) {
            "MENU_LIST" -> showCommerce(true)
        }
    }

    override fun handleCTAFastTrackSelected(rideId: String) {
        handleOnFastTrackSelected(rideId)
    }

    override fun callToActionClicked(poi: Poi, tag: Tag, containerViewId: Int, supportFragmentManager: FragmentManager) {
        // A tag without an app navigation URL is handed to supportNonAppNavLink.
        tag.action?.appNav?.let {
            val deeplink = DeepLinkFactory.createDeepLinkFromUrlString(it)
            when (deeplink) {
                is WebLink -> showCustomTab(ContentUtil.checkAndCreatePdfUrl(deeplink.url))
                is UNSUPPORTED -> showUnsupportedLinkDialog()
                is FastTrackMarketing -> navigateToFastTrackMarketing(containerViewId, it, supportFragmentManager)
                else -> {
                    // Link types with no handler are treated like unsupported ones. The user sees
                    // the same dialog, and the link is also logged and reported to Crashlytics.
                    showUnsupportedLinkDialog()
                    val errorMessage = "Unsupported link clicked link: $it"
                    Timber.e(errorMessage)
                    FirebaseCrashlytics.getInstance().ifNotExpectedRecordException(
                        IllegalArgumentException(errorMessage),
                        NavigationActivity::class.java.simpleName
                    )
                }
            }
        } ?: supportNonAppNavLink(tag, containerViewId, supportFragmentManager)

        // The analytics event is sent for every branch. With no title the label is just "CTA".
        sendGAEvent("POI", "CTA${title ?: ""}", poi.name.orEmpty())
    }

    private fun navigateToFastTrackMarketing(containerViewId: Int, appNav: String, supportFragmentManager: FragmentManager) {
        // A container id of 0 means the caller gave no container, so the default one is used.
        val fragContainer = if(containerViewId != 0) containerViewId else io.te2.defaults.R.id.container
            // This commit is allowed after state is saved. It does not throw when the activity is
            // stopping, but the transaction can be lost if state is restored.
            supportFragmentManager.beginTransaction()
                .addToBackStack(MarketingInfoFragment::class.java.simpleName)
                .setCustomAnimations(
                    io.te2.defaults.R.anim.slide_in_right,
                    io.te2.defaults.R.anim.slide_out_left,
                    io.te2.defaults.R.anim.slide_in_left,
                    io.te2.defaults.R.anim.slide_out_right
                )
                .replace(fragContainer, MarketingInfoFragment.newInstance(appNav))
                .commitAllowingStateLoss()
        // INVISIBLE, not GONE, hides the info row but keeps its space in the layout.
        toolbarInfoLayout?.isInvisible = true
    }
}
