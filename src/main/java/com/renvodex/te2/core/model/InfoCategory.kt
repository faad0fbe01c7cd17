/*
 * Makes a category name and its list of InfoLinkData passable through an Android Parcel.
 * writeToParcel writes the name, then the link count, then each link in list order, and Creator
 * reads them back in exactly that order, so both sides must change together.
 */
package com.renvodex.te2.core.model

import android.os.Parcel
import android.os.Parcelable

data class InfoCategory(var name: String? = null, var infoLinkData: MutableList<InfoLinkData> = mutableListOf()) : Parcelable {
    class Creator : Parcelable.Creator<InfoCategory> {
        override fun createFromParcel(parcel: Parcel): InfoCategory {
            val name = parcel.readString()
            // The count written ahead of the links tells the loop how many InfoLinkData records
            // follow; a count of zero gives an empty list.
            val infoLinkSize = parcel.readInt()
            val infoLinks = ArrayList<InfoLinkData>(infoLinkSize)
            for (i in 0 until infoLinkSize) {
                infoLinks.add(InfoLinkData.CREATOR.createFromParcel(parcel))
            }
            return InfoCategory(name, infoLinks)
        }

        override fun newArray(size: Int): Array<InfoCategory?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InfoCategory> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        val infoLinkSize = infoLinkData.size
        dest.writeInt(infoLinkSize)
        for (infoLinkData: InfoLinkData in infoLinkData) {
            infoLinkData.writeToParcel(dest, flags)
        }
    }
}
