package com.renvodex.te2.core.api.messages

import com.renvodex.te2.core.api.messages.model.MessageInfo

/** Fetches the user's messages, for one venue or for all. */
interface AsyncMessagesWebService {
    suspend fun getMessages(venueId: String?): List<MessageInfo>?
}
