package io.te2.refapp

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.SystemClock
import android.view.ViewGroup
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.renvodex.android.te2.maps.fragment.BasicModalFragment
import com.renvodex.android.te2.maps.virtualqueue.VirtualQueueActivateTooltipFragment
import com.renvodex.android.te2.user.navigation.UserNavHostFragmentHolder
import com.renvodex.te2.core.carfinder.CarFinderListener
import com.renvodex.te2.core.livedata.EventObserver
import com.renvodex.te2.core.model.BasicModalDTO
import com.renvodex.te2.core.model.MessageType
import io.te2.defaults.BaseApplication
import io.te2.defaults.BaseNavigationActivity
import io.te2.qsmart.FastTrackHelpToolTipDialogFragment
import io.te2.qsmart.FastTrackValidationToolTipDialogFragment
import io.te2.qsmart.QSmartModule
import io.te2.qsmart.fragment.EntitlementDetailFragment
import io.te2.qsmart.model.ActiveReservationState
import io.te2.refapp.multivenue.MultiVenueHomeActivity
import io.te2.refapp.push.OutOfAppNotificationUtils
import io.te2.refapp.user.AppDranoRenManager
import io.te2.tickets.validation.ValidateTicketFragment
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import te2.io.userpreferences.UserPreferencesRepository

class NavigationActivity : BaseNavigationActivity(), NavigationListener, CarFinderListener, CoroutineScope,
    AppDranoRenManager.DranoRenModuleAppRepositoryBridge, UserNavHostFragmentHolder {

    var basicModalFragment: BasicModalFragment? = null
    var snackNotificationBar: SnackNotificationBar? = null

    private fun observeFastTrackViewModel() {
        fastTrackPluginViewModel?.fastTrackHelpToolTipClickedLiveData?.observe(this@NavigationActivity, EventObserver {
            // Copied into a local so the dialog gets the venue id as it is when the event arrives.
            val selectedVenueId = selectedVenueId
            val feature = QSmartModule.moduleConfig
            if (feature?.isFastTrackTicketValidation == true) {
                val dialogFragment = FastTrackValidationToolTipDialogFragment.newInstance(selectedVenueId)
                dialogFragment.show(supportFragmentManager, "FastTrackHelpToolTipDialogFragment")
            } else {
                val dialogFragment = FastTrackHelpToolTipDialogFragment.newInstance()
                dialogFragment.show(supportFragmentManager, "FastTrackHelpToolTipDialogFragment")
            }
        })
        fastTrackPluginViewModel?.shopFastTrackLiveData?.observe(this@NavigationActivity, EventObserver {
            navigationActivityViewModel.showPurchaseUpgrade()
        })
        fastTrackPluginViewModel?.validateTicketLiveData?.observe(this, EventObserver {
            // Dispatchers.Main always re-dispatches, so the validation starts on a later
            // main-thread pass, after the transaction below is committed.
            lifecycleScope.launch(Dispatchers.Main) {
                validateTicketFromActivity(this@NavigationActivity)
            }
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right)
                .addToBackStack(ValidateTicketFragment::class.java.simpleName)
                .replace(R.id.container, ValidateTicketFragment()).commit()
        })
        fastTrackPluginViewModel?.onEntitlementClickedLiveData?.observe(this, EventObserver {
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right)
                .addToBackStack(EntitlementDetailFragment::class.java.simpleName)
                .replace(R.id.container, EntitlementDetailFragment.newInstance(it.toInt())).commit()
        })
        fastTrackPluginViewModel?.onActiveSessionClickedLiveData?.observe(this, EventObserver {
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right)
                .addToBackStack(EntitlementDetailFragment::class.java.simpleName)
                .replace(R.id.container, EntitlementDetailFragment.newInstance(0)).commit()
        })
        fastTrackPluginViewModel?.entitlementsPassesLiveData?.observe(this) {
            // True only when the list is non-null and non-empty.
            UserPreferencesRepository.hasEntitlements = !it.isNullOrEmpty()
            // Entitlements are re-checked only for a signed-in user. The flag above is set either
            // way.
            if (BaseApplication.getInstance().authManager.isUserSignedIn()) {
                userPreferencesPluginViewModel.checkForEntitlements()
            }
        }

        // Virtual queue observers
        virtualQueueManagementViewModel?.reserveVirtualQueueClickedLiveData?.observe(this, EventObserver {
            showMaps(poiId = null, showListView = true, targetCategory = null)
        })

        virtualQueueManagementViewModel?.successfullyTransferLiveData?.observe(this@NavigationActivity, EventObserver {
            // Falls back to the first child of the content root when the layout has no
            // navigation_coordinator_layout. If neither exists, the modal is still dismissed and
            // Back still runs, but no snackbar is shown.
            var coordinatorLayout = findViewById<ViewGroup?>(R.id.navigation_coordinator_layout)
            if (coordinatorLayout == null) {
                coordinatorLayout = findViewById<ViewGroup?>(android.R.id.content)?.getChildAt(0) as ViewGroup?
            }
            basicModalFragment?.dismiss()
            onBackPressed()
            if (coordinatorLayout != null) {
                snackNotificationBar?.show(coordinatorLayout, it)
            }
        })

        virtualQueueManagementViewModel?.transferSessionClickedLiveData?.observe(this@NavigationActivity, EventObserver {
            basicModalFragment =
                BasicModalFragment.newInstance(it)
            if (basicModalFragment != null && !basicModalFragment!!.isVisible) {
                basicModalFragment?.show(supportFragmentManager, "VirtualQueueCancelTooltipFragment")
            }
        })

        virtualQueueManagementViewModel?.openTransferSessionDialogLiveData?.observe(this, EventObserver {
            showVQSessionTransferDialog(it)
        })

        virtualQueueManagementViewModel?.activateSessionClickedLiveDataDTO?.observe(this@NavigationActivity, EventObserver {
            val dialogFragment = VirtualQueueActivateTooltipFragment.newInstance(it)
            if (!dialogFragment.isVisible) {
                dialogFragment.show(supportFragmentManager, "VirtualQueueActivateTooltipFragment")
            }
        })

        virtualQueueManagementViewModel?.cancelEntitlementClickedLiveData?.observe(this@NavigationActivity, EventObserver {
            val basicModalFragmentDTO = BasicModalDTO(it.title, null, null, null) {
                // Runs in the activity's own CoroutineScope, not lifecycleScope.
                launch {
                    cancelEntitlementFromModal(this@NavigationActivity, it)
                }
            }
            basicModalFragment = BasicModalFragment.newInstance(basicModalFragmentDTO)
            if (basicModalFragment != null && !basicModalFragment!!.isVisible) {
                basicModalFragment?.show(supportFragmentManager, "VirtualQueueCancelTooltipFragment")
            }
        })

        // Schedules a local reminder instead of posting it now. The built notification is handed
        // to NotificationPublisher through an alarm that fires after notificationDelay
        // milliseconds.
        QSmartModule.validateUseByTimeReservationLiveData.observe(this@NavigationActivity, EventObserver {
            val channelId = OutOfAppNotificationUtils.createNotificationChannel(this@NavigationActivity, MessageType.VQ_RIDE_READY)
            // guestCount picks the plural form and is also the first format argument.
            val pushNotificationMessage = resources.getQuantityString(
                R.plurals.expiration_notification_reservation_message,
                it.guestCount,
                it.guestCount,
                it.poiName,
                it.expirationTime
            )
            // setChannelId below overrides the channel id passed here, so the channel returned by
            // createNotificationChannel is the one used.
            val mBuilder = NotificationCompat.Builder(this@NavigationActivity, "VQ_RIDE_READY")
                .setContentText(pushNotificationMessage)
                .setSmallIcon(io.te2.defaults.R.drawable.park_logo)
                .setColor(ContextCompat.getColor(this@NavigationActivity, io.te2.defaults.R.color.colorPrimary))
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setVibrate(longArrayOf(500, 500))
                .setStyle(NotificationCompat.BigTextStyle().bigText(pushNotificationMessage))
                .setChannelId(channelId)
            val startActivityIntent = startVQManagementScreenIntent(this@NavigationActivity, it.venueId, it.poiId, it.reservationId)
            val resultPendingIntent = TaskStackBuilder.create(this@NavigationActivity).run {
                // In multi-venue builds the parent stack is added so that Back from the queue
                // screen lands on MultiVenueHomeActivity instead of leaving the app.
                if (BaseApplication.getInstance().isMultiVenue) {
                    addParentStack(MultiVenueHomeActivity::class.java)
                }
                addNextIntent(startActivityIntent)
                getPendingIntent(
                    (Date().time / 1000 % Int.MAX_VALUE).toInt(),
                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                )
            }
            mBuilder.setContentIntent(resultPendingIntent)
            val notification = mBuilder.build()
            val notificationIntent = Intent(this@NavigationActivity, NotificationPublisher::class.java)
            notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, (Date().time / 1000 % Int.MAX_VALUE).toInt())
            notificationIntent.putExtra(NotificationPublisher.NOTIFICATION, notification)
            notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_RESERVATION_ID, it.reservationId)
            notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_VENUE_ID, it.venueId)
            notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_POI_ID, it.poiId)
            notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_MESSAGE, pushNotificationMessage)
            val pendingIntent =
                PendingIntent.getBroadcast(this@NavigationActivity, (Date().time / 1000 % Int.MAX_VALUE).toInt(), notificationIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            // Elapsed realtime keeps the delay correct when the wall clock changes.
            // ELAPSED_REALTIME_WAKEUP lets the alarm wake the device. On API 19+ set() is inexact,
            // so delivery may be late.
            val futureInMillis: Long = SystemClock.elapsedRealtime() + it.notificationDelay
            val alarmManager = (getSystemService(Context.ALARM_SERVICE) as AlarmManager)
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent)

        })

        virtualQueueManagementViewModel?.hasActiveReservationLiveData?.observe(this, EventObserver {
            virtualQueueManagementViewModel!!.initCountDownExpiresSoonTime(it)
        })

        // A plain observer with peekContent does not consume the event, so this runs on every
        // delivery, including re-delivery to a new observer.
        virtualQueueManagementViewModel?.showExpiringSoonNotificationLiveData?.observe(this) {
            val activeReservationUi: ActiveReservationState = it.peekContent() as ActiveReservationState
            // first() throws if activeReservations is empty.
            val firstActiveReservationUi = activeReservationUi.activeReservations.first()
            // useByTime must be an ISO-8601 date-time with an offset or zone, or parse throws.
            val useByTime = ZonedDateTime.parse(firstActiveReservationUi.useByTime)
            // 12-hour clock with zero padding, e.g. 14:05 -> "02:05 PM". The AM/PM text follows
            // the default locale.
            val customDateFormatter = DateTimeFormatter.ofPattern("hh:mm a")
            val formattedExpirationText = customDateFormatter.format(useByTime)
            val reservationExpiringSoonNotificationMessageText = getString(
                io.te2.defaults.R.string.virtual_queue_reservation_expiring_soon_label
            ).format(
                firstActiveReservationUi.guestCount,
                activeReservationUi.queueingPoi?.name,
                formattedExpirationText
            )
            showReservationExpiringSoonNotification(
                firstActiveReservationUi.id,
                BaseApplication.getInstance().currentVenueId,
                activeReservationUi.poi?.id?.let { poiId -> poiId },
                reservationExpiringSoonNotificationMessageText
            )
        }
    }

}
