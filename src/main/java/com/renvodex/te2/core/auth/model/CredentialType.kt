/*
 * Each constant carries its wire name twice, once for Moshi and once for Gson, so both libraries
 * write and read the same text (for example REFRESH_TOKEN as refresh_token); the two annotations
 * must change together.
 */
package com.renvodex.te2.core.auth.model

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json

/** How a token request proves who is asking. */
enum class CredentialType {
    @Json(name = "anonymous") @SerializedName("anonymous") ANONYMOUS,
    @Json(name = "credential") @SerializedName("credential") CREDENTIAL,
    @Json(name = "refresh_token") @SerializedName("refresh_token") REFRESH_TOKEN,
    @Json(name = "facebook") @SerializedName("facebook") FACEBOOK,
    @Json(name = "federated") @SerializedName("federated") FEDERATED
}
