package com.renvodex.te2.core.auth.model

import com.squareup.moshi.JsonClass

/** The body of the identity server's token request. */
@JsonClass(generateAdapter = true)
class TE2AuthRequest {
    var accountId: String? = null
    var credential: String? = null
    var credentialType: CredentialType? = null
    var federatedProvider: String? = null
    var provider: String? = null
}
