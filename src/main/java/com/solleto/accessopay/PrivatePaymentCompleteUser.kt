package com.solleto.accessopay

import kotlinx.serialization.Serializable

/**
 * The customer of a completed payment, as the payment page reports it. Absent keys decode as empty.
 */
@Serializable
class PrivatePaymentCompleteUser(
    val firstName: String = "",
    val lastName: String = "",
    val email: String = ""
)
