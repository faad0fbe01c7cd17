package com.renvodex.te2.core.model

/** The answer of an app-side check: whether the action may go ahead, and why not. */
data class TransactionResponse(val isAllowed: Boolean, val message: String? = null)
