package com.renvodex.te2.core.livedata

import androidx.lifecycle.Observer

/** Calls [onEventUnhandledContent] with each [Event]'s content that was not handled yet. */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(value: Event<T>) {
        value.getContentIfNotHandled()?.let { onEventUnhandledContent(it) }
    }
}
