package te2.io.userpreferences

import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.network.BaseModuleConfig

/**
 * Host-supplied settings; UserPreferencesModule.init stores a null authToken as an empty string.
 * isMultiVenue makes the cache refresh fetch the brand-wide (customer) flow as well.
 */
class UserPreferencesConfig(
    val baseModuleConfig: BaseModuleConfig,
    val authManager: AuthManager,
    val authToken: String?,
    val isUserPreferencesEnabled: Boolean,
    val isMultiVenue: Boolean
)
