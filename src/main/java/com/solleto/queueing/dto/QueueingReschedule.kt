/*
 * A change of a time from oldTime to newTime, with its ordinal, when it happened and the reason.
 */
package com.solleto.queueing.dto

data class QueueingReschedule(val ordinal: Int, val oldTime: String, val newTime: String, val at: String, val reason: String)
