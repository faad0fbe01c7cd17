/*
 * Holds one flag per weekday, Monday through Sunday, as a value object.
 */
package com.renvodex.te2.core.tickets.entity

data class DaysOfWeek(
    val monday: Boolean,
    val tuesday: Boolean,
    val wednesday: Boolean,
    val thursday: Boolean,
    val friday: Boolean,
    val saturday: Boolean,
    val sunday: Boolean
)
