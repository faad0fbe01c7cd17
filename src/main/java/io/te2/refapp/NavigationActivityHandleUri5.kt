/*
 * Forwards the nullable eventId unchanged to showEvents with no validation.
 */
package io.te2.refapp

internal fun NavigationActivity.handleUriShowEvents(eventId: String?) {
    showEvents(eventId)
}
