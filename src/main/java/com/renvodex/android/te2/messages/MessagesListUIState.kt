/*
 * The states the messages list screen renders: loading, success with the message list, or failure
 * with its exception.
 */
package com.renvodex.android.te2.messages

import com.renvodex.te2.core.model.Message

internal sealed class MessagesListUIState {

    object Loading : MessagesListUIState()

    data class Success(
            val messagesList : List<Message>
    ) : MessagesListUIState()

    data class Failure(
            val e : Exception
    ) : MessagesListUIState()

}
