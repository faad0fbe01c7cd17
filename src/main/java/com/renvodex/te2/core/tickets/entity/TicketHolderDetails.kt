/*
 * Makes optional ticket holder photo details Parcelable so they can be passed between Android
 * components.
 */
package com.renvodex.te2.core.tickets.entity

import android.os.Parcel
import android.os.Parcelable

data class TicketHolderDetails(
        val photoRef: PhotoRef?
): Parcelable {

    /**
     * Reads the presence flag written by writeToParcel: 0 means no photo, and any other value
     * means PhotoRef's fields follow, so both methods must keep the same order.
     */
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else PhotoRef.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        photoRef?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TicketHolderDetails> {
        override fun createFromParcel(parcel: Parcel): TicketHolderDetails {
            return TicketHolderDetails(parcel)
        }

        override fun newArray(size: Int): Array<TicketHolderDetails?> {
            return arrayOfNulls(size)
        }
    }
}
