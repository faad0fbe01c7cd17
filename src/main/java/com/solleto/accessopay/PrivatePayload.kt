/*
 * Holds a payment result or error, decoded with kotlinx.serialization; every property has a
 * default, so absent keys decode to empty values.
 */
package com.solleto.accessopay

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key "type" maps to paymentType, and user falls back to a default
 * PrivatePaymentCompleteUser.
 */
@Serializable
private class PrivatePayload(
    val errorCode: String = "",
    val reason: String = "",
    val details: String = "",
    @SerialName("type")
    val paymentType: String = "",
    val authId: String = "",
    val paymentMerchantId: String = "",
    val lastFour: String = "",
    val cardType: String = "",
    val user: PrivatePaymentCompleteUser = PrivatePaymentCompleteUser()
)
