/*
 * One guest slot of a session, by guestIndex, with its wait modifier, core add-on and allowances.
 */
package com.solleto.queueing.dto

data class QueueingSocket(
    val id: String,
    val identifier: String,
    val guestIndex: Int,
    val waitTimeModifier: Double,
    val coreAddonId: String,
    val allowances: List<QueueingAllowance>
)
