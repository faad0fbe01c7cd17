/*
 * Describes a purchasable add-on with its price, count limits and current count. It implements
 * Parcelable by writing and reading every field in one fixed order.
 */
package io.te2.qsmart.model

import android.os.Parcel
import android.os.Parcelable

data class AddOn constructor(
    val id: String,
    val name: String,
    val description: String,
    var price: Double,
    val minCount: Int,
    val maxCount: Int,
    var currentCount: Int,
    val type: AddOnType,
    val isCoreAddon: Boolean
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Field order here must match createFromParcel exactly, because a Parcel is read back by
     * position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(description)
        dest.writeDouble(price)
        dest.writeInt(minCount)
        dest.writeInt(maxCount)
        dest.writeInt(currentCount)
        // The nested AddOnType is written inline into the same Parcel, between the counts and the
        // core flag.
        type.writeToParcel(dest, flags)
        // The Boolean is stored as 1 or 0 and read back as true for any non-zero value.
        dest.writeInt(if (isCoreAddon) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<AddOn> {
        override fun createFromParcel(parcel: Parcel): AddOn = AddOn(
            id = parcel.readString()!!,
            name = parcel.readString()!!,
            description = parcel.readString()!!,
            price = parcel.readDouble(),
            minCount = parcel.readInt(),
            maxCount = parcel.readInt(),
            currentCount = parcel.readInt(),
            type = AddOnType.CREATOR.createFromParcel(parcel),
            isCoreAddon = parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<AddOn?> = arrayOfNulls(size)
    }
}
