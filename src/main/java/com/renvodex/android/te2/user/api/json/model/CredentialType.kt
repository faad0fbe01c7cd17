package com.renvodex.android.te2.user.api.json.model

/**
 * How an account proves who it is, as the account server names it.
 */
enum class CredentialType {
    CREDENTIAL,
    FEDERATED,
    FACEBOOK,
    ANONYMOUS
}
