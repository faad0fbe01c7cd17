package com.renvodex.android.te2.user.api

/**
 * Sign-in was refused for the given credentials; the message is shown to the user.
 */
class SignInFailedException(message: String?) : Exception(message)
