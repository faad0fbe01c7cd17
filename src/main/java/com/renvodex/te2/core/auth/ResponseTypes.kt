package com.renvodex.te2.core.auth

/**
 * The allowed response types from the authorization server.
 */
enum class ResponseTypes(val type: String) {
    /**
     * type holds the exact lowercase server value, for example "id_token".
     */
    CODE("code"),
    TOKEN("token"),
    ID_TOKEN("id_token")
}
