/*
 * Settings passed to HomeModule.init; the Home CTA flag defaults to false.
 */
package te2.io.home

import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.network.BaseModuleConfig

class HomeConfig(
    val baseModuleConfig: BaseModuleConfig,
    val authManager: AuthManager,
    val authToken: String?,
    val tokenUrl: String,
    val showVirtualQueueAddTicketsHomeCTA: Boolean = false
)
