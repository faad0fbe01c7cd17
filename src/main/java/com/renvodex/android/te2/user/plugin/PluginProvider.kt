/*
 * Injected singleton holding the account overview plugin sections and a flag for showing the
 * marketing preferences link.
 */
package com.renvodex.android.te2.user.plugin

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PluginProvider @Inject constructor() {

    var accountOverviewPluginData: List<AccountPluginSection>? = null
    var showMarketingPreferencesLink: Boolean = false

}
