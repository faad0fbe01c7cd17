/*
 * Lists the states an entitlement can have, each mapped to JSON under its own constant name.
 */
package io.te2.tickets.addTickets

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class EntitlementsState {
    @Json(name = "EXISTS")
    EXISTS,
    @Json(name = "CREATING")
    CREATING,
    @Json(name = "INELIGIBLE")
    INELIGIBLE,
    @Json(name = "USED")
    USED,
    @Json(name = "UNKNOWN")
    UNKNOWN
}
