package io.te2.tickets.addTickets

import com.squareup.moshi.JsonClass

/** Body of POST /v2/tickets/registrations: a ticket by its order id and the order's email. */
@JsonClass(generateAdapter = true)
data class AddTicketModel(
    val orderId: String?,
    val email: String?
)
