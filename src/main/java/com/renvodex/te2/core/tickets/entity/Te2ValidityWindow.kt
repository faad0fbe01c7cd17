/*
 * Describes a ticket's validity period as date strings, a maximum Date and two optional flags, and
 * converts it to and from an Android Parcel. writeToParcel and Creator.createFromParcel must keep
 * the same field order, since the reader finds each value only by its position.
 */
package com.renvodex.te2.core.tickets.entity

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class Te2ValidityWindow(
        val startDate: String?,
        val endDate: String?,
        var maxDate: Date?,
        val startDateTime: String?,
        val endDateTime: String?,
        val isEvent: Boolean? = false,
        val datesFinalized: Boolean? = false) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(startDate)
        dest.writeString(endDate)
        // Date is Serializable, so maxDate goes through Java serialization, and the reader casts
        // the result back to Date?.
        dest.writeSerializable(maxDate)
        dest.writeString(startDateTime)
        dest.writeString(endDateTime)
        // A nullable Boolean takes two ints, a presence flag and then the value, so true writes
        // 1,1, false writes 1,0 and null writes only 0, which keeps all three states apart.
        if (isEvent == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isEvent) 1 else 0)
        }
        if (datesFinalized == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (datesFinalized) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Te2ValidityWindow> = Creator()
    }

    class Creator : Parcelable.Creator<Te2ValidityWindow> {
        override fun createFromParcel(parcel: Parcel): Te2ValidityWindow {
            return Te2ValidityWindow(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readSerializable() as Date?,
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        // Any nonzero value reads as true, which matches the 1 written for true.
                        parcel.readInt() != 0
                    },
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readInt() != 0
                    })
        }

        override fun newArray(size: Int): Array<Te2ValidityWindow?> {
            return arrayOfNulls(size)
        }
    }

}
