package com.renvodex.te2.core.api

/** A failed or unusable response, with the message to show. */
open class GeneralResponseException(message: String?) : Exception(message)

/** Sign-up with an email that already has an account. */
class AccountExistsResponseException(message: String?) : GeneralResponseException(message)
