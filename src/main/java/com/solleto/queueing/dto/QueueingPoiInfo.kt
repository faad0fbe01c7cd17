/*
 * The same rides as a list and in two maps keyed by string, one named for the ride id and one for
 * te2PoiId.
 */
package com.solleto.queueing.dto

data class QueueingPoiInfo(
    val poiList: List<QueueingPoi>,
    val poiIdMap: Map<String, QueueingPoi>,
    val te2PoiIdMap: Map<String, QueueingPoi>
)
