package io.te2.refapp

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import com.solleto.home.view.LiftsTrailsComposeFragment
import com.renvodex.android.te2.events.EventsModuleFragment
import com.renvodex.android.te2.events.fragment.EventsDetailsFragment
import com.renvodex.android.te2.infos.InfoModuleFragment
import com.renvodex.android.te2.infos.fragment.ParkHoursFragment
import com.renvodex.android.te2.maps.mapx.MapXFragment
import com.renvodex.android.te2.messages.MessagesDetailFragment
import com.renvodex.android.te2.messages.MessagesListFragment
import com.renvodex.android.te2.user.fragment.AccountOverviewFragment
import com.renvodex.android.te2.user.fragment.EditProfileFragment
import com.renvodex.android.te2.user.fragment.PreSignInFragment
import com.renvodex.android.te2.user.navigation.UserNavHostFragmentHolder
import com.renvodex.te2.core.carfinder.CarFinderListener
import io.te2.defaults.BaseApplication
import io.te2.defaults.BaseNavigationActivity
import io.te2.defaults.DefaultsModule
import io.te2.defaults.util.FragmentUtil
import io.te2.qsmart.purchase.VqCheckoutFragment
import io.te2.refapp.forceUpgrade.ForceUpgradeFragment
import io.te2.refapp.home.EmergencySkiPatrolFragment
import io.te2.refapp.home.HomeFragment
import io.te2.refapp.multivenue.MultiVenueHomeActivity
import io.te2.refapp.remoteConfig.RemoteConfigRepository
import io.te2.refapp.user.AppCarFinderManager
import io.te2.refapp.user.AppDranoRenManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistoryDetailFragment
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistoryFragment
import te2.io.commerce.fragment.DiningFragment
import te2.io.commerce.fragment.StoreFragment
import te2.io.userpreferences.edit_answers.EditPreferenceFragment

/**
 * This activity is the main container for the app. It contains the toolbar at the top, the bottom navigation view and the content container
 */
class NavigationActivity : BaseNavigationActivity(), NavigationListener, CarFinderListener, CoroutineScope,
    AppDranoRenManager.DranoRenModuleAppRepositoryBridge, UserNavHostFragmentHolder {

    override var toolbarDelegate: ToolBarDelegate? = null

    override fun onBackPressed() {
        // Dismissing the prompt does not consume the press; the fragment handling below still
        // runs.
        if (signInPromptDelegate.isVisible) signInPromptDelegate.dismissSignInPrompt(this)
        // Lookup is done once, before any pop; branches are tested top to bottom, so the first
        // matching fragment type decides what back does.
        val activeFragment = supportFragmentManager.findFragmentById(io.te2.defaults.R.id.container)

        // Handle when we have pressed back on the home fragment
        if (activeFragment is HomeFragment) {
            // Only the task root in a multi-venue app reopens the venue picker; otherwise back on
            // home just closes this activity.
            if (isTaskRoot && BaseApplication.instance.isMultiVenue) {
                val i = Intent(this, MultiVenueHomeActivity::class.java)
                val currentVenueId = BaseApplication.instance.currentVenueId
                DefaultsModule.instance.setCurrentUiVenueId(
                    when {
                        // Substring checks, first match wins, so an id containing several of these
                        // keys maps to the earliest one listed. No match keeps the current UI
                        // venue id.
                        currentVenueId.contains("VRTP") -> "VRTP"
                        currentVenueId.contains("ALT_BBM") -> "ALT_BBM"
                        currentVenueId.contains("GV") -> "GV"
                        currentVenueId.contains("CP") -> "CP"
                        currentVenueId.contains("TE2") -> "TE2"
                        else -> DefaultsModule.instance.currentUiVenueId
                    }.toString()
                )
                startActivity(i)
                overridePendingTransition(io.te2.defaults.R.anim.slide_in_up, io.te2.defaults.R.anim.slide_out_up)
            }
            // Runs on both paths, and the early return skips invalidateOptionsMenu below.
            finish()
            return
        } else if (activeFragment is EventsModuleFragment) {
            // False means the fragment did not consume back, so it is left and home is shown.
            if (!activeFragment.handleBackPressed()) {
                mHomeVenueViewModel.showHome()
                popBackStack()
            } else if (activeFragment.isEventsCategoriesFragmentShown || events2ViewModel.isEventsSearchShown) {
                hideAppToolbarInActivity()
            } else {
                appBarLayout?.visibility = View.VISIBLE
                toolbar?.visibility = View.VISIBLE
                setSupportActionBar(toolbar)
            }
        } else if (activeFragment is EventsDetailsFragment) {
            popBackStack()
            mHomeVenueViewModel.showHome()
        } else if (activeFragment is OrderHistoryFragment) {
            if (!activeFragment.handleBackPressed(this)) {
                popBackStack()
            }
        } else if (activeFragment is DiningFragment) {
            if (!activeFragment.handleBackPress()) {
                popBackStack()
                showHome(true)
            }
        } else if (activeFragment is InfoModuleFragment) {
            if (!activeFragment.handleBackPress()) {
                popBackStack()
                if (!RemoteConfigRepository.isInfoInsideProfile) {
                    showHome(true)
                }
            }
        } else if (activeFragment is EmergencySkiPatrolFragment) {
            popBackStack()
            showHome(true)
        } else if (activeFragment is NavHostFragment) {
            // The last child fragment stands for the nav host's current screen. An empty list
            // gives null, which falls to the generic pop below.
            val lastFragment = activeFragment.childFragmentManager.fragments.lastOrNull()
            if (lastFragment is EditProfileFragment) {
                // Back is not popped here; the fragment is only allowed to handle it itself.
                lastFragment.allowBackPress()
                setupVenueTitle(7)
            } else if (lastFragment is EditPreferenceFragment) {
                if (!lastFragment.handleBackPressed(this)) {
                    activeFragment.navController.popBackStack()
                }
                setupVenueTitle(7)
            } else if (lastFragment is PreSignInFragment || lastFragment is AccountOverviewFragment) {
                showHome(true)
                setupVenueTitle(7)
            } else if (lastFragment is MapXFragment) {
                if (!lastFragment.handleBack()) {
                    showHome(true)
                    setupVenueTitle(7)
                }
            } else {
                // popBackStack returns false when the nav graph has nothing left to pop, and then
                // home is shown instead.
                if (!activeFragment.navController.popBackStack()) showHome(true)
                setupVenueTitle(7)
            }
        } else if (activeFragment is MessagesDetailFragment) {
            // popBackStackImmediate runs the pop synchronously, so the next findFragmentById
            // returns the fragment now revealed rather than this detail screen.
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStackImmediate()
                val frag = supportFragmentManager.findFragmentById(R.id.container)
                frag?.let {
                    // Re-runs attach handling for the revealed fragment so the toolbar matches it.
                    onAttachFragment(it)
                    if (AppDranoRenManager.isDranoRenFragment(it)) {
                        setShowMessagesAction(true)
                        toolbarDelegate?.showTitle(
                            getString(R.string.nav_tile_trail_map),
                            true
                        )
                    }
                }
            }
            // Runs even when nothing was popped.
            mHomeVenueViewModel.showHome()
        } else if (activeFragment is MessagesListFragment) {
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStackImmediate()
                val frag = supportFragmentManager.findFragmentById(R.id.container)
                frag?.let {
                    onAttachFragment(it)
                    if (AppDranoRenManager.isDranoRenFragment(it)) {
                        setShowMessagesAction(true)
                        toolbarDelegate?.showTitle(
                            getString(R.string.nav_tile_trail_map),
                            true
                        )
                    } else if (frag is EmergencySkiPatrolFragment) {
                        setShowMessagesAction(true)
                        toolbarDelegate?.showTitle(
                            if (BaseApplication.instance.currentVenueId.contains("ALT")) getString(R.string.patrol)
                            else getString(R.string.ski_patrol),
                            true
                        )
                    }
                }
            }
            mHomeVenueViewModel.showHome()
            // Multi-venue apps show the venue info area in the toolbar again once messages are
            // left.
            if (BaseApplication.instance.isMultiVenue) {
                toolbarInfoLayout?.visibility = View.VISIBLE
            }
        }  else if (activeFragment is EditPreferenceFragment) {
        if (!activeFragment.handleBackPressed(this)) {
            popBackStack()
        }
        } else if (activeFragment is StoreFragment) {
            // Default back handling runs before home is shown.
            super.onBackPressed()
            showHome(true)
        } else if (activeFragment is VqCheckoutFragment) {
            super.onBackPressed()
            // The cancel check runs before clear, while the purchase state is still held.
            vqCheckoutViewModel?.cancelIfNotWasSuccessfulPurchase()
            vqCheckoutViewModel?.clear()
        } else if (activeFragment is ForceUpgradeFragment) {
            // When the upgrade is not dismissible, back does nothing and the upgrade screen stays.
            if(RemoteConfigRepository.isForceUpgradeDismissible){
                appBarLayout?.visibility = View.VISIBLE
                // Launched in lifecycleScope, so the prompt coroutine is cancelled if the activity
                // is destroyed.
                lifecycleScope.launch { startSignInPrompt() }
                popBackStack()
            }
        } else {
            // When nothing was popped, the default back behaviour applies.
            if (popBackStack()) {
                if (supportFragmentManager.findFragmentById(io.te2.defaults.R.id.container) is EditPreferenceFragment) {
                    // show title
                    if (activeFragment is MessagesListFragment) {
                        setShowMessagesAction(true)
                        toolbarDelegate?.showTitle(
                            getString(R.string.edit_user_preferences),
                            true
                        )
                    }
                } else if (supportFragmentManager.findFragmentById(io.te2.defaults.R.id.container) is OrderHistoryFragment) {
                    // show title
                    setShowMessagesAction(true)
                    toolbarDelegate?.showTitle(
                        getString(R.string.order_history),
                        true
                    )
                }else if (supportFragmentManager.findFragmentById(io.te2.defaults.R.id.container) is OrderHistoryDetailFragment) {
                    // show title
                    setShowMessagesAction(true)
                    toolbarDelegate?.showTitle(
                        getString(R.string.order_history_detail),
                        true
                    )
                } else if (supportFragmentManager.findFragmentById(io.te2.defaults.R.id.container) is ParkHoursFragment
                ) {
                    if (activeFragment is MessagesListFragment) {
                        setShowMessagesAction(true)
                        toolbarDelegate?.showTitle(
                            getString(io.te2.defaults.R.string.park_hour_toolbar_title),
                            true
                        )
                    }
                }else if (supportFragmentManager.findFragmentById(io.te2.defaults.R.id.container) is LiftsTrailsComposeFragment) {
                    if (activeFragment is MessagesListFragment) {
                        setShowMessagesAction(true)
                        toolbarDelegate?.showTitle(
                            getString(io.te2.defaults.R.string.home_lift_trails_title),
                            true
                        )
                    }
                }
                else if (supportFragmentManager.findFragmentById(io.te2.defaults.R.id.container) is HomeFragment) {
                    mHomeVenueViewModel.showHome()
                }
            } else {
                super.onBackPressed()
            }
        }
        // Menu items are rebuilt for whichever fragment is shown after back.
        invalidateOptionsMenu()
    }

    override fun showBottomNavigation(shouldShowBottomNavigation: Boolean) {
        // GONE, not INVISIBLE, so the content can take the freed space.
        bottomNavigationView?.visibility = if (shouldShowBottomNavigation) View.VISIBLE else View.GONE
    }

    override fun onSaveLocationClicked() {
        BaseApplication.instance.googleAnalytics.sendGAEvent("Carfinder", "Save Location", null)
    }

    override fun onChangeLocationClicked() {
        BaseApplication.instance.googleAnalytics.sendGAEvent("Carfinder", "Forget Saved Location", null)
    }

    override fun onLocationViewed() {
        BaseApplication.instance.googleAnalytics.sendGAEvent("Carfinder", "View Saved Location", null)
    }

    override fun onDirectionsClicked() {
        BaseApplication.instance.googleAnalytics.sendGAEvent("Carfinder", "Directions", null)
    }

    override fun setupModules() {
        // Base modules are set up first, then home.
        super.setupModules()
        setupHome()
    }

    override fun showCarFinder(activity: AppCompatActivity) {
        // Other activity types are ignored and no car finder is shown.
        if (activity is BaseNavigationActivity) {
            val carLocationFragment = AppCarFinderManager.getCarFinderFragment()
            // Throws if the manager has no car finder fragment.
            FragmentUtil.replaceFragment(activity, carLocationFragment!!, 0, true)
            activity.userOptionSelected(
                activity.getString(io.te2.defaults.R.string.ga_carfinder),
                true,
                activity.getString(io.te2.defaults.R.string.car_finder)
            )
        }
    }

    override fun resetUserModuleFragment() {
        showUser()
    }
}
