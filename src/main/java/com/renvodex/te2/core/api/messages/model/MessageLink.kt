/*
 * Holds one message link and lets it travel through Android Parcels; its JSON form is handled by
 * MessageLinkJsonAdapter, which Moshi finds by name.
 */
package com.renvodex.te2.core.api.messages.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
class MessageLink(
    val label: String? = null,
    val type: String? = null,
    val target: String? = null,
    val isDefault: Boolean = false,
    val appNav: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the reads in createFromParcel; isDefault is stored as the
     * int 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(label)
        dest.writeString(type)
        dest.writeString(target)
        dest.writeInt(if (isDefault) 1 else 0)
        dest.writeString(appNav)
    }

    class Creator : Parcelable.Creator<MessageLink> {
        override fun createFromParcel(parcel: Parcel): MessageLink {
            return MessageLink(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<MessageLink?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MessageLink> = Creator()
    }
}
