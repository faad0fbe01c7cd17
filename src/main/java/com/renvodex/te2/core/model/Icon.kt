/*
 * Holds an optional id and content description that Moshi converts to and from JSON and that
 * Android passes between components as a Parcelable, with both strings written and read in one
 * fixed order.
 */
package com.renvodex.te2.core.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class Icon(
    var id: String? = null,
    var contentDescription: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(contentDescription)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<Icon> {
            override fun createFromParcel(parcel: Parcel): Icon {
                // The reads must keep the write order of writeToParcel, id first and then
                // contentDescription. Swapping either side would swap the two fields.
                return Icon(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<Icon?> {
                return arrayOfNulls(size)
            }
        }
    }
}
