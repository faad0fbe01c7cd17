package com.solleto.queueing.dto

/** The price of an add-on for a guest, chosen by the entitlements the guest already holds. */
data class QueueingAddOnPriceInfo(val addonId: String, val priceKey: String, val price: Double)
