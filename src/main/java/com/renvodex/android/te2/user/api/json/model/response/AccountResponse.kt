package com.renvodex.android.te2.user.api.json.model.response

import com.squareup.moshi.JsonClass

/**
 * The account server's answer to a new or validated account, with the session's tokens.
 */
@JsonClass(generateAdapter = true)
data class AccountResponse(
    val uuid: String? = null,
    val accountId: String? = null,
    val accessToken: String? = null,
    val refreshToken: String? = null
)
