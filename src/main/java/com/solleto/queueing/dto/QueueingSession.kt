package com.solleto.queueing.dto

/** The guest's queueing login for a venue; blank fields mean no session. */
data class QueueingSession(
    val securityToken: String,
    val userId: String,
    val venueId: String,
    val queueingGuestId: String,
    val partyId: String,
    val token: String,
    val siteId: String,
    val activeSession: QueueingActiveSession?,
    val attributes: Map<String, String>
) {
    val guestId: String
        get() = queueingGuestId
}
