/*
 * An entitlement the guest holds, with its state, tickets and party size.
 */
package com.solleto.queueing.dto

data class QueueingEntitlement(
    val time: String,
    val id: String,
    val coreAddonId: String,
    val entitlementType: String,
    val state: QueueingEntitlementState,
    val deleted: Boolean,
    val expiresAt: String,
    val ticketIds: List<String>,
    val guestCount: Int,
    val groupId: Int,
    val config: Map<String, String>
) {
    /**
     * JvmName renames this function on the JVM, where it would clash with the property's own
     * getEntitlementType getter; the two functions below do the same.
     */
    @JvmName("entitlementTypeOf")
    fun getEntitlementType(): String = entitlementType

    @JvmName("idOf")
    fun getId(): String = id

    @JvmName("stateOf")
    fun getState(): QueueingEntitlementState = state
}
