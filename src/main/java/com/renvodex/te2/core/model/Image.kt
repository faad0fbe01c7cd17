/*
 * An image reference with its url, size and descriptive text, read from JSON through Moshi and
 * passed between Android components as a Parcelable written by hand. writeToParcel and CREATOR
 * must agree field by field, both following the constructor order url, contentDescription, height,
 * width, resolution, src, key.
 */
package com.renvodex.te2.core.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class Image @JvmOverloads constructor(
    var url: String? = null,
    var contentDescription: String? = null,
    var height: Int = 0,
    var width: Int = 0,
    var resolution: String? = null,
    var src: String? = null,
    var key: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(contentDescription)
        dest.writeInt(height)
        dest.writeInt(width)
        dest.writeString(resolution)
        dest.writeString(src)
        dest.writeString(key)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Image> {
            // Arguments are read in exactly the order writeToParcel wrote them; swapping two reads
            // would, for example, put the src text into resolution with no error.
            override fun createFromParcel(parcel: Parcel): Image = Image(
                parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt(),
                parcel.readString(), parcel.readString(), parcel.readString()
            )

            override fun newArray(size: Int): Array<Image?> = arrayOfNulls(size)
        }
    }
}
