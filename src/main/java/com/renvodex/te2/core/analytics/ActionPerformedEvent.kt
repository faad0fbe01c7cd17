/*
 * An analytics event named action_performed whose only parameter, action_name, is the given
 * string.
 */
package com.renvodex.te2.core.analytics

import androidx.core.os.bundleOf

class ActionPerformedEvent(val actionName: String): CoreAnalyticsEvent() {
    override fun name() = "action_performed"
    override fun parameters() = bundleOf("action_name" to actionName)
}
