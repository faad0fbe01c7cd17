package com.renvodex.android.te2.messages

import com.renvodex.te2.core.model.Message

/** Told when the message screens are viewed. */
interface MessagesModuleAnalytics {
    fun onMessageListPageViewed()
    fun onMessageDetailsPageViewed(message: Message, isNewMessage: Boolean)
}
