/*
 * Carries an optional Poi and an optional queueing id through Android Parcels as a
 * VQManagementDialogConfig.
 */
package com.renvodex.te2.core.model

import android.os.Parcel
import android.os.Parcelable

data class UpSellConfig(
    val poi: Poi?,
    val queueingPoiId: String?,
) : VQManagementDialogConfig() {

  override fun describeContents(): Int = 0

  /**
   * A 0 or 1 flag precedes poi so that null can be told apart; createFromParcel must read the
   * flag, poi and id in this same order.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    if (poi == null) {
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      poi.writeToParcel(dest, flags)
    }
    dest.writeString(queueingPoiId)
  }

  class Creator : Parcelable.Creator<UpSellConfig> {
    override fun createFromParcel(parcel: Parcel): UpSellConfig = UpSellConfig(
        if (parcel.readInt() == 0) null else Poi.CREATOR.createFromParcel(parcel),
        parcel.readString()
    )

    override fun newArray(size: Int): Array<UpSellConfig?> = arrayOfNulls(size)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<UpSellConfig> = Creator()
  }
}
