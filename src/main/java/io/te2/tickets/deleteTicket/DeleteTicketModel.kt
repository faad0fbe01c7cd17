package io.te2.tickets.deleteTicket

import com.squareup.moshi.JsonClass

/** Body of POST /v2/tickets/{ticketId}/statuses: the ticket's new state, such as HIDDEN. */
@JsonClass(generateAdapter = true)
data class DeleteTicketModel(val status: String)
