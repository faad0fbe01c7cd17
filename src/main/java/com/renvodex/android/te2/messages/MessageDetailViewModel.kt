package com.renvodex.android.te2.messages

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renvodex.te2.core.deeplinking.DeepLinkFactory
import com.renvodex.te2.core.model.Message
import com.renvodex.te2.core.model.MessageAction

class MessageDetailViewModel : ViewModel() {
    /** The code is drawn at once, so it is never loading. */
    val barcodeLoadingLiveData: LiveData<Boolean> = MutableLiveData(false)

    /** The message's actions without those whose in-app link the app can't open. */
    fun filterActionsWithUnsupportedAppNavLinks(message: Message): List<MessageAction> =
        message.messageActions.orEmpty().filter { action ->
            action.appNav?.let { DeepLinkFactory.createDeepLinkFromUrlString(it) !is DeepLinkFactory.DeepLink.UNSUPPORTED } ?: true
        }
}
