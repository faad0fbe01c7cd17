package com.renvodex.te2.core.auth.model

import com.google.gson.annotations.SerializedName

/** Revokes a refresh token at the sign-in issuer. */
data class SignOutRequest(
    @SerializedName("client_id") val clientId: String,
    @SerializedName("token") val token: String
)
