/*
 * Describes one image by key, pixel height and width, source and resolution name, and makes it
 * Parcelable by hand, with CREATOR rebuilding it field by field.
 */
package com.renvodex.te2.core.tickets.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringDef

data class Te2CommerceImages(
    val key: String,
    val height: Int,
    val width: Int,
    val src: String,
    val resolution: String
) : Parcelable {
    override fun describeContents() = 0

    /**
     * Writes fields as key, height, width, src, resolution, and createFromParcel must read them in
     * this exact order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(key)
        writeInt(height)
        writeInt(width)
        writeString(src)
        writeString(resolution)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Te2CommerceImages> {
            override fun createFromParcel(parcel: Parcel): Te2CommerceImages = with(parcel) {
                Te2CommerceImages(
                    readString()!!,
                    readInt(),
                    readInt(),
                    readString()!!,
                    readString()!!
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<Te2CommerceImages>(size)
        }

        const val MDPI = "MDPI"
        const val HDPI = "HDPI"
        const val XHDPI = "XHDPI"
        const val XXHDPI = "XXHDPI"
        const val XXXHDPI = "XXXHDPI"

        /**
         * Lets lint limit a String annotated with ResolutionName to these five names, with no
         * trace at runtime.
         */
        @StringDef(
            MDPI,
            HDPI,
            XHDPI,
            XXHDPI,
            XXXHDPI
        )
        @Retention(AnnotationRetention.SOURCE)
        annotation class ResolutionName
    }
}
