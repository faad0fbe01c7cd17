package com.solleto.queueing.dto

/** A ride an add-on gives access to, with how many times (-1: no limit given). */
data class QueueingAddOnPoiInfo(
    val poiId: String,
    val queueId: String,
    val quantity: Int,
    val autoReserve: Boolean = false
)
