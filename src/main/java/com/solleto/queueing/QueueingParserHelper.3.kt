package com.solleto.queueing

import kotlinx.serialization.Serializable

/**
 * Stateless holder for parser types; field defaults let decoding accept entries with missing keys.
 */
internal object QueueingParserHelper {

    // Serializable allowance entry; fields default to empty strings and a null quantity.
    @Serializable
    internal data class PrivateQueueingAllowance(
        val id: String = "",
        val attractionGroundId: String = "",
        val attractionId: String = "",
        val queueId: String = "",
        val quantity: Int? = null,
    )
}
