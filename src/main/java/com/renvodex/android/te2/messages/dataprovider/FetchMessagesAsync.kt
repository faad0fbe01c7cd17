/*
 * Loads a venue's messages from AsyncMessagesWebService on the IO dispatcher, either as a Play
 * Services Task or as a suspend function, and converts each MessageInfo into a Message. Conversion
 * parses the publish and expire timestamps, maps the numeric type code and picks an image URL for
 * the screen density. For the first "offer" link it also makes a blocking commerce call whose
 * barcode, fine print and id are copied into the message. A message that fails conversion is
 * dropped rather than failing the list. Each successful list is cached as JSON in private shared
 * preferences under the venue ID followed by "messages".
 */
package com.renvodex.android.te2.messages.dataprovider

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.gson.Gson
import com.renvodex.android.te2.messages.commerce.model.OfferResponse
import com.renvodex.android.te2.messages.commerce.webservice.CommerceWebService
import com.renvodex.android.te2.messages.util.SharedPrefsUtils
import com.renvodex.te2.core.api.messages.AsyncMessagesWebService
import com.renvodex.te2.core.api.messages.model.MessageInfo
import com.renvodex.te2.core.api.messages.model.MessageLink
import com.renvodex.te2.core.model.Barcode
import com.renvodex.te2.core.model.Image
import com.renvodex.te2.core.model.Message
import com.renvodex.te2.core.model.MessageAction
import com.renvodex.te2.core.model.MessageType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Locale
import java.util.TimeZone

/**
 * Fetch list of messages as an async task, fetching the commerce offer when an offer link is present
 */
class FetchMessagesAsync(
    private val context: Context,
    private val messagesWebService: AsyncMessagesWebService,
    private val commerceWebService: CommerceWebService,
    private val venueId: String?
) {
    /**
     * Key for the cached JSON list; a null venueId yields "nullmessages".
     */
    private val messagesId: String = venueId + MESSAGES_ID
    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences(
            SharedPrefsUtils::class.java.`package`?.name + ".preferences",
            Context.MODE_PRIVATE
        )
    }
    /**
     * Get the list of messages for the venue ID this object was constructed with.
     */
    fun getMessagesListTask(): Task<List<Message>?> {
        val source = TaskCompletionSource<List<Message>?>()

        // Runs detached on GlobalScope, so no caller can cancel it. The task completes with null
        // when the service returns null, with the translated list otherwise, or with the thrown
        // exception.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val messageList = messagesWebService.getMessages(venueId)?.run {
                    translateMessageList(this).also {
                        // apply writes asynchronously, replacing the previous cache on each
                        // successful fetch.
                        prefs.edit().putString(messagesId, Gson().toJson(it)).apply()
                    }
                }
                source.setResult(messageList)
            } catch (e: Exception) {
                source.setException(e)
            }
        }

        return source.task
    }
    /**
     * Get the list of messages for the venue ID this object was constructed with using coroutine
     */
    suspend fun getMessagesList(): MutableList<Message>?{
        // Same fetch, translation and caching as the Task variant, but service exceptions
        // propagate to the caller instead of being captured.
        return withContext(Dispatchers.IO) {
                return@withContext messagesWebService.getMessages(venueId)?.run {
                    translateMessageList(this).also {
                        prefs.edit().putString(messagesId, Gson().toJson(it)).apply()
                }
            }
        }
    }

    /**
     * Get the list of message from webService and convert them to List<Message>
     */
    private fun translateMessageList(
        messagesResponse: List<MessageInfo>
    ): MutableList<Message> {
        // Messages that translate to null are skipped, so the result may be shorter than the input
        // while keeping its order.
        val messages = Collections.synchronizedList(ArrayList<Message>())
        messagesResponse.forEach {
            buildMessage(it, messages)
        }
        return messages
    }

    /**
     * Convert a MessageInfo object to Message Object and add to messages
     */
    private fun buildMessage(
        te2Message: MessageInfo,
        messages: MutableList<Message>
    ) {
        translateMessage(te2Message)?.let {
            messages.add(it)
        }
    }

    /**
     * Translate a MessageInfo object to a Message Object
     */
    private fun translateMessage(messageResponse: MessageInfo): Message? {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe. When the string
        // carries a Z offset, that offset rather than the default zone fixes the parsed instant.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
        try {
            format.timeZone = TimeZone.getDefault()
            val publishTimestamp = format.parse(messageResponse.publishTimestamp) ?: return null

            format.timeZone = TimeZone.getDefault()
            val expireTimestamp = format.parse(messageResponse.expireTimestamp) ?: return null

            //If barcode fetch it
            val offerResponse = fetchOfferForType(messageResponse)
            val barcode = offerResponse?.barcode
            val barcodeData = barcode?.data
            val barcodeType = barcode?.format
            // Uppercasing with the root locale turns "qr" into "QR". valueOf then needs a
            // Barcode.Type constant of exactly that name; otherwise it throws, and the catch drops
            // the whole message.
            val type = barcodeType?.uppercase(Locale.ROOT)
            // A barcode is attached only when both data and format are present.
            val messageBarcode = if (barcodeData != null && type != null) {
                Barcode(
                    barcode!!.label,
                    barcodeData,
                    Barcode.Type.valueOf(type)
                )
            } else {
                null
            }

            val id = messageResponse.id

            // Unsupported type codes drop the message here.
            val mappedMessageType = getMessageType(messageResponse.type, messageResponse.links) ?: return null
            val messageId = messageResponse.msgId
            val subject = messageResponse.subject
            val body = messageResponse.body
            val subTitle = messageResponse.subTitle

            //experience info for details
            val experienceId = messageResponse.experienceId
            val experienceTitle = messageResponse.experienceTitle

            val messageActions = ArrayList<MessageAction>()
            messageResponse.links.forEach { link ->
                messageActions.add(MessageAction(link.type, link.label, link.target, appNav = link.appNav))
            }

            // Header and thumbnail come from the same list by the same rule, so both get the same
            // URL.
            val headerImageUrl = getImageUrl(messageResponse.images)
            val thumbnailImageUrl = getImageUrl(messageResponse.images)

            // The message keeps the venue ID from the response, not the one this object was built
            // with.
            val messageVenueId = messageResponse.venueId

            // Setting offerId
            val offerId = offerResponse?.id

            val finePrint = offerResponse?.finePrint
            return Message(
                id, publishTimestamp, expireTimestamp,
                subject, body, headerImageUrl, thumbnailImageUrl, subTitle, mappedMessageType,
                messageBarcode, messageActions, finePrint, messageId, venueId = messageVenueId, offerId = offerId, experienceId = experienceId,
                    experienceTitle = experienceTitle
            )
        } catch (e: Exception) {
            // Any failure, such as a timestamp parse error or an unknown barcode format, yields
            // null and the message is skipped.
            return null
        }
    }

    /**
     * Get type of message.
     */
    private fun getMessageType(type: Int, links: List<MessageLink>?): MessageType? {
        // Codes 1 to 3 become POI when a "poiDetail" link exists and INFO otherwise; for example,
        // type 2 with only an "offer" link gives INFO. Codes other than 1 to 5 and 9 return null.
        return when (type) {
            1, 2, 3 -> {
                if (links != null && linksContainPoi(links)) {
                    MessageType.POI
                } else {
                    MessageType.INFO
                }
            }
            4 -> MessageType.COUPON
            5 -> MessageType.PRODUCT
            9 -> MessageType.RECOMMENDATION
            else -> null
        }
    }

    /**
     * Call commerce webService to get data on the first offer link under messageResponse
     */
    private fun fetchOfferForType(messageResponse: MessageInfo): OfferResponse? {
        // Only the first "offer" link is used, with its target as the offer ID. The lookup blocks
        // the current thread, which for both loaders is an IO dispatcher thread, and its headers
        // go into a throwaway map.
        var offerResponse: OfferResponse? = null
        if (messageResponse.links.isNotEmpty()) {
            messageResponse.links.firstOrNull { it.type == "offer" }?.let { messageLink ->
                try {
                    offerResponse = commerceWebService.fetchOfferByIdForVenue(
                        venueId = messageResponse.venueId,
                        offerId = messageLink.target,
                        headerData = HashMap()
                    )
                } catch (tt: Throwable) {
                    // A failed lookup is only logged; the message is still built, without barcode,
                    // fine print or offer ID.
                    Log.e(TAG, "error:", tt)
                }
            }
        }
        return offerResponse
    }

    /**
     * Check if the links of a message contain a POI detail link
     */
    private fun linksContainPoi(links: List<MessageLink>?): Boolean {
        links?.firstOrNull { it.type == "poiDetail" }?.let {
            return true
        }
        return false
    }

    /**
     * Find image of best suitable resolution
     */
    private fun getImageUrl(
        imageList: List<Image>?
    ): String? {
        // Returns an empty string when there are no images, but null when images exist and none
        // matches a known resolution.
        if (imageList.isNullOrEmpty()) {
            return ""
        }

        val densityOrderedArray = listOf("MDPI", "HDPI", "XHDPI", "XXHDPI", "XXXHDPI")

        // Remove and Repack data... Skip any missing elements
        val imageNamedList = imageList.map {
            if (it.resolution != null && it.src != null) {
                it.resolution to it.src
            } else {
                null
            }
        }.filterNotNull().toMap()
        if (imageNamedList.isEmpty()) {
            return ""
        }

        var foundSrc: String? = null
        // Start at the screen density and work up to large assets
        var i = densityOrderedArray.indexOf(getDensity())
        if (i <= 0) {
            i = 0
        }

        // Example: on an XHDPI screen with only MDPI and XXHDPI images, this pass checks XHDPI and
        // then finds XXHDPI.
        while (foundSrc == null && i < densityOrderedArray.size) {
            val currentKey = densityOrderedArray[i]
            // Keys match case-sensitively, so a resolution of "xhdpi" is never chosen.
            if (imageNamedList.containsKey(currentKey)) {
                foundSrc = imageNamedList[currentKey]
            }
            i++
        }

        // Start at the screen density and work down to small assets
        i = densityOrderedArray.indexOf(getDensity())
        if (i <= 0) {
            i = densityOrderedArray.size - 1
        }

        // Example: on XHDPI with only MDPI and HDPI images, the upward pass fails and this pass
        // finds HDPI. At MDPI the upward pass has already covered every bucket.
        while (foundSrc == null && i >= 0) {
            val currentKey = densityOrderedArray[i]
            if (imageNamedList.containsKey(currentKey)) {
                foundSrc = imageNamedList[currentKey]
            }
            i--
        }

        return foundSrc
    }

    private fun getDensity(): String {
        // Thresholds sit just above each boundary, so a density of exactly 2.0 maps to XHDPI,
        // while 2.625 and 3.0 both map to XXHDPI.
        val density = context.resources.displayMetrics.density
        return if (density > 3.01) {
            "XXXHDPI"
        } else if (density > 2.01) {
            "XXHDPI"
        } else if (density > 1.51) {
            "XHDPI"
        } else if (density > 1.01) {
            "HDPI"
        } else {
            "MDPI"
        }
    }

    companion object {
        const val MESSAGES_ID = "messages"
        const val TAG = "FetchMessagesTask"
    }
}
