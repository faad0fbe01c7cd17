package com.renvodex.te2.core.auth

import net.openid.appauth.AuthorizationException
import net.openid.appauth.TokenResponse

/** The two results of an AppAuth token request. */
class TokenRequestResponse(val response: TokenResponse?, val exception: AuthorizationException?)
