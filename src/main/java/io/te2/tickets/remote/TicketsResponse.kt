package io.te2.tickets.remote

import com.renvodex.te2.core.tickets.entity.Te2Ticket
import com.squareup.moshi.JsonClass

/** Answer to GET /v2/tickets. Its adapter is TicketsResponseJsonAdapter. */
@JsonClass(generateAdapter = true, generator = "gson")
data class TicketsResponse(val tickets: List<Te2Ticket>?)
