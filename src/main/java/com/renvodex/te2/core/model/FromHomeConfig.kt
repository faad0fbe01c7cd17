/*
 * Carries a queueing point id and an optional reservation id as a Parcelable dialog configuration;
 * writeToParcel and Creator must write and read the two strings in the same order.
 */
package com.renvodex.te2.core.model

import android.os.Parcel
import android.os.Parcelable

data class FromHomeConfig(val queueingPoiId: String, val reservationId: String?) : VQManagementDialogConfig(), Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(queueingPoiId)
        dest.writeString(reservationId)
    }

    class Creator : Parcelable.Creator<FromHomeConfig> {
        /**
         * The !! throws if the first string comes back null, since queueingPoiId cannot be null.
         */
        override fun createFromParcel(parcel: Parcel) = FromHomeConfig(
                parcel.readString()!!,
                parcel.readString())

        override fun newArray(size: Int): Array<FromHomeConfig?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FromHomeConfig> = Creator()
    }
}
