/*
 * Holds a seating flag and optional seating text as a Parcelable. writeToParcel and the Creator
 * must handle the two fields in the same order.
 */
package com.renvodex.te2.core.tickets.entity

import android.os.Parcel
import android.os.Parcelable

data class ExtendedData(val hasSeating: Boolean, val seatingText: String?) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The boolean is stored as the int 1 or 0, and reading treats any non-zero value as true.
        dest.writeInt(if (hasSeating) 1 else 0)
        dest.writeString(seatingText)
    }

    class Creator : Parcelable.Creator<ExtendedData> {
        override fun createFromParcel(parcel: Parcel): ExtendedData {
            val hasSeating = parcel.readInt() != 0
            val seatingText = parcel.readString()
            return ExtendedData(hasSeating, seatingText)
        }

        override fun newArray(size: Int): Array<ExtendedData?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExtendedData> = ExtendedData.Creator()
    }
}
