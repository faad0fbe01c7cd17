package com.solleto.queueing.dto

/**
 * The queueing site's business day. Built from the day feed (id, open, close, timeZoneOffset) or
 * directly with its ISO-8601 opening and closing times; the feed values fill those in.
 */
data class QueueingDayInfo(
    val id: String = "",
    val open: String = "",
    val close: String = "",
    val timeZoneOffset: Long = 0,
    val openTimeISO8601: String = open,
    val closingTimeISO8601: String = close,
    val businessDayDate: String = id,
    val tzOffsetSeconds: Long = timeZoneOffset
)
