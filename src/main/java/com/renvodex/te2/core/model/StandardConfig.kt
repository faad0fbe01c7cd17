/*
 * Holds a nullable Poi and a queueing POI id as a dialog configuration that is passed through a
 * Parcel in one fixed field order.
 */
package com.renvodex.te2.core.model

import android.os.Parcel
import android.os.Parcelable

data class StandardConfig(
    val poi: Poi?,
    val queueingPoiId: String?
): VQManagementDialogConfig() {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A 0/1 marker comes before the Poi so that createFromParcel knows whether Poi fields
        // follow. The Poi is written without a class name, so it is read back through Poi.CREATOR
        // directly.
        if (poi == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            poi.writeToParcel(dest, flags)
        }
        dest.writeString(queueingPoiId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<StandardConfig> {
        override fun createFromParcel(parcel: Parcel): StandardConfig {
            return StandardConfig(
                if (parcel.readInt() == 0) null else Poi.CREATOR.createFromParcel(parcel),
                parcel.readString()
            )
        }
        override fun newArray(size: Int): Array<StandardConfig?> {
            return arrayOfNulls(size)
        }
    }
}
