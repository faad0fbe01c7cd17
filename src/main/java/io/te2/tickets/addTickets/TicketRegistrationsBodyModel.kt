package io.te2.tickets.addTickets

import com.squareup.moshi.JsonClass

/**
 * Body of a ticket registration: a scanned barcode, or an order id with its email. Its adapter is
 * the committed TicketRegistrationsBodyModelJsonAdapter.
 */
@JsonClass(generateAdapter = true, generator = "committed")
data class TicketRegistrationsBodyModel(
    val orderId: String? = null,
    val email: String? = null,
    val barcode: String? = null
) {
    constructor(barcode: String?) : this(null, null, barcode)
}
