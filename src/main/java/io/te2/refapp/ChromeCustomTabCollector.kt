/*
 * Opens a Chrome custom tab for each event whose URL content comes back from
 * getContentIfNotHandled.
 */
package io.te2.refapp

import com.renvodex.te2.core.customtab.displayChromeCustomTab
import com.renvodex.te2.core.livedata.Event
import kotlinx.coroutines.flow.FlowCollector

class ChromeCustomTabCollector(
    private val activity: NavigationActivity,
) : FlowCollector<Event<String>> {

    override suspend fun emit(value: Event<String>) {
        // event to display a chrome custom tab
        value.getContentIfNotHandled()?.let { url ->
            if (url.isNotBlank()) {
                displayChromeCustomTab(activity, url)
            }
        }
    }

}
