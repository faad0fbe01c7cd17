package io.te2.refapp

/**
 * The non-null value is passed to showProductView unchanged.
 */
internal fun NavigationActivity.handleUriShowProductView(it: String) {
    showProductView(it)
}
