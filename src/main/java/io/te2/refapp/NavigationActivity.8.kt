package io.te2.refapp

import android.content.Intent
import android.net.Uri
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.renvodex.android.te2.maps.MapsModuleNavigationEvent
import com.renvodex.android.te2.maps.fragment.BasicModalFragment
import com.renvodex.android.te2.maps.fragment.VirtualQueueWaitTimeToolTipDialogFragment
import com.renvodex.android.te2.maps.virtualqueue.VirtualQueueActivateTooltipFragment
import com.renvodex.android.te2.user.activity.SignInActivity
import com.renvodex.android.te2.user.navigation.UserNavHostFragmentHolder
import com.renvodex.te2.core.FailedActivation
import com.renvodex.te2.core.PartialActivation
import com.renvodex.te2.core.SuccessfulActivation
import com.renvodex.te2.core.analytics.CoreAnalytics
import com.renvodex.te2.core.analytics.CoreAnalyticsEventFactory
import com.renvodex.te2.core.analytics.ErrorAlertType
import com.renvodex.te2.core.carfinder.CarFinderListener
import com.renvodex.te2.core.customtab.displayChromeCustomTab
import com.renvodex.te2.core.livedata.EventObserver
import com.renvodex.te2.core.model.ActivateSessionModalDTO
import io.te2.defaults.BaseApplication
import io.te2.defaults.BaseNavigationActivity
import io.te2.defaults.util.BottomNavigationQueueBadge
import io.te2.qsmart.QSmartModule
import io.te2.refapp.user.AppDranoRenManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NavigationActivity : BaseNavigationActivity(), NavigationListener, CarFinderListener, CoroutineScope, AppDranoRenManager.DranoRenModuleAppRepositoryBridge, UserNavHostFragmentHolder {

    private var basicModalFragment: BasicModalFragment? = null

    private fun observeMapsModuleViewModel() {
        // Uses the activity as lifecycle owner, so events are delivered only while it is active,
        // and the observer is removed when it is destroyed.
        mapsModuleViewModel.mapsModuleNavigationEventLiveData.observe(this@NavigationActivity, { event ->
            when (event) {
                MapsModuleNavigationEvent.OnGoToAccountSelected -> {
                    showUser()
                }
                is MapsModuleNavigationEvent.OnFastTrackSelected -> {
                    handleOnFastTrackSelected(event.rideId)
                }

                is MapsModuleNavigationEvent.OnVirtualQueueReserveClicked -> {
                    // Null when the content was already taken, in which case nothing is shown.
                    val virtualQueueManagementConfig = event.event.contentIfNotHandled
                    if(virtualQueueManagementConfig != null) showVirtualQueueManagement(virtualQueueManagementConfig)
                }

                is MapsModuleNavigationEvent.OnPoiItemSelected -> {
                    event.event.contentIfNotHandled?.let { showPoiDetailFragment(it.first, false, it.second) }
                }

                is MapsModuleNavigationEvent.ReportPoiAssociatedEventClicked -> {
                    event.event.contentIfNotHandled?.let {
                        // Reporting needs both values non-empty; an event with either empty is
                        // consumed but not logged.
                        if (it.first.isNotEmpty() && it.second.isNotEmpty()) {
                            //Report analytics
                            googleAnalytics.reportPoiAssociatedEvents(it.first, it.second)
                        }
                    }

                }

                is MapsModuleNavigationEvent.OnPoiAssociatedEventClicked -> {
                    event.event.contentIfNotHandled?.let {
                        BaseApplication.instance.showEventDetail(
                            this@NavigationActivity,
                            it,
                            event.isShowMore
                        )
                    }
                }

                is MapsModuleNavigationEvent.ShouldShowBottomNavigation -> {
                    // A no-op when there is no bottom navigation view.
                    bottomNavigationView?.visibility =
                        if (event.shouldShow) VISIBLE else GONE
                }

                is MapsModuleNavigationEvent.OnVirtualQueueWaitTimeToolTipClicked -> {
                    VirtualQueueWaitTimeToolTipDialogFragment.newInstance()
                        .show(this@NavigationActivity.supportFragmentManager, "VirtualQueueWaitTimeToolTipDialogFragment")
                }

                is MapsModuleNavigationEvent.OnVirtualQueueActivateToolTipClicked -> {
                    // The event's poi must be non-null here; a null poi throws before any dialog
                    // is shown.
                    val fragment = VirtualQueueActivateTooltipFragment.newInstance(event.activateSessionModalDTO,event.queueingPoiId ,event.poi!!.id)
                    if(!fragment.isVisible)
                        fragment.show(this@NavigationActivity.supportFragmentManager, "VirtualQueueActivateTooltipFragment")
                }
                
                is MapsModuleNavigationEvent.OnHybridVirtualQueueActivateToolTipClicked -> {
                    val fragment = VirtualQueueActivateTooltipFragment.newInstance(event.activateSessionModalDTO,event.queueingPoiId)
                    if(!fragment.isVisible)
                        fragment.show(this@NavigationActivity.supportFragmentManager, "VirtualQueueActivateTooltipFragment")
                }

                is MapsModuleNavigationEvent.OnVirtualQueueCancelToolTipClicked -> {

                    basicModalFragment = BasicModalFragment.newInstance(event.basicModalDTO)
                    if(basicModalFragment?.isVisible == false)
                        basicModalFragment?.show(this@NavigationActivity.supportFragmentManager, "VirtualQueueCancelTooltipFragment")
                }
                
                is MapsModuleNavigationEvent.OnSingInToolTipClicked -> {
                    // showSignInToolTip is called from a coroutine on lifecycleScope, which is
                    // cancelled if the activity is destroyed first.
                    lifecycleScope.launch {
                        showSignInToolTip(this@NavigationActivity)
                    }
                }

                is MapsModuleNavigationEvent.OnHybridPurchaseUpgradesClicked -> {
                    // The current auth token goes into the URL builder along with the ride id.
                    displayChromeCustomTab(
                        this@NavigationActivity,
                        QSmartModule.getHybridQueueingPurchaseUpgradeURL(event.rideId, BaseApplication.instance.authToken)
                    )
                }
                
                is MapsModuleNavigationEvent.OnHybridPurchaseUpgradesClickedOrReserve -> {
                    displayChromeCustomTab(
                        this@NavigationActivity,
                        QSmartModule.getHybridQueueingPurchaseUpgradeOrReserveURL(event.rideId, BaseApplication.instance.authToken)
                    )
                }
            }
        })

        mapsModuleViewModel.screenFirebaseAnalyticsEventLiveData.observe(this@NavigationActivity, EventObserver { event ->
            CoreAnalytics.log(CoreAnalyticsEventFactory.viewItem(event))
        })

        mapsModuleViewModel.locationCheckRequestedLiveData.observe(this@NavigationActivity, EventObserver { requestType ->
            locationCheck(this, requestType)
        })

        // Badge updates are skipped when there is no bottom navigation view.
        mapsModuleViewModel.showVirtualQueueBadgeLiveData.observe(this@NavigationActivity, EventObserver { show ->
            bottomNavigationView?.apply {
                if (show) {
                    BottomNavigationQueueBadge.showBadge(this, this@NavigationActivity, this@NavigationActivity.resources)
                } else {
                    BottomNavigationQueueBadge.removeBadge(this, 0)
                }
            }
        })
    }

    /**
     * The callback runs only on SuccessfulActivation. Partial and failed results show a dialog
     * instead, and its dismiss button clears linkPressed.
     */
    private suspend fun handleVirtualQueueActivation(
        entitlementsIdsToActivate: List<ActivateSessionModalDTO>,
        function: () -> Unit
    ) {
        val venueId = QSmartModule.getVenueId()

        when (QSmartModule.activateVirtualQueue(entitlementsIdsToActivate, venueId)) {
            SuccessfulActivation -> function()

            PartialActivation -> {
                AlertDialog.Builder(this@NavigationActivity)
                    .setMessage(getString(R.string.virtual_queue_partially_activated_error_message))
                    .setPositiveButton(getString(R.string.dismiss)) { di, _ ->
                        messagesViewModel.linkPressed = false
                        di.dismiss()
                    }.show()
                // Logs the same message text that the dialog shows, so the analytics entry matches
                // what the user saw.
                CoreAnalytics.log(CoreAnalyticsEventFactory.errorAlertPresented(ErrorAlertType, getString(R.string.virtual_queue_partially_activated_error_message)))
            }

            FailedActivation -> {
                AlertDialog.Builder(this@NavigationActivity)
                    .setMessage(getString(R.string.error_loading_messages_failure))
                    .setPositiveButton(getString(R.string.dismiss)) { di, _ ->
                        messagesViewModel.linkPressed = false
                        di.dismiss()
                    }.show()
                CoreAnalytics.log(CoreAnalyticsEventFactory.errorAlertPresented(ErrorAlertType, getString(R.string.error_loading_messages_failure)))
            }
        }
    }
    
    private var pendingUri: Uri? = null
    private fun handleOnFastTrackSelected(rideId: String) {
        // Without QSmartModule initialised, the selection is dropped silently: no navigation and
        // no sign-in prompt.
        if (!QSmartModule.isInitialized()) {
            return
        }
        val venueId = selectedVenueId

        val baseUri = Uri.parse(QSmartModule.getFastTrackUrl(venueId))
        // The scheme is forced to https and any fragment from the base URL is replaced; for rideId
        // "42" the fragment becomes rides/42, and encodedFragment leaves the id unescaped.
        val uri = baseUri.buildUpon().scheme("https").encodedFragment("rides/${rideId}").build()

        // A missing auth manager, or an application that is not a RefApplication, counts as signed
        // out and leads to sign-in.
        val userSignedIn = (application as? RefApplication)?.authManager?.isUserSignedIn() == true

        if (userSignedIn) {
            // Launched on lifecycleScope, so navigation is dropped if the activity is destroyed
            // before it runs.
            lifecycleScope.launch {
                navigateToFastTrackUrl(uri)
            }
            return
        }

        // Holds the target URL while the sign-in screen is shown; a signed-in user never reaches
        // this line, so it is only set on the signed-out path.
        pendingUri = uri
        val intent = Intent(this, SignInActivity::class.java)
        intent.putExtra("ARG_SIGN_IN_TITLE", getString(R.string.fast_track_sign_in_title))
        // startActivityForResult is deprecated; request code 1 identifies this sign-in request.
        @Suppress("DEPRECATION")
        startActivityForResult(intent, 1)
    }

}
