package com.renvodex.android.te2.infos

import com.renvodex.te2.core.model.Link

/**
 * Told what the Info tab shows, for logging and analytics (the app's analytics listener).
 */
interface InfoModuleListener {
    fun infoDetailsPageViewed(link: Link?)
    fun onModuleStopped(throwable: Throwable?)
    fun hiddenSettingsPageViewed()
}
