/*
 * Process-wide holder of the Home feature's configuration, auth manager and current venue. init
 * must run before application or authManager are read, since both are lateinit. Setting venue
 * forwards a new non-empty id to venueId, whose setter, like dataRetriever's, launches a change
 * handler in GlobalScope that the caller does not wait for.
 */
package te2.io.home

import android.app.Application

import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.model.Venue
import com.renvodex.te2.core.network.BaseModuleConfig

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object HomeModule {
    interface HomeModuleAppRepositoryBridge {
        suspend fun fetchVenue(): Venue
    }

    var moduleConfig: HomeConfig? = null
        internal set

    internal lateinit var application: Application
    private var authToken: String = ""
    internal lateinit var authManager: AuthManager
    private var baseModuleConfig: BaseModuleConfig? = null

    fun init(
        application: Application,
        moduleConfig: HomeConfig
    ) {
        this.application = application
        this.moduleConfig = moduleConfig
        this.baseModuleConfig = moduleConfig.baseModuleConfig
        // A null token is stored as an empty string.
        this.authToken = moduleConfig.authToken ?: ""
        this.authManager = moduleConfig.authManager
    }

    internal var venue: Venue? = null
        set(value) {
            field = value
            // A venue whose id is empty, or equals the current venueId, leaves venueId untouched,
            // so no handler is launched.
            value?.id?.let { id ->
                if (id.isNotEmpty() && id != venueId) {
                    venueId = id
                }
            }
        }

    var venueId: String = ""
        set(value) {
            field = value
            // Launched on every assignment, even of the same value, and not awaited, so callers
            // cannot rely on the handler having finished.
            GlobalScope.launch {
                onVenueIdChanged(value, this@HomeModule)
            }
        }

    var dataRetriever: HomeModuleAppRepositoryBridge? = null
        set(value) {
            field = value
            GlobalScope.launch {
                onDataRetrieverChanged(value, this@HomeModule)
            }
        }
}
