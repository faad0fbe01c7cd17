/*
 * Carries an optional Poi and a queueing id across a Parcel for the management dialog.
 * writeToParcel writes a 1 or 0 presence flag, then the Poi only when it is present, then the id.
 * Creator must read in exactly this order.
 */
package com.renvodex.te2.core.model

import android.os.Parcel
import android.os.Parcelable

data class ReplaceConfig(val poi: Poi?, val queueingPoiId: String?)
    : VQManagementDialogConfig(), Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        poi?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
        out.writeString(queueingPoiId)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<ReplaceConfig> {
        override fun createFromParcel(it: Parcel): ReplaceConfig {
            // A zero flag means no Poi bytes follow, so the next read is the string.
            return ReplaceConfig(if (it.readInt() == 0) null else Poi.CREATOR.createFromParcel(it),
                it.readString()
            )
        }

        override fun newArray(size: Int): Array<ReplaceConfig?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReplaceConfig> = Creator()
    }
}
