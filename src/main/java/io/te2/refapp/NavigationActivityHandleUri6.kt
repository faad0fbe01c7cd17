/*
 * Forwards productId unchanged to showProductView with no validation.
 */
package io.te2.refapp

internal fun NavigationActivity.handleUriShowProductView(productId: String) {
    showProductView(productId)
}
