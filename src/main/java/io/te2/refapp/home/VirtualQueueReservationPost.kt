/*
 * Combines queue point-of-interest info with the guest's event info. Reservations are matched to
 * their points of interest, and the result is posted for observers of the view model.
 */
package io.te2.refapp.home

import com.solleto.queueing.dto.QueueingGuestEventInfo
import com.solleto.queueing.dto.QueueingPoiInfo
import com.renvodex.android.te2.maps.matchAllReservationsWithPoi

fun HomeVenueViewModel.postVirtualQueueReservations(
    queuingPoiInfo: QueueingPoiInfo,
    queueingGuestEventInfo: QueueingGuestEventInfo
) {
    val matchedReservationsWithPois = matchAllReservationsWithPoi(
        queuingPoiInfo,
        queueingGuestEventInfo
    )

    // postValue lets this run off the main thread, and observers get the value later on the main
    // thread.
    virtualQueueReservationByPoiIdMutableLiveData.postValue(matchedReservationsWithPois)
}
