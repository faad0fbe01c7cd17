/*
 * Groups two compile-time integer constants under one object for shared use.
 */
package io.te2.qsmart.extensions

object EntitlementExtension {
    const val DAYS_IN_MONTH = 30
    const val lowestSortPriority = 3
}
