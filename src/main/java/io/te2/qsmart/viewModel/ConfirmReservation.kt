/*
 * Reserves a queueing POI in two server steps, begin and then confirm, and reports the outcome
 * through the view model's LiveData. The confirm step needs the begin step's confirmation code, so
 * a null begin result stops early with an error state. A confirmed reservation becomes a
 * single-item ActiveReservationState, which is posted to the view and also given to the
 * expires-soon countdown. A missing reservation shows the booking error dialog. Queueing
 * exceptions become an error state with a mapped code, and other exceptions show the dialog only
 * when Crashlytics reports them as not expected.
 */
package io.te2.qsmart.viewModel

import com.solleto.queueing.dto.QueueingException
import com.solleto.queueing.dto.QueueingPoiState
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.renvodex.te2.core.extensions.ifNotExpectedRecordException
import com.renvodex.te2.core.livedata.Event
import io.te2.qsmart.QSmartModule
import io.te2.qsmart.model.ActiveReservationState
import io.te2.qsmart.model.ActiveReservationUI
import io.te2.qsmart.model.ErrorBooking
import io.te2.qsmart.model.ReservationErrorCall
import io.te2.qsmart.model.ReservationErrorCode
import io.te2.qsmart.model.ReservationErrorState

internal suspend fun VirtualQueueManagementViewModel.confirmReservation(
    queueingPoiId: String,
    currentCount: Int,
    isReplaceReservation: Boolean
) {

    try {
        val venueId = QSmartModule.venueId
        val beginReservationResult =
            QSmartModule.beginReservation(venueId, queueingPoiId, currentCount)
        if (beginReservationResult == null) {
            vqManagementViewStateMutableLiveData.postValue(
                ReservationErrorState(
                    call = ReservationErrorCall.CONFIRM_RESERVATION
                )
            )
            return
        }

        val reservation = QSmartModule.confirmReservation(
            QSmartModule.venueId,
            beginReservationResult.confirmationCode,
            currentCount
        )

        // A null queueingPoi gives a null state, which counts as open; only CLOSED and
        // FULL_AND_CLOSED mark the new reservation as closed.
        val isAttractionClosed =
            queueingPoi?.state.let { it == QueueingPoiState.CLOSED || it == QueueingPoiState.FULL_AND_CLOSED }

        val status = reservation?.reservation?.let {
            ActiveReservationUI(
                it.id,
                it.authCode,
                it.enterTime,
                it.guestCount,
                it.useByTime,
                it.cancelable,
                isAttractionClosed
            )
        }

        if (status != null) {
            vqManagementViewStateMutableLiveData.postValue(
                ActiveReservationState(
                    queueingPoi = queueingPoi,
                    te2poi = te2poi,
                    status = listOf(status)
                )
            )
            // When replacing, the old reservation's countdown is cancelled before the new
            // reservation is registered for the countdown below.
            if (isReplaceReservation) {
                cancelExpiringSoonCountdown()
            }
        } else {
            vqErrorDialogMutableLiveData.postValue(Event(ErrorBooking))
        }

        if (status != null) {
            setActiveReservationForExpiresSoonCountdown(
                ActiveReservationState(
                    queueingPoi = queueingPoi,
                    te2poi = te2poi,
                    status = listOf(status)
                )
            )
        }

    } catch (e: QueueingException) {
        // The exception's code is converted to a ReservationErrorCode so the view can show an
        // error tied to that code.
        vqManagementViewStateMutableLiveData.postValue(
            ReservationErrorState(
                errorCode = ReservationErrorCode.getByValue(e.code),
                queueingPoi = queueingPoi,
                call = ReservationErrorCall.CONFIRM_RESERVATION
            )
        )
    } catch (e: Exception) {
        if (FirebaseCrashlytics.getInstance().ifNotExpectedRecordException(
                e,
                "VirtualQueueManageVM"
            )
        ) {
            vqErrorDialogMutableLiveData.postValue(Event(ErrorBooking))
        }
    }
}
