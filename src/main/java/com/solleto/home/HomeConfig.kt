/*
 * Carries the values HomeModule.init copies into the module; a null authToken becomes an empty
 * string there.
 */
package com.solleto.home

import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.network.BaseModuleConfig

class HomeConfig(
        val baseModuleConfig: BaseModuleConfig,
        val authManager: AuthManager,
        val authToken: String?,
        val tokenUrl: String,
        val showVirtualQueueAddTicketsHomeCTA: Boolean = false
)
