/*
 * Holds the immutable settings for an info module, combining shared base module settings, optional
 * about-screen configuration and a startup web-view flag with the interactor the module uses.
 */
package com.renvodex.android.te2.infos.dataprovider

import com.renvodex.android.te2.infos.configuration.AboutInfoConfig
import com.renvodex.te2.core.network.BaseModuleConfig

/**
 * Callers must pass baseSettings, defaultModuleSetId (even when null) and infoModuleInteractor;
 * the other fields fall back to their defaults, and the web view loads on startup unless set to
 * false.
 */
data class InfoModuleConfig(
        val baseSettings: BaseModuleConfig,
        val defaultModuleSetId: String?,
        val moduleInfo: Map<String, String> = mutableMapOf(),
        val appBuildNumber: String = "",
        val aboutInfoConfig: AboutInfoConfig? = null,
        val shouldLoadWebViewOnStartUp: Boolean = true,
        val infoModuleInteractor: InfoModuleInteractor
)
