package io.te2.tickets.remote

import com.squareup.moshi.JsonClass

/** A pass photo's address; empty when the guest has none yet. */
@JsonClass(generateAdapter = true)
data class PhotoPassResponse(val url: String)
