package io.te2.qsmart.model

/** The confirmation to cancel entitlements: its title, the error shown if cancelling fails, and the ids. */
data class CancelEntitlementModal(
    val title: String,
    val error: String,
    val entitlementsIds: List<String>
)
