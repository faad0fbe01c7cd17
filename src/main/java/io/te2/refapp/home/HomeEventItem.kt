/*
 * Wraps an event as a home list item. Two items are equal only when HomeItem's own equality holds
 * and their events are equal, and the hash combines both parts.
 */
package io.te2.refapp.home

import com.solleto.home.model.HomeItem
import com.renvodex.android.te2.events.events2.CompleteEvent

class HomeEventItem constructor(
    val event: CompleteEvent
) : HomeItem() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HomeEventItem) return false

        if (!super.equals(other)) return false

        return event == other.event
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + event.hashCode()
        return result
    }
}
