/*
 * Parcelable person entry carrying a display name, user id, status, image resource id and
 * current-user flag; its fields are written and read in declaration order.
 */
package com.renvodex.te2.core.util

import android.os.Parcel
import android.os.Parcelable

data class Person(
        val name: String,
        val userId: String,
        val status: String,
        val imageResId: Int,
        val isCurrentUser: Boolean
): Parcelable {
    /**
     * Reads in writeToParcel's order; the flag comes back true for any nonzero int, and
     * readString()!! throws on null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt() != 0
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(userId)
        dest.writeString(status)
        dest.writeInt(imageResId)
        // The boolean travels as 1 or 0.
        dest.writeInt(if (isCurrentUser) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Person> {
        override fun createFromParcel(parcel: Parcel): Person {
            return Person(parcel)
        }

        override fun newArray(size: Int): Array<Person?> {
            return arrayOfNulls(size)
        }
    }

}
