package com.renvodex.android.te2.messages

import com.renvodex.android.te2.messages.dataprovider.MessagesDataProvider
import com.renvodex.android.te2.messages.dataprovider.MessagesModuleInteractor
import com.renvodex.te2.core.network.BaseModuleConfig

/**
 * Settings of the messages module: the app's interactor and the shared base settings. The data
 * provider is made once, on first use, from these settings.
 */
class MessagesModuleConfig(
        val interactor: MessagesModuleInteractor,
        val baseSettings: BaseModuleConfig
) {
    val messagesDataProvider: MessagesDataProvider by lazy {
        MessagesDataProvider(baseSettings.application, this)
    }
}
