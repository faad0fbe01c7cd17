/*
 * Enumerates four add-on kinds and makes them Parcelable by writing each constant's name as a
 * string and rebuilding it with valueOf.
 */
package io.te2.qsmart.model

import android.os.Parcel
import android.os.Parcelable

enum class AddOnType: Parcelable {
    UPGRADE, RIDE_NOW, SOLD_OUT, BUY_NOW;

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<AddOnType> {
        override fun createFromParcel(parcel: Parcel): AddOnType {
            // A null string fails at !!, and an unmatched name makes valueOf throw, so both sides
            // need the same constant names.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<AddOnType?> = arrayOfNulls(size)
    }
}
