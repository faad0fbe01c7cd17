/*
 * Outcome of finishing a purchase; message defaults to empty.
 */
package com.solleto.queueing.dto

data class QueueingBuyDoneResult(val success: Boolean, val message: String = "")
