package com.renvodex.te2.core.exceptions

/** Saving something that is already stored. */
class AlreadyInDatabaseException(message: String? = null) : Exception(message)
