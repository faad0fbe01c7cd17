package com.solleto.queueing.dto

/** Currency and tax of the queueing site, and the guest's language settings. */
data class QueueingLocale(
    val currency: String = "",
    val currencySymbol: String = "",
    val includeTax: Boolean = true,
    val percentage: Double = 0.0,
    val languageCode: String = "",
    val countryCode: String = "",
    val supportsConcurrencyDisplay: Boolean = false,
    val large_icon_default: Double = 0.0
)
