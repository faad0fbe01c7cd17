/*
 * Entitlement states; getEntitlementStatus maps any unmatched status string to ACTIVE.
 */
package io.te2.qsmart.model

enum class EntitlementType {
    ACTIVE, EXPIRED, INACTIVE, REDEEMED, UNKNOWN, DISMISSED, HIDDEN
}
