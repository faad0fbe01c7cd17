/*
 * Turns a message and a user action into a tracker event and hands the request to post. post
 * launches it on the IO dispatcher in GlobalScope, so callers return at once and nothing ties the
 * request to a screen's lifetime.
 */
package com.renvodex.android.te2.messages.tracker

import android.util.Log
import com.renvodex.android.te2.messages.MessagesModuleConfig
import com.renvodex.te2.core.api.tracker.TrackerRetrofitWebService
import com.renvodex.te2.core.api.tracker.TrackerWebService
import com.renvodex.te2.core.model.Message
import com.renvodex.te2.core.model.MessageActionEvent
import com.renvodex.te2.core.model.MessageLinkTappedEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Posts what the user does with a message (read, link tapped) to the tracker API, in the
 * background; a failed post is logged and dropped.
 */
class MessagesModuleTracker(config: MessagesModuleConfig) {
    private val baseSettings = config.baseSettings
    /**
     * Created on first use, inside the first posted coroutine, because each lambda reads it there.
     */
    private val webService: TrackerWebService by lazy {
        TrackerRetrofitWebService(baseSettings.baseUrl, baseSettings.interceptor)
    }
    private val appId = baseSettings.authInterceptorConfig.appId
    private val appUserId = baseSettings.authInterceptorConfig.appUserId
    /**
     * An absent version name is sent as an empty string.
     */
    private val version = baseSettings.appVersionName ?: ""

    fun postMessageAction(message: Message, action: MessageActionEvent.Action) {
        post { webService.trackMessageAction(MessageActionEvent(appId, appUserId, version, message.id, action)) }
    }

    /** The link is the message action at [linkIndex]. */
    fun postMessageLinkTapped(message: Message, linkIndex: Int) {
        // An index outside the actions, or a null action list, sends an empty link type; index 3
        // of two actions, for example, gives "", while the index is still sent as "3".
        val linkType = message.messageActions?.getOrNull(linkIndex)?.action ?: ""
        post { webService.trackMessageLinkTapped(MessageLinkTappedEvent(appId, appUserId, version, message.id, linkType, linkIndex.toString())) }
    }

    private fun post(call: suspend () -> Boolean) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                call()
            } catch (e: Exception) {
                Log.e(TAG, "tracker post failed", e)
            }
        }
    }

    companion object {
        const val TAG = "MessagesModuleTracker"
    }
}
