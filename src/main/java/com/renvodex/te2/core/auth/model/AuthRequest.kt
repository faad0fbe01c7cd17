package com.renvodex.te2.core.auth.model

/** What a caller gives AuthManager to sign in. */
class AuthRequest {
    var accountId: String? = null
    var credential: String? = null
    var credentialType: CredentialType? = null
    var federatedProvider: String? = null
    var provider: String? = null
}
