package io.te2.tickets.validation

import com.squareup.moshi.JsonClass

/** Body of a fast-track ticket validation: the scanned ticket barcode. */
@JsonClass(generateAdapter = true)
data class ValidateTicketModel(val barcode: String)
