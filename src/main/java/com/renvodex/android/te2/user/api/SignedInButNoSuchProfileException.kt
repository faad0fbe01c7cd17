package com.renvodex.android.te2.user.api

/**
 * The sign-in succeeded (sessionId) but the account server holds no profile for it yet.
 */
class SignedInButNoSuchProfileException(val sessionId: String?, cause: Throwable?) : Exception(cause)
