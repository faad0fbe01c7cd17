/*
 * Acts as a flow collector that copies each guest event info it receives into the view model's
 * live data.
 */
package io.te2.refapp.home

import com.solleto.queueing.dto.QueueingGuestEventInfo

import kotlinx.coroutines.flow.FlowCollector

class GuestEventInfoCollector(private val viewModel: HomeVenueViewModel
) : FlowCollector<QueueingGuestEventInfo> {
    override suspend fun emit(value: QueueingGuestEventInfo) {
        // postValue can be called from any thread, but rapid emits may merge so observers see only
        // the latest.
        viewModel.queueingGuestEventInfoMutableLiveData.postValue(value)
    }
}
