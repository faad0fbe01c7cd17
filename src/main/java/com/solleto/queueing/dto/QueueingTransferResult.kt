/*
 * Outcome of a transfer; destination defaults to empty and the guest count to 0.
 */
package com.solleto.queueing.dto

data class QueueingTransferResult(val success: Boolean, val destination: String = "", val transferredGuests: Int = 0)
