package com.renvodex.te2.core.auth

/**
 * The identity server's Basic credentials and extra headers, and the web sign-in client.
 * Callers build it with userName/userPassword/headers/clientId/redirectUrl and the auth classes
 * read username/password/headersMap/auth0ClientId/auth0RedirectUri.
 */
class AuthTokenServiceInterceptorConfig(
    userName: String,
    userPassword: String,
    headers: Map<String, String>? = null,
    clientId: String? = null,
    redirectUrl: String? = null
) {
    val username: String = userName
    val password: String = userPassword
    val headersMap: Map<String, String>? = headers
    val auth0ClientId: String? = clientId
    val auth0RedirectUri: String? = redirectUrl
}
