package io.te2.tickets.addTickets

import com.squareup.moshi.JsonClass

/** Answer to a ticket registration. Its adapter is the committed RegisterTicketResponseJsonAdapter. */
@JsonClass(generateAdapter = true, generator = "committed")
data class RegisterTicketResponse(
    val entitlementsState: EntitlementsState,
    val processingMode: ProcessingMode
)
