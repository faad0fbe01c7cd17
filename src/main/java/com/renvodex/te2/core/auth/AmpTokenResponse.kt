package com.renvodex.te2.core.auth

/** The claims read from the social access token's payload. */
class AmpTokenResponse(val sub: String? = null, val ampUid: String? = null)
