/*
 * Calls showInfo on the activity for each event that yields non-null content.
 */
package io.te2.refapp

import com.renvodex.te2.core.livedata.Event
import kotlinx.coroutines.flow.FlowCollector

class ShowInfoCollector(
    private val activity: NavigationActivity,
) : FlowCollector<Event<Unit?>?> {

    override suspend fun emit(value: Event<Unit?>?) {
        // A null event is skipped, as well as null content.
        value?.getContentIfNotHandled()?.let {
            activity.showInfo()
        }
    }

}
