/*
 * Holds an internal test-mode flag for the events module.
 */
package com.renvodex.android.te2.events

object EventsTestHelper {
    internal var testMode = false
}
