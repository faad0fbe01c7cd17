/*
 * Holds the session entries and optional queueing POI id for a virtual-queue activation tooltip,
 * looks up the POI in a coroutine, and publishes Loading, then Success. Activation filters the
 * entries to the selected ones, emits them once as an Event, then moves the UI state to Dismissing
 * and back to Loading. The selection helpers read the companion's shared data, which stays null
 * until init's coroutine completes.
 */
package com.renvodex.android.te2.maps.virtualqueue

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renvodex.android.te2.maps.MapsModule
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.model.ActivateSessionModalDTO
import com.renvodex.te2.core.model.Poi
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

class VirtualQueueActivateTooltipViewModel() : ViewModel() {

    companion object {
        /**
         * Shared by every instance of this view model, so the most recently completed init
         * overwrites it for all of them.
         */
        var virtualQueueActivateTooltipData: VirtualQueueActivateTooltipData? = null
    }

    private val _activateSessionModalDTOListStateFlow = MutableStateFlow<Event<VirtualQueueActivateTooltipData?>>(Event(null))
    val activateSessionModalDTOListStateFlow: StateFlow<Event<VirtualQueueActivateTooltipData?>> = _activateSessionModalDTOListStateFlow

    private val _virtualQueueActivateTooltipDataStateFlow =
        MutableStateFlow<VQActivateTooltipUIState>(VQActivateTooltipUIState.Loading)
    val virtualQueueActivateTooltipDataStateFlow: StateFlow<VQActivateTooltipUIState> = _virtualQueueActivateTooltipDataStateFlow

    val mapsDataProvider = MapsModule.getInstance().mapsDataProvider

    private var activateSessionModalDTO: List<ActivateSessionModalDTO>? = null
    /**
     * Assigned only inside init's coroutine, so calling onActivateSession before init throws;
     * awaiting it reuses the single POI lookup instead of fetching again.
     */
    lateinit var deferredPoi: Deferred<Poi?>
    var queueingPoiId: String? = null

    fun getActivateSessionModalDTO(): List<ActivateSessionModalDTO>? {
        return activateSessionModalDTO
    }

    fun setActivateSessionModalDTO(activateSessionModalDTO: List<ActivateSessionModalDTO>?) {
        this.activateSessionModalDTO = activateSessionModalDTO
    }

    fun init(activateSessionModalDTOArrayList: ArrayList<ActivateSessionModalDTO>,
             queueingPoiId: String? = null,
             poiId: String?) {
        activateSessionModalDTO = activateSessionModalDTOArrayList
        this.queueingPoiId = queueingPoiId
        viewModelScope.launch {
            // A null poiId skips the lookup and yields a null POI.
            val poi = async {
                poiId?.let {
                    mapsDataProvider.getPoiById(it)
                }
            }
            deferredPoi = poi
            val data = VirtualQueueActivateTooltipData(
                activateSessionModalDTOArrayList,
                queueingPoiId,
                poi.await()
            )
            virtualQueueActivateTooltipData = data
            _virtualQueueActivateTooltipDataStateFlow.value =
                VQActivateTooltipUIState.Success(data)
        }

    }

    fun onActivateSession() {
        viewModelScope.launch {
            val qualifiedSessionItems = getSelectedIds()
            _activateSessionModalDTOListStateFlow.value = Event(
                VirtualQueueActivateTooltipData(
                    qualifiedSessionItems,
                    queueingPoiId,
                    deferredPoi.await()
                )
            )
            _virtualQueueActivateTooltipDataStateFlow.value =
                VQActivateTooltipUIState.Dismissing
            // StateFlow keeps only the latest value, so without this suspension a collector could
            // miss Dismissing and see only Loading.
            yield() // finish all actions before updating to loading state
            _virtualQueueActivateTooltipDataStateFlow.value =
                VQActivateTooltipUIState.Loading
        }
    }

    fun hasSelectedEntitlements(): Boolean = virtualQueueActivateTooltipData!!.activateSessionModalDTO.any { it.count > 0 }

    fun getTotalCount(): Int {
        var totalCount = 0
        // Counts every entitlement id, whether or not it is selected: entries with 3 and 2 ids
        // give 5.
        virtualQueueActivateTooltipData!!.activateSessionModalDTO.forEach { totalCount += it.entitlementsIds.size }
        return totalCount
    }

    fun getSelectedIds(): List<ActivateSessionModalDTO> {
        // Entries with count 0 are dropped, and the rest keep their first count ids: count 2 with
        // ids [a, b, c] keeps [a, b], and a count above the list size keeps every id.
        return virtualQueueActivateTooltipData!!.activateSessionModalDTO.filter { it.count > 0 }.map {
            it.copy(entitlementsIds = it.entitlementsIds.take(it.count))
        }
    }
}
