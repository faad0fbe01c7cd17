package io.te2.refapp

import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import com.renvodex.android.te2.user.navigation.UserNavHostFragmentHolder
import com.renvodex.te2.core.CoreModule
import com.renvodex.te2.core.analytics.CoreAnalytics
import com.renvodex.te2.core.analytics.CoreAnalyticsEventFactory
import com.renvodex.te2.core.carfinder.CarFinderListener
import com.renvodex.te2.core.customtab.displayChromeCustomTab
import com.renvodex.te2.core.livedata.EventObserver
import io.te2.defaults.BaseNavigationActivity
import io.te2.defaults.notifications.IncompleteUserPreferencesNotificationSnackBar
import io.te2.defaults.util.BottomNavigationQueueBadge
import io.te2.qsmart.QSmartModule
import io.te2.refapp.user.AppDranoRenManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NavigationActivity : BaseNavigationActivity(), NavigationListener, CarFinderListener,
        CoroutineScope, AppDranoRenManager.DranoRenModuleAppRepositoryBridge, UserNavHostFragmentHolder {

    private fun observePoiViewModel() {
        poiModuleViewModel.apply {
            locationServicesPromptShownLiveData.observe(this@NavigationActivity) {
                sendGAEvent("Feature Gating", "RWT Location Services Disabled Prompt Shown", it)
            }
            outOfVenuePromptLiveData.observe(this@NavigationActivity) {
                sendGAEvent("Feature Gating", "RWT Out of Venue Prompt Shown", it)
            }
            anonymousUserPromptShownLiveData.observe(this@NavigationActivity) {
                sendGAEvent("Feature Gating", "RWT Anonymous User Prompt Shown", it)
            }
            poiMenuTapLiveData.observe(this@NavigationActivity) { menu ->
                if (menu != null) {
                    // Null menus are ignored. This launch uses the activity's own CoroutineScope,
                    // not lifecycleScope as the sign-in and sign-out handlers do.
                    launch {
                        handlePoiMenuTap(this@NavigationActivity, menu)
                    }
                }
            }
            screenFirebaseAnalyticsEventLiveData.observe(this@NavigationActivity, EventObserver {
                CoreAnalytics.log(CoreAnalyticsEventFactory.viewItem(it))
            })
            poiMenuLiveData.observe(this@NavigationActivity) { menuAndIsDestination ->
                // Skip menus flagged as belonging to a destination
                if (CoreModule.isFoodAndBeverageEnabled() && menuAndIsDestination?.first != null && !menuAndIsDestination.second) {
                    // Forwards the menu only when food and beverage is enabled, the menu is
                    // non-null and its destination flag is false.
                    poiModuleViewModel.poiMenuTap(menuAndIsDestination.first)
                }
            }
        }
    }

    /**
     * Every sign-in event uses the "Sign In" category, with the given action and a null third
     * argument.
     */
    private fun sendSignInEvent(it: String) {
        sendGAEvent("Sign In", it, null)
    }

    private fun observeUserViewModel() {
        userModuleViewModel.apply {
            dismissSignInNotificationLiveData.observe(this@NavigationActivity) {
                sendSignInEvent("Dismiss Notification")
            }
            displaySignInNotificationLiveData.observe(this@NavigationActivity) {
                sendSignInEvent("Display Sign In Notification")
            }
            signUpSuccessLiveData.observe(this@NavigationActivity) {
                sendSignInEvent("Sign Up Success")
                loadUserPreferencesVenueData()
            }
            signInSuccessLiveData.observe(this@NavigationActivity) {
                // A false value sends no event and reloads nothing.
                if (it) {
                    sendSignInEvent("Sign In Success")
                    lifecycle.coroutineScope.launch {
                        signInSuccessCoroutine(this@NavigationActivity)
                    }
                    loadUserPreferencesVenueData()
                }
            }
            signOutLiveData.observe(this@NavigationActivity, EventObserver { clear ->
                lifecycleScope.launch {
                    signOutCoroutine()
                }
                QSmartModule.notifyUserIsSignedOut()
                // These view models may be null, and in that case the call is skipped.
                virtualQueueManagementViewModel?.cancelExpiringSoonCountdown()
                vqCheckoutViewModel?.clear()
                mapsModuleViewModel.clearReservation()
                bottomNavigationView?.let {
                    BottomNavigationQueueBadge.removeBadge(it, 0)
                }

                AppDranoRenManager.clearUserInfoOnLogOut()

                IncompleteUserPreferencesNotificationSnackBar.unShowIncompletePreferencesNotification()

                // Only the sign-in form state depends on the event's flag. All the other sign-out
                // cleanup above runs either way.
                if (clear) {
                    signInViewModel.clear()
                }
            })
            marketingPreferencesLinkTappedLiveData.observe(this@NavigationActivity, EventObserver { uuid ->
                val shareMessage = getString(R.string.MARKETING_PREFERENCES_LINK)
                        .replace("{uuid}", uuid)
                // The link is MARKETING_PREFERENCES_LINK with every "{uuid}" replaced by the
                // tapped uuid. For example, "p?id={uuid}" with "42" gives "p?id=42".
                displayChromeCustomTab(this@NavigationActivity, shareMessage, colorTitleBarBackground)
            })
            launch {
                observeUserViewModelCoroutine()
            }
        }
    }
}
