/*
 * Holds a detail's id, label, description, optional image list and optional search terms as a
 * Parcelable. writeToParcel and Creator.createFromParcel must agree on field order: three strings,
 * then an images presence flag and count followed by each Image's own data, then the string list.
 * Changing one side without the other misaligns every later field.
 */
package com.renvodex.te2.core.model

import android.os.Parcel
import android.os.Parcelable

class Detail(
        var id: String?,
        var label: String?,
        var description: String?,
        var images: List<Image>?,
        val searchTermList: List<String>?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(label)
        dest.writeString(description)
        val images = images
        // The 0/1 flag keeps a null list distinct from an empty list, which would otherwise both
        // be written as a bare count of 0.
        if (images == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(images.size)
            for (image in images) {
                image.writeToParcel(dest, flags)
            }
        }
        dest.writeStringList(searchTermList)
    }

    class Creator : Parcelable.Creator<Detail> {
        override fun createFromParcel(parcel: Parcel) = Detail(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else (0 until parcel.readInt()).map {
                    Image.CREATOR.createFromParcel(parcel)
                },
                parcel.createStringArrayList()
        )

        override fun newArray(size: Int) = arrayOfNulls<Detail>(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Detail> = Creator()
    }
}
