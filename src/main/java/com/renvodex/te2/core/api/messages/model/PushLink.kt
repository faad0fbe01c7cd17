/*
 * Carries an optional target id and type, both null by default, as a Moshi-mapped model that can
 * also be written to and rebuilt from Android Parcels through the CREATOR field.
 */
package com.renvodex.te2.core.api.messages.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
class PushLink(
        val targetId: String? = null,
        val type: String? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(targetId)
        dest.writeString(type)
    }

    class Creator : Parcelable.Creator<PushLink> {
        override fun newArray(size: Int): Array<PushLink?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): PushLink {
            // Reads targetId then type, matching the write order in writeToParcel; reordering
            // either side breaks the round trip.
            return PushLink(parcel.readString(),parcel.readString())
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PushLink> = Creator()
    }
}
