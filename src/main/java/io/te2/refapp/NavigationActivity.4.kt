package io.te2.refapp

import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.renvodex.android.te2.user.navigation.UserNavHostFragmentHolder
import com.renvodex.te2.core.carfinder.CarFinderListener
import com.renvodex.te2.core.model.VQManagementDialogConfig
import com.renvodex.te2.core.model.VQNotificationConfig
import io.te2.defaults.BaseApplication
import io.te2.defaults.BaseNavigationActivity
import io.te2.qsmart.model.BasicReservationInfo
import io.te2.qsmart.model.ReservationState
import io.te2.refapp.user.AppDranoRenManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NavigationActivity :
    BaseNavigationActivity(),
        NavigationListener,
        CarFinderListener,
        CoroutineScope,
        AppDranoRenManager.DranoRenModuleAppRepositoryBridge,
        UserNavHostFragmentHolder {

    /**
     * While null, the show calls are skipped and no notification bar appears.
     */
    private var snackNotificationBar: SnackNotificationBar? = null

    override fun showRideReadyNotification(reservationId: String?, venueId: String?, poiId: String?, message: String?) {
        runOnUiThread {
            // Only notifications for the currently selected venue with both ids present are shown.
            // Anything else is dropped without feedback. The isNullOrEmpty checks also let poiId
            // and reservationId be used as non-null in the tap handler.
            if (selectedVenueId == venueId &&
                    !poiId.isNullOrEmpty() && !reservationId.isNullOrEmpty()) {

                // Falls back to the first child of the content view when the coordinator layout is missing
                val snackBarRootView =
                        findViewById<ViewGroup>(R.id.navigation_coordinator_layout)
                                ?: findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) as ViewGroup?

                snackBarRootView?.let { v ->
                    snackNotificationBar?.show(v, (message ?: getString(R.string.virtual_queue_redeemable_reservation_value_label)), getString(R.string.virtual_queue_redeemable_reservation_value_label)) {
                        navigationActivityViewModel.showVirtualQueueManagementFromNotification(poiId, reservationId)
                    }

                    // Runs whenever a root view was found, even when snackNotificationBar is null
                    // and no bar was shown.
                    lifecycleScope.launch {
                        showRideReadyNotificationAction(this@NavigationActivity)
                    }
                }
            }
        }
    }

    fun showReservationExpiringSoonNotification(reservationId: String?, venueId: String?, poiId: String?, message: String?) {
        runOnUiThread {
            if (selectedVenueId == venueId &&
                    !poiId.isNullOrEmpty() && !reservationId.isNullOrEmpty()) {

                val snackBarRootView =
                        findViewById<ViewGroup>(R.id.navigation_coordinator_layout)
                                ?: findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) as ViewGroup?

                snackBarRootView?.let { v ->
                    snackNotificationBar?.show(v, (message ?: getString(R.string.virtual_queue_reservation_expriring_soon_notification_button)), getString(R.string.virtual_queue_reservation_expriring_soon_notification_button)) {
                        navigationActivityViewModel.showVirtualQueueManagementFromNotification(poiId, reservationId)
                    }

                    lifecycleScope.launch {
                        showReservationExpiringSoonNotificationAction(this@NavigationActivity)
                    }
                }
            }
        }
    }

    override fun updateVQEventsInfo(basicReservationInfo: BasicReservationInfo, reservationStateFrom: ReservationState?) {
        if (selectedVenueId == basicReservationInfo.venueId) {
            // Uses the activity's own CoroutineScope rather than lifecycleScope. Unlike the other
            // handlers, this method is not wrapped in runOnUiThread.
            launch {
                updateVQEventsInfoAction(basicReservationInfo, reservationStateFrom)
            }

            // Missing ids become empty strings. The cast throws ClassCastException if
            // VQNotificationConfig is not a VQManagementDialogConfig.
            virtualQueueManagementViewModel?.getReservationInfo(VQNotificationConfig(basicReservationInfo.poiId
                    ?: "", basicReservationInfo.reservationId ?: "") as VQManagementDialogConfig)
            mHomeVenueViewModel.getHomeVirtualQueueState(BaseApplication.instance.authManager)
        }
    }

    override fun showExpirationInAppMessage(venueId: String, reservationId: String, poiId: String, message: String) {
        runOnUiThread {
            if (selectedVenueId == venueId) {
                // The parameters are non-null here, so only emptiness is checked.
                if (poiId.isNotEmpty() && reservationId.isNotEmpty()) {
                    val snackBarRootView =
                            findViewById<ViewGroup>(R.id.navigation_coordinator_layout)
                                    ?: findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) as ViewGroup?

                    snackBarRootView?.let {v ->
                        lifecycleScope.launch {
                            // No bar is shown directly. The root view and message are passed on to
                            // the action.
                            showExpirationInAppMessageAction(this@NavigationActivity, v, message, poiId, reservationId)
                        }
                    }
                }
            }
        }
    }

}
