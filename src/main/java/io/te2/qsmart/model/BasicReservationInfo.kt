/*
 * Carries four nullable reservation identifiers through a Parcel as four strings, and flags the
 * instance when any of them is missing.
 */
package io.te2.qsmart.model

import android.os.Parcel
import android.os.Parcelable

data class BasicReservationInfo (
    val reservationId: String?,
    val poiId: String?,
    val rideId: String?,
    val venueId: String?
) : Parcelable {

    /**
     * Computed once at construction and not parcelled. It is rebuilt from the read values on
     * unparcel, and only null counts as missing, so empty ids pass.
     */
    val isInvalid: Boolean = reservationId == null || poiId == null || venueId == null || rideId == null

    override fun describeContents(): Int = 0

    /**
     * This write order must match the constructor order used in createFromParcel, or the ids are
     * silently swapped.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(reservationId)
        dest.writeString(poiId)
        dest.writeString(rideId)
        dest.writeString(venueId)
    }

    companion object CREATOR : Parcelable.Creator<BasicReservationInfo> {
        override fun createFromParcel(parcel: Parcel): BasicReservationInfo {
            return BasicReservationInfo(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<BasicReservationInfo?> {
            return arrayOfNulls(size)
        }
    }

}
