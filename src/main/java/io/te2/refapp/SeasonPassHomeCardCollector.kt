/*
 * Turns each season-pass home-card event into a custom tab showing a URL read from string
 * resources.
 */
package io.te2.refapp

import com.renvodex.te2.core.livedata.Event
import kotlinx.coroutines.flow.FlowCollector

class SeasonPassHomeCardCollector(
    private val activity: NavigationActivity,
) : FlowCollector<Event<Unit?>> {

    override suspend fun emit(value: Event<Unit?>) {
        // Null content returns here, so nothing opens.
        value.getContentIfNotHandled() ?: return
        val url = activity.getString(R.string.season_pass_home_card_target_url)
         activity.showCustomTab(url)
    }

}
