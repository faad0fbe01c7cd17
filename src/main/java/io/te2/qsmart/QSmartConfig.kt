/*
 * Bundles what a queueing module is set up with into one value object: shared module config, an
 * auth manager with an optional token, venue mode, endpoint URLs and feature flags.
 */
package io.te2.qsmart

import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.network.BaseModuleConfig

/**
 * Only isFastTrackTicketValidation can be reassigned after construction. useHybridQueueing is a
 * function, so its answer is read again on every call rather than fixed when the object is built.
 * Because it is a lambda, equals compares that field by reference.
 */
data class QSmartConfig(
    val baseModuleConfig: BaseModuleConfig,
    val authManager: AuthManager,
    val authToken: String?,
    val isMultiVenue: Boolean,
    val entitlementsBaseUrl: String = "",
    var isFastTrackTicketValidation: Boolean = false,
    val accesoPaymentScheme: String = "",
    val accessoPayQueueing: String = "",
    val showHomeRideUpgradeCTA: Boolean = false,
    val showProfileRideUpgradeCTA: Boolean = false,
    val hybridQueueingBaseURL: String = "",
    val hybridQueueingPurchaseUpgradeAllRidesURL: String = "",
    val hybridQueueingPurchaseUpgradeURL: String = "",
    val hybridQueueingPurchaseUpgradeOrReserveURL: String = "",
    val queueingAllowEntitlementTransfer: Boolean = false,
    val useHybridQueueing: () -> Boolean = { false }
)
