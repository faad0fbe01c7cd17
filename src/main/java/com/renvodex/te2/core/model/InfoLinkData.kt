/*
 * Makes a link's id, label and optional url passable through an Android Parcel, writing and
 * reading the three strings in the same fixed order.
 */
package com.renvodex.te2.core.model

import android.os.Parcel
import android.os.Parcelable

data class InfoLinkData(val id: String = "", val label: String = "", val url: String? = null) : Parcelable {
    class Creator : Parcelable.Creator<InfoLinkData> {
        override fun createFromParcel(parcel: Parcel): InfoLinkData {
            // The !! on id and label holds because writeToParcel never writes null for them; a
            // parcel that carries null in either of those places would throw here.
            return InfoLinkData(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<InfoLinkData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InfoLinkData> = Creator()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(label)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }
}
