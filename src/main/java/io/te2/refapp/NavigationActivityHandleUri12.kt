/*
 * Forwards directly to startVQPurchaseCompletedFragment with no checks or arguments.
 */
package io.te2.refapp

internal fun NavigationActivity.handleUriStartVQPurchaseCompleted() {
    startVQPurchaseCompletedFragment()
}
