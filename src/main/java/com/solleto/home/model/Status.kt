/*
 * Status values with a numeric order, from OPEN 0 to CLOSED 2, and fixed JSON names.
 */
package com.solleto.home.model

import com.squareup.moshi.Json

enum class Status(val order: Int) {
    @Json(name = "OPEN")
    OPEN(0),
    @Json(name = "HOLD")
    HOLD(1),
    @Json(name = "CLOSED")
    CLOSED(2)
}
