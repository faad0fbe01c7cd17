package com.solleto.queueing.dto

/** A queueing ride; te2PoiId is the app's POI id from the ride's "te2_rideId:" tag. */
data class QueueingPoi(
    val id: String,
    val shortId: Int,
    val te2PoiId: String,
    val name: String,
    val description: String,
    val poiType: QueueingPoiType,
    val state: QueueingPoiState,
    val useVirtualQueue: Boolean,
    val waitSeconds: Double,
    val imagePaths: List<String>,
    val addons: List<QueueingAddOn>
) {
    val isFull: Boolean
        get() = state == QueueingPoiState.FULL || state == QueueingPoiState.FULL_AND_CLOSED
}
