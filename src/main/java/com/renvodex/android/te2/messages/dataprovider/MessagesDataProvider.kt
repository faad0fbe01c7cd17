package com.renvodex.android.te2.messages.dataprovider

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renvodex.android.te2.messages.MessagesModuleConfig
import com.renvodex.android.te2.messages.commerce.webservice.CommerceRetrofitService
import com.renvodex.android.te2.messages.commerce.webservice.CommerceWebService
import com.renvodex.te2.core.api.messages.AsyncMessagesWebService
import com.renvodex.te2.core.api.messages.MessagesRetrofitService
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.model.Message
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The user's messages for the current venue, fetched from the messages API (offers from the
 * commerce API). Each fetch also feeds [messagesForCurrentVenueLiveData].
 */
class MessagesDataProvider(private val context: Context, config: MessagesModuleConfig) {

    private val messagesWebService: AsyncMessagesWebService by lazy {
        MessagesRetrofitService(config.baseSettings.baseUrl, config.baseSettings.interceptor)
    }
    private val commerceWebService: CommerceWebService by lazy {
        CommerceRetrofitService(config.baseSettings.baseUrl, config.baseSettings.interceptor, context)
    }

    /** Set by the tracker's venue enter and exit events. */
    var inVenue: Boolean = false

    var venueId: String? = config.baseSettings.venueId.ifEmpty { null }
        private set

    /** A push message arrived: screens that show messages fetch them again. */
    val pushMessagesLiveData = MutableLiveData<Event<Unit>>()

    private val messagesForCurrentVenueMutableLiveData = MutableLiveData<List<Message>?>()
    val messagesForCurrentVenueLiveData: LiveData<List<Message>?> = messagesForCurrentVenueMutableLiveData

    fun isInVenue(): Boolean = inVenue

    /** Switches the venue and fetches its messages in the background. */
    fun setCurrentVenue(currentVenue: String?) {
        venueId = currentVenue
        GlobalScope.launch(Dispatchers.IO) {
            try {
                getMessagesAsync()
            } catch (e: Exception) {
                if (venueId == currentVenue) messagesForCurrentVenueMutableLiveData.postValue(null)
            }
        }
    }

    /** The current venue's messages; a failed call throws. */
    suspend fun getMessagesAsync(): List<Message>? {
        val requestedVenue = venueId
        val messages = FetchMessagesAsync(context, messagesWebService, commerceWebService, requestedVenue).getMessagesList()
        if (requestedVenue == venueId) messagesForCurrentVenueMutableLiveData.postValue(messages)
        return messages
    }

    suspend fun getMessages(): List<Message>? = getMessagesAsync()
}
