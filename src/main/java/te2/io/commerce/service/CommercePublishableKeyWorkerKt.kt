/*
 * Turns the publishable key's ephemeral key back into a JSON string through Moshi's generic
 * adapter, or returns null when either is absent.
 */
@file:JvmName("CommercePublishableKeyWorkerKt")

package te2.io.commerce.service

import te2.io.braintree.CommercePublishableKeyOrError
import te2.io.commerce.CommerceRepository

fun CommercePublishableKeyOrError.getEphemeralKeyString(): String? {
    return publishableKey?.ephemeralKey?.let {
        CommerceRepository.moshi.adapter(Any::class.java)
                .toJson(publishableKey?.ephemeralKey)
    }
}
