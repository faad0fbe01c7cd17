/*
 * One allowance: a quantity for a queue at an attraction.
 */
package com.solleto.queueing.dto

data class QueueingAllowance(
    val id: String,
    val attractionGroundId: String,
    val attractionId: String,
    val queueId: String,
    val quantity: Int
)
