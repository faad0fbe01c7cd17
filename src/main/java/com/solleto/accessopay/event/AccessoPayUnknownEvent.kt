/*
 * An event holding a raw payload string, whose session id always reads "unknown".
 */
package com.solleto.accessopay.event

class AccessoPayUnknownEvent(val payload: String = "") : AccessoPayEvent() {
    override val sessionId: String?
        get() = "unknown"
}
