/*
 * Parses the identity server's token reply with Moshi: snake_case wire names map to camelCase
 * fields, and any absent field takes its default (null, or zero for expiresIn and nbf).
 */
package com.renvodex.te2.core.auth.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class AuthResponse(
    @Json(name = "access_token") val accessToken: String? = null,
    @Json(name = "refresh_token") val refreshToken: String? = null,
    @Json(name = "token_type") val tokenType: String? = null,
    @Json(name = "expires_in") val expiresIn: Int = 0,
    val scope: String? = null,
    val nbf: Long = 0L,
    val email: String? = null,
    val uuid: String? = null
)
