package io.te2.poi.util

/** The texts of the virtual-queue wait-time tag: its label, the full-queue text and the value format (minutes). */
data class StringsResources(
    val waitTimeLabel: String?,
    val queueIsFullLabel: String?,
    val waitTimeValueLabel: String?
)
