/*
 * Restarts the activity's sign-in prompt delegate when an event carries true.
 */
package io.te2.refapp

import com.renvodex.te2.core.livedata.Event
import kotlinx.coroutines.flow.FlowCollector

class SignInPromptCollector(
    private val activity: NavigationActivity,
) : FlowCollector<Event<Boolean>> {

    override suspend fun emit(value: Event<Boolean>) {
        value.getContentIfNotHandled()?.let {
            // False content, or null from getContentIfNotHandled, does nothing.
            if (it) {
                activity.signInPromptDelegate.restart()
            }
        }
    }

}
