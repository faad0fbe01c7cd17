package com.solleto.accessopay.event

/**
 * An event that the payment page reports back to the app, tied to its payment session.
 */
abstract class AccessoPayEvent {
    abstract val sessionId: String?
}
