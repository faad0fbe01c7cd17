/*
 * Holds the state behind the virtual-queue dialog and the passes screens and exposes its results
 * as LiveData, with one-shot signals wrapped in Event. getReservationInfo finds the dialog's
 * queueing POI through QSmartModule. The private refreshReservationState then turns the venue's
 * event info into one VQManagementViewState and, for an active reservation, posts that state on
 * hasActiveReservationLiveData. Nothing here starts the reminder itself:
 * initCountDownExpiresSoonTime runs only when a caller passes that state on. queueingPoi and
 * te2poi persist between calls, so confirmReservation and cancelReservation act on the ride that
 * the last load stored.
 */
package io.te2.qsmart.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.model.ActivateSessionModalDTO
import com.renvodex.te2.core.model.BasicModalDTO
import com.renvodex.te2.core.model.BuyConfig
import com.renvodex.te2.core.model.FromHomeConfig
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.ReplaceConfig
import com.renvodex.te2.core.model.StandardConfig
import com.renvodex.te2.core.model.VQManagementDialogConfig
import com.renvodex.te2.core.model.VQNotificationConfig
import com.solleto.queueing.dto.QueueingAddOn
import com.solleto.queueing.dto.QueueingAddOnPriceInfo
import com.solleto.queueing.dto.QueueingGuestEventInfo
import com.solleto.queueing.dto.QueueingPoi
import com.solleto.queueing.dto.QueueingReservation
import com.solleto.queueing.dto.QueueingTransferResult
import io.te2.qsmart.QSmartModule
import io.te2.qsmart.getActiveReservationsByPoi
import io.te2.qsmart.getExpiredReservationByPoi
import io.te2.qsmart.isBuyNow
import io.te2.qsmart.isQueueingStateOnHold
import io.te2.qsmart.model.ActiveReservationState
import io.te2.qsmart.model.ActiveReservationUI
import io.te2.qsmart.model.AddOn
import io.te2.qsmart.model.CancelEntitlementModal
import io.te2.qsmart.model.ErrorCanceling
import io.te2.qsmart.model.ErrorState
import io.te2.qsmart.model.NoAvailableEntitlementState
import io.te2.qsmart.model.NoReservationState
import io.te2.qsmart.model.NotificationErrorState
import io.te2.qsmart.model.VQErrorDialog
import io.te2.qsmart.model.VQManagementViewState
import io.te2.qsmart.utils.VQDateUtils
import io.te2.qsmart.view.FastTrackView
import io.te2.qsmart.viewModel.activateSessionClicked as postActivateSessionClicked
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.time.ZonedDateTime

/**
 * The guest's virtual queue, shared by the activity's screens: a ride's reservation state in the
 * management dialog (book, cancel, upgrade with an add-on), the fast-track passes shown in the
 * entitlement details (activate, transfer, cancel), and the "expiring soon" reminder of an active
 * reservation.
 */
class VirtualQueueManagementViewModel(application: Application) : AndroidViewModel(application) {

    /** The passes of the fast-track plugin, in its order, for the entitlement details. */
    val fastTrackViewList: MutableList<FastTrackView> = mutableListOf()

    /**
     * The POI the dialog last loaded. Every refresh sets it, and a failed lookup sets it back to
     * null. confirmReservation and cancelReservation read it and skip their work while it is null.
     */
    internal var queueingPoi: QueueingPoi? = null
    /**
     * Only Standard and Replace configs carry a TE2 POI; every other config clears it. It is
     * copied into each state that gets built.
     */
    internal var te2poi: Poi? = null
    /**
     * At most one countdown is pending; cancelExpiringSoonCountdown cancels it and forgets it.
     */
    private var expiringSoonJob: Job? = null

    /**
     * Nullable so clearVQManagementViewState can drop the last state, with null meaning there is
     * nothing to show.
     */
    internal val vqManagementViewStateMutableLiveData = MutableLiveData<VQManagementViewState?>()
    val vqManagementViewStateLiveData: LiveData<VQManagementViewState?> = vqManagementViewStateMutableLiveData

    internal val vqErrorDialogMutableLiveData = MutableLiveData<Event<VQErrorDialog>>()
    val vqErrorDialogLiveData: LiveData<Event<VQErrorDialog>> = vqErrorDialogMutableLiveData

    internal val vqAddonsListMutableLiveData = MutableLiveData<Event<List<AddOn>>>()
    val vqAddonsListLiveData: LiveData<Event<List<AddOn>>> = vqAddonsListMutableLiveData

    /**
     * Fired from getReservationInfo's finally block, so every load ends the spinner exactly once,
     * whether it is a shop load, a success or a failure.
     */
    private val stopLoadingMutableLiveData = MutableLiveData<Event<Unit>>()
    val stopLoadingLiveData: LiveData<Event<Unit>> = stopLoadingMutableLiveData

    /**
     * Fires alongside the new state, not instead of it, when the POI also has an expired
     * reservation.
     */
    private val poiExpiredReservationErrorMutableLiveData = MutableLiveData<Event<Unit>>()
    val poiExpiredReservationErrorLiveData: LiveData<Event<Unit>> = poiExpiredReservationErrorMutableLiveData

    internal val activateSessionClickedMutableLiveData = MutableLiveData<Event<List<ActivateSessionModalDTO>>>()
    val activateSessionClickedLiveDataDTO: LiveData<Event<List<ActivateSessionModalDTO>>> = activateSessionClickedMutableLiveData

    private val reserveVirtualQueueClickedMutableLiveData = MutableLiveData<Event<Unit>>()
    val reserveVirtualQueueClickedLiveData: LiveData<Event<Unit>> = reserveVirtualQueueClickedMutableLiveData

    private val cancelEntitlementClickedMutableLiveData = MutableLiveData<Event<CancelEntitlementModal>>()
    val cancelEntitlementClickedLiveData: LiveData<Event<CancelEntitlementModal>> = cancelEntitlementClickedMutableLiveData

    private val openTransferSessionDialogMutableLiveData = MutableLiveData<Event<FastTrackView>>()
    val openTransferSessionDialogLiveData: LiveData<Event<FastTrackView>> = openTransferSessionDialogMutableLiveData

    private val transferSessionClickedMutableLiveData = MutableLiveData<Event<BasicModalDTO>>()
    val transferSessionClickedLiveData: LiveData<Event<BasicModalDTO>> = transferSessionClickedMutableLiveData

    private val successfullyTransferMutableLiveData = MutableLiveData<Event<String>>()
    val successfullyTransferLiveData: LiveData<Event<String>> = successfullyTransferMutableLiveData

    private val vqAddOnUpgradeSelectedMutableLiveData = MutableLiveData<Event<AddOn>>()
    val vqAddOnUpgradeSelectedLiveData: LiveData<Event<AddOn>> = vqAddOnUpgradeSelectedMutableLiveData

    /**
     * Set with postValue, so it may be called from any thread.
     */
    private val hasActiveReservationMutableLiveData = MutableLiveData<Event<ActiveReservationState>>()
    val hasActiveReservationLiveData: LiveData<Event<ActiveReservationState>> = hasActiveReservationMutableLiveData

    private val showExpiringSoonNotificationMutableLiveData = MutableLiveData<Event<VQManagementViewState>>()
    val showExpiringSoonNotificationLiveData: LiveData<Event<VQManagementViewState>> = showExpiringSoonNotificationMutableLiveData

    // <editor-fold desc="Reservation of a ride">

    fun clearVQManagementViewState() {
        vqManagementViewStateMutableLiveData.value = null
    }

    /** Loads the ride's reservation state and the add-ons the guest may buy for it (the shop: every add-on of the venue). */
    fun getReservationInfo(dialogConfig: VQManagementDialogConfig) {
        // Only configs opened from home or from a notification name a reservation. That id decides
        // whether a missing reservation becomes NotificationErrorState.
        val reservationId = when (dialogConfig) {
            is FromHomeConfig -> dialogConfig.reservationId
            is VQNotificationConfig -> dialogConfig.reservationId
            else -> null
        }
        te2poi = when (dialogConfig) {
            is StandardConfig -> dialogConfig.poi
            is ReplaceConfig -> dialogConfig.poi
            else -> null
        }
        viewModelScope.launch {
            try {
                val venueId = QSmartModule.venueId
                // The shop shows no ride, so queueingPoi is left as it was and no reservation
                // state is posted. Event info is fetched only with an active session; otherwise
                // getAddonsList receives null.
                if (dialogConfig is BuyConfig) {
                    // The shop: the venue's add-ons, with no ride's reservation to show.
                    val session = QSmartModule.getActiveSession()
                    getAddonsList(viewModelScope, session?.let { QSmartModule.updateAllEventInfo(venueId) },
                        QSmartModule.getAllAddons(venueId)?.addonList)
                    return@launch
                }
                // Each config finds its queueing POI its own way. Standard and Replace may carry
                // no id, which yields null just as a failed lookup does.
                val poi = when (dialogConfig) {
                    is FromHomeConfig -> QSmartModule.getPoiWithId(venueId, dialogConfig.queueingPoiId)?.poiIdMap?.get(dialogConfig.queueingPoiId)
                    is StandardConfig -> dialogConfig.queueingPoiId?.let { QSmartModule.getPoiWithId(venueId, it)?.poiIdMap?.get(it) }
                    is ReplaceConfig -> dialogConfig.queueingPoiId?.let { QSmartModule.getPoiWithId(venueId, it)?.poiIdMap?.get(it) }
                    is VQNotificationConfig -> QSmartModule.getQueueingPoiInfoByPoiIdTE2(dialogConfig.poiId)
                    else -> null
                }
                queueingPoi = poi
                // The error depends on where the dialog came from: a notification's dialog gets
                // NotificationErrorState, and every other gets ErrorState.
                if (poi == null) {
                    vqManagementViewStateMutableLiveData.value =
                        if (dialogConfig is VQNotificationConfig) NotificationErrorState else ErrorState
                    return@launch
                }
                // Event info is fetched once here and used for both the reservation state and the
                // add-on list.
                val eventInfo = QSmartModule.updateAllEventInfo(venueId)
                refreshReservationState(poi, poi.id, reservationId, dialogConfig is VQNotificationConfig, eventInfo)
                val session = QSmartModule.getActiveSession()
                // With an active session the add-ons are the upsell list for that session and POI.
                // Without one they are the POI's own add-ons, and getAddonsList gets no event
                // info.
                val addOns = if (session != null) QSmartModule.getUpsellAddons(session, poi) else poi.addons
                getAddonsList(viewModelScope, eventInfo.takeIf { session != null }, addOns)
            } catch (e: Exception) {
                vqManagementViewStateMutableLiveData.value = ErrorState
            } finally {
                stopLoadingMutableLiveData.value = Event(Unit)
            }
        }
    }

    /** Works out the ride's reservation state again, with the latest waiting time of the ride. */
    fun refreshReservationState(
        queueingPoi: QueueingPoi,
        queueingPoiId: String,
        reservationId: String? = null,
        fromNotification: Boolean = false
    ) {
        // Reads QSmartModule.getLocalEventInfo rather than updateAllEventInfo, the call that the
        // load and cancel paths use.
        viewModelScope.launch {
            refreshReservationState(queueingPoi, queueingPoiId, reservationId, fromNotification,
                QSmartModule.getLocalEventInfo(QSmartModule.venueId))
        }
    }

    private fun refreshReservationState(
        poi: QueueingPoi,
        queueingPoiId: String,
        reservationId: String?,
        fromNotification: Boolean,
        eventInfo: QueueingGuestEventInfo
    ) {
        queueingPoi = poi
        val reservations = eventInfo.getActiveReservationsByPoi(queueingPoiId)
        // First match wins: any active reservation for the POI shows it. Next, a notification
        // naming a reservation with no active one left gives NotificationErrorState, even when
        // buy-now is on. Then buy-now gives NoAvailableEntitlementState, and otherwise the booking
        // form is shown.
        val state = when {
            reservations.isNotEmpty() -> ActiveReservationState(poi, te2poi, reservations.map { it.toUi(poi) })
            fromNotification && reservationId != null -> NotificationErrorState
            eventInfo.isBuyNow() -> NoAvailableEntitlementState
            else -> NoReservationState(
                poi, te2poi,
                maxCount = eventInfo.queueingSession?.guestCount?.takeIf { it > 0 } ?: 1,
                estimatedReadyTime = ZonedDateTime.now().plusMinutes(poi.waitSeconds.toLong()).toString()
            )
        }
        // Checked on every refresh whatever the state, so the expired-reservation signal can
        // accompany any of the states above.
        if (eventInfo.getExpiredReservationByPoi(queueingPoiId)) {
            poiExpiredReservationErrorMutableLiveData.value = Event(Unit)
        }
        vqManagementViewStateMutableLiveData.value = state
        // Only an active reservation feeds the expiring-soon path; the other states leave any
        // running countdown alone.
        if (state is ActiveReservationState) setActiveReservationForExpiresSoonCountdown(state)
    }

    /**
     * Every reservation of the POI gets the POI's on-hold flag; none has one of its own.
     */
    private fun QueueingReservation.toUi(poi: QueueingPoi) = ActiveReservationUI(
        id, authCode, enterTime, guestCount, useByTime, cancelable, poi.isQueueingStateOnHold()
    )

    /** Books currentCount places on the ride of the dialog; replacing cancels the reminder of the old one. */
    fun confirmReservation(currentCount: Int, isReplaceReservation: Boolean = false) {
        // The id is captured now, so a later load cannot change which ride is booked. While
        // queueingPoi is null the call is silently ignored.
        val poiId = queueingPoi?.id ?: return
        viewModelScope.launch { confirmReservation(poiId, currentCount, isReplaceReservation) }
    }

    fun cancelReservation(reservationId: String, onCancelled: () -> Unit) {
        viewModelScope.launch {
            // Only a successful cancel stops the countdown and calls onCancelled. The callback
            // runs before the refresh, which fetches event info again to rebuild the state. A
            // false result shows ErrorCanceling instead.
            if (QSmartModule.cancelReservation(QSmartModule.venueId, reservationId)) {
                // There is a single countdown, so it stops whichever reservation was cancelled.
                cancelExpiringSoonCountdown()
                onCancelled()
                val poi = queueingPoi
                if (poi != null) {
                    refreshReservationState(poi, poi.id, null, false, QSmartModule.updateAllEventInfo(QSmartModule.venueId))
                }
            } else {
                vqErrorDialogMutableLiveData.value = Event(ErrorCanceling)
            }
        }
    }

    internal suspend fun priceAddOnDeferred(queueingAddOn: QueueingAddOn, paidAddonsId: List<String>): QueueingAddOnPriceInfo? =
        QSmartModule.getAddOnPrice(queueingAddOn, paidAddonsId)

    fun onUpgradeNowClicked(addOn: AddOn) {
        vqAddOnUpgradeSelectedMutableLiveData.value = Event(addOn)
    }

    // </editor-fold>

    // <editor-fold desc="Expiring soon reminder">

    internal fun setActiveReservationForExpiresSoonCountdown(state: ActiveReservationState) {
        hasActiveReservationMutableLiveData.postValue(Event(state))
    }

    /** Posts the reminder 15 minutes before the first reservation's use-by time (at once if nearer). */
    fun initCountDownExpiresSoonTime(state: ActiveReservationState) {
        // Only the first active reservation's use-by time counts. A missing or blank time returns
        // before the cancel, leaving any running countdown untouched.
        val useByTime = state.activeReservations.firstOrNull()?.useByTime
        if (useByTime.isNullOrBlank()) return
        // Replaces any earlier countdown so that only one reminder is pending.
        cancelExpiringSoonCountdown()
        expiringSoonJob = viewModelScope.launch {
            val showAt = VQDateUtils.getZonedDateTime(useByTime).minusMinutes(NOTIFY_BEFORE_MINUTES)
            // The delay is the gap to showAt, clamped at zero. With a 12:40 use-by time, a start
            // at 12:20 waits 5 minutes, and a start at 12:30 fires at once.
            delay(maxOf(0L, showAt.toInstant().toEpochMilli() - ZonedDateTime.now().toInstant().toEpochMilli()))
            // Cancelling the job, or clearing viewModelScope, before this line runs drops the
            // reminder.
            showExpiringSoonNotificationMutableLiveData.value = Event(state)
        }
    }

    fun cancelExpiringSoonCountdown() {
        expiringSoonJob?.cancel()
        expiringSoonJob = null
    }

    // </editor-fold>

    // <editor-fold desc="Fast-track passes">

    fun activateSessionClicked(activationModalDTO: List<ActivateSessionModalDTO>) {
        // Calls the package-level activateSessionClicked, imported as postActivateSessionClicked
        // so the call does not resolve to this member.
        viewModelScope.launch { postActivateSessionClicked(activationModalDTO) }
    }

    fun reserveVirtualQueueClicked() {
        reserveVirtualQueueClickedMutableLiveData.value = Event(Unit)
    }

    fun onCancelEntitlementsClicked(title: String, error: String, entitlementIds: List<String>) {
        cancelEntitlementClickedMutableLiveData.value = Event(CancelEntitlementModal(title, error, entitlementIds))
    }

    suspend fun dismissEntitlements(entitlementIds: List<String>): Boolean {
        val dismissed = QSmartModule.dismissEntitlements(entitlementIds, QSmartModule.venueId)
        // Passes are refreshed only after a successful dismissal, and the result is returned for
        // the caller to act on.
        if (dismissed) QSmartModule.refreshFastTrackPasses()
        return dismissed
    }

    fun openTransferSessionDialog(fastTrackView: FastTrackView) {
        openTransferSessionDialogMutableLiveData.value = Event(fastTrackView)
    }

    fun transferSessionClicked(modalDTO: BasicModalDTO) {
        transferSessionClickedMutableLiveData.value = Event(modalDTO)
    }

    /** Moves guests of the pass being transferred to the guest with this email; null if refused. */
    suspend fun transferSession(email: String, numberOfGuests: Int, isDryRun: Boolean): QueueingTransferResult? =
        try {
            // A result with success false becomes null, as does any exception, so to the caller a
            // refusal and a failure look the same.
            QSmartModule.transferGuests(QSmartModule.venueId, email, numberOfGuests, isDryRun).takeIf { it.success }
        } catch (e: Exception) {
            null
        }

    fun successfullyTransfer(message: String) {
        successfullyTransferMutableLiveData.value = Event(message)
    }

    // </editor-fold>

    private companion object {
        /**
         * Lead time of the reminder in minutes, subtracted from the use-by time in
         * initCountDownExpiresSoonTime.
         */
        const val NOTIFY_BEFORE_MINUTES = 15L
    }
}
