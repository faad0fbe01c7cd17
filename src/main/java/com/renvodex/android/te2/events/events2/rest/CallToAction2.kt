/*
 * Holds the five optional strings of a call-to-action item. It is decoded from JSON by a
 * hand-written Moshi adapter and passed between Android components as a Parcelable.
 */
package com.renvodex.android.te2.events.events2.rest

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * A non-empty generator tells Moshi's code generator to skip this class, while Moshi still loads
 * CallToAction2JsonAdapter by name at runtime.
 */
@JsonClass(generateAdapter = true, generator = "committed")
data class CallToAction2(
        val label: String?,
        val link: String?,
        val title: String?,
        val menuId: String?,
        val appNav: String?
) : Parcelable {
    /**
     * Fields are written in constructor order, and createFromParcel reads them back in that same
     * order, so adding or moving a field means changing both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(label)
            writeString(link)
            writeString(title)
            writeString(menuId)
            writeString(appNav)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CallToAction2> {
        override fun createFromParcel(parcel: Parcel): CallToAction2 {
            return CallToAction2(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CallToAction2?> {
            return arrayOfNulls(size)
        }
    }
}
