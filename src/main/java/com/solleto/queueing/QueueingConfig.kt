package com.solleto.queueing

import kotlinx.serialization.json.JsonBuilder

enum class QueueingPaymentProviderType { ACCESSOPAY, BT }

/** Where the queueing site is, the guest's locale tag (e.g. "en-US") and how purchases are paid. */
data class QueueingConfig(
    val queueingBaseUrl: String,
    val locale: String,
    val paymentProviderType: QueueingPaymentProviderType
)

/** The JSON settings of every queueing parser: unknown and missing keys are tolerated. */
internal fun jsonParserConfig(builder: JsonBuilder) {
    builder.ignoreUnknownKeys = true
    builder.isLenient = true
    builder.coerceInputValues = true
    builder.explicitNulls = false
}

/** Results are shared between threads as they are; nothing needs freezing on the JVM. */
internal fun <T> freezeIt(value: T): T = value
