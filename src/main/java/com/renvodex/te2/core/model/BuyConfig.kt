package com.renvodex.te2.core.model

import android.os.Parcel
import android.os.Parcelable

/** The VQ dialog opened to buy a virtual-queue pass. */
object BuyConfig : VQManagementDialogConfig() {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {}

    @JvmField
    val CREATOR = object : Parcelable.Creator<BuyConfig> {
        override fun createFromParcel(parcel: Parcel): BuyConfig = BuyConfig
        override fun newArray(size: Int): Array<BuyConfig?> = arrayOfNulls(size)
    }
}

/** The VQ dialog opened to buy a virtual-queue pass for one POI. */
data class BuyConfigByPoi(val queueingPoiId: String) : VQManagementDialogConfig() {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(queueingPoiId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BuyConfigByPoi> {
            override fun createFromParcel(parcel: Parcel) = BuyConfigByPoi(parcel.readString()!!)
            override fun newArray(size: Int): Array<BuyConfigByPoi?> = arrayOfNulls(size)
        }
    }
}
