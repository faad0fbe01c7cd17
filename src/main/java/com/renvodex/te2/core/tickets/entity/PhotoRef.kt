/*
 * Writes vendor, island and filename to a Parcel and reads them back in that same order, so a
 * value survives a round trip.
 */
package com.renvodex.te2.core.tickets.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * Ticket photo resource definition
 */
data class PhotoRef(val vendor: String, val island: String?, val filename: String) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(vendor)
        dest.writeString(island)
        dest.writeString(filename)
    }

    class Creator : Parcelable.Creator<PhotoRef> {
        override fun createFromParcel(parcel: Parcel): PhotoRef {
            // vendor and filename are non-null, so the cast throws if the parcel holds null at
            // those positions; island stays nullable.
            val vendor = parcel.readString() as String
            val island = parcel.readString()
            val filename = parcel.readString() as String
            return PhotoRef(vendor, island, filename)
        }

        override fun newArray(size: Int): Array<PhotoRef?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhotoRef> = PhotoRef.Creator()
    }
}
