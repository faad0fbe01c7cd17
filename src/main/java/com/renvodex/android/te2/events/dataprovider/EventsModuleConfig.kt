/*
 * Holds the events module settings; eventsModuleInteractor is lateinit and must be set before
 * EventsDataProvider reads it.
 */
package com.renvodex.android.te2.events.dataprovider

import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.network.BaseModuleConfig

class EventsModuleConfig(
    var baseSettings: BaseModuleConfig,
    var thumborFullURL: String,
    val authManager: AuthManager?,
    val showCategoryTabs: Boolean
) {
    var dayLimit: Int = 0
    lateinit var eventsModuleInteractor: EventsModuleInteractor

}
