/*
 * Shows a VQManagementDialog built from the event's config whenever the event has unhandled
 * content.
 */
package io.te2.refapp

import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.model.VQManagementDialogConfig
import io.te2.defaults.views.VQManagementDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class VirtualQueueManagementCollector(
    private val activity: NavigationActivity,
    private val scope: CoroutineScope,
) : FlowCollector<Event<VQManagementDialogConfig>?> {

    override suspend fun emit(value: Event<VQManagementDialogConfig>?) {
        // event to show Virtual Queue management dialog
        value?.getContentIfNotHandled()?.let {
            VQManagementDialog.newInstance(it)
                .show(activity.supportFragmentManager, scope::class.java.name)
        }
    }

}
