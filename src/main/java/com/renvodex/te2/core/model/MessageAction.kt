/*
 * Carries a message action between Android components by writing its five fields to a Parcel by
 * hand and reading them back through CREATOR.
 */
package com.renvodex.te2.core.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/** A link or call to action of a message; appNav is the in-app route when there is one. */
@JsonClass(generateAdapter = true, generator = "committed")
data class MessageAction(
    val action: String? = null,
    val label: String? = null,
    val target: String? = null,
    val linkId: Int = 0,
    val appNav: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(action)
        dest.writeString(label)
        dest.writeString(target)
        dest.writeInt(linkId)
        dest.writeString(appNav)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MessageAction> {
            // Reads in writeToParcel's order: action, label, target, linkId, appNav; linkId is the
            // one int among four strings, so any change to the order on one side must be made on
            // the other.
            override fun createFromParcel(parcel: Parcel): MessageAction = MessageAction(
                parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readString()
            )

            override fun newArray(size: Int): Array<MessageAction?> = arrayOfNulls(size)
        }
    }
}
