/*
 * Parcelable dialog config holding a POI id and an optional reservation id. writeToParcel writes
 * poiId and then reservationId, and Creator reads them back in that same order.
 */
package com.renvodex.te2.core.model

import android.os.Parcel
import android.os.Parcelable

data class VQNotificationConfig(val poiId: String, val reservationId: String?) : VQManagementDialogConfig() {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(poiId)
            writeString(reservationId)
        }
    }

    class Creator : Parcelable.Creator<VQNotificationConfig> {
        /**
         * The !! throws if the parcel holds a null where poiId is read.
         */
        override fun createFromParcel(parcel: Parcel): VQNotificationConfig =
            VQNotificationConfig(parcel.readString()!!, parcel.readString())

        override fun newArray(size: Int): Array<VQNotificationConfig?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VQNotificationConfig> = Creator()
    }
}
