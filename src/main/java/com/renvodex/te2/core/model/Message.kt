/*
 * Holds one message with its publish and expiry times, display texts, type, barcode, actions and
 * link ids, as read from JSON through a Moshi-generated adapter that maps the two times to
 * publishTimestamp and expireTimestamp. The two secondary constructors fill only a subset of
 * fields and leave the rest at their null defaults. The same fields travel through an Android
 * Parcel: writeToParcel writes them in a fixed order and Creator reads them back in that same
 * order, so the two must change together. Messages are ordered by expiry time.
 */
package com.renvodex.te2.core.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Model representing a message.
 * <p>
 * [Parcelable] is implemented manually through the `Creator` class, reading the optional
 * properties as `String?`.
 */
@JsonClass(generateAdapter = true)
class Message constructor(
    val id: String,
    @Json(name = "publishTimestamp")
    val publishedTime: Date,
    @Json(name = "expireTimestamp")
    val expiresTime: Date,
    val title: String? = null,
    val description: String? = null,
    val headerImageUrl: String? = null,
    val thumbnailImageUrl: String? = null,
    val savingsLabel: String? = null,
    val messageType: MessageType? = null,
    val barcode: Barcode? = null,
    val messageActions: List<MessageAction>? = null,
    val finePrint: String? = null,
    val messageId: String? = null,
    val linkType: String? = null,
    val linkId: String? = null,
    val couponId: String? = null,
    val venueId: String? = null,
    val experienceId: String? = null,
    val experienceTitle: String? = null
) : Parcelable, Comparable<Message> {
    /** The messages module's form for its default message: an offer logo and its actions. */
    constructor(id: String, start: Date, end: Date, offerLogo: String?, messageType: MessageType?, actions: List<MessageAction>?) :
            this(id, start, end, thumbnailImageUrl = offerLogo, messageType = messageType, messageActions = actions)

    /** The messages module's form for a fetched message: its venue and the id of its offer. */
    constructor(
        id: String, publishedTime: Date, expiresTime: Date, title: String?, description: String?,
        headerImageUrl: String?, thumbnailImageUrl: String?, savingsLabel: String?, messageType: MessageType?,
        barcode: Barcode?, messageActions: List<MessageAction>?, finePrint: String?, messageId: String?,
        venueId: String?, offerId: String?, experienceId: String?, experienceTitle: String?
    ) : this(id, publishedTime, expiresTime, title, description, headerImageUrl, thumbnailImageUrl, savingsLabel,
        messageType, barcode, messageActions, finePrint, messageId, couponId = offerId, venueId = venueId,
        experienceId = experienceId, experienceTitle = experienceTitle)

    /**
     * Orders messages by their expiry time.
     */
    override fun compareTo(other: Message): Int {
        // Only expiry counts. A message expiring at 2000 ms compared with one expiring at 1000 ms
        // returns 1 and sorts after it, and two messages with equal expiry compare as 0 whatever
        // their other fields hold.
        val otherExpiresTimeMillis = other.expiresTime.time
        val expiresTimeMillis = expiresTime.time
        return when {
            otherExpiresTimeMillis < expiresTimeMillis -> 1
            otherExpiresTimeMillis == expiresTimeMillis -> 0
            else -> -1
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with (dest) {
        writeString(id)
        // Dates go in as Serializable objects and come back through a cast in createFromParcel.
        writeSerializable(publishedTime)
        writeSerializable(expiresTime)
        writeString(title)
        writeString(description)
        writeString(headerImageUrl)
        writeString(thumbnailImageUrl)
        writeString(savingsLabel)
        writeParcelable(messageType, flags)
        writeParcelable(barcode, flags)
        // The action list is written as a presence flag, then a count, then each action's own
        // parcel data. A null list writes just 0, while an empty list writes 1 and then 0 and is
        // read back as an empty list, not null.
        messageActions?.let {
            writeInt(1)
            it.toList().also {
                writeInt(it.size)
                it.forEachIndexed { _, messageAction ->
                    messageAction.writeToParcel(dest, flags)
                }
            }
        } ?: writeInt(0)
        writeString(finePrint)
        writeString(messageId)
        writeString(linkType)
        writeString(linkId)
        writeString(couponId)
        writeString(venueId)
        writeString(experienceId)
        writeString(experienceTitle)
    }

    companion object {
        /**
         * Android looks up a static CREATOR field on Parcelable classes, which JvmField provides
         * from the companion object.
         */
        @Suppress("unused")
        @JvmField
        val CREATOR : Parcelable.Creator<Message> = Creator()
    }

    @Suppress("unused")
    class Creator : Parcelable.Creator<Message> {
        override fun newArray(size: Int): Array<Message?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): Message = with (parcel) {
            // id is a non-null property, so the assertion throws only if the parcel holds null at
            // this position.
            val id = readString()!!
            val publishedTime = readSerializable() as Date
            val expiresTime = readSerializable() as Date
            val title = readString()
            val description = readString()
            val headerImageUrl = readString()
            val thumbnailImageUrl = readString()
            val savingsLabel = readString()
            // Message's class loader is passed so that the stored MessageType and Barcode classes
            // can be resolved.
            val messageType = readParcelable<MessageType?>(Message::class.java.classLoader)
            val barcode = readParcelable<Barcode?>(Message::class.java.classLoader)
            val messageActions = if (readInt() == 0) {
                null
            } else {
                // The count sizes the list, and then MessageAction's CREATOR rebuilds each action
                // in sequence, matching the write loop.
                readInt().let {
                    ArrayList<MessageAction>(it).apply {
                        repeat(it) {
                            add(MessageAction.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
            }
            val finePrint = readString()
            val messageId = readString()
            val linkType = readString()
            val linkId = readString()
            val couponId = readString()
            val venueId = readString()
            val experienceId = readString()
            val experienceTitle = readString()
            // The arguments are positional against the primary constructor, so their order must
            // match its parameter list, linkType and linkId included.
            return Message(id, publishedTime, expiresTime, title, description, headerImageUrl,
                thumbnailImageUrl, savingsLabel, messageType, barcode, messageActions, finePrint, messageId,
                linkType, linkId, couponId, venueId, experienceId, experienceTitle)
        }
    }
}
