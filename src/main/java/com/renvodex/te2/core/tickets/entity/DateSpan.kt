package com.renvodex.te2.core.tickets.entity

/** The first and last day ("yyyy-MM-dd") an entitlement is valid. */
data class DateSpan(
    val start: String?,
    val end: String?
)
