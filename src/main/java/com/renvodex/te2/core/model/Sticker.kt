/*
 * Describes a sticker's images, placement, rotation, scale, size and zoom behaviour, and can be
 * converted to JSON through Moshi and written to a Parcel by hand. writeToParcel and
 * createFromParcel must agree on one field order. Every nullable field except the id string and
 * the position is preceded by an int marker: 0 for null, 1 for present. Adding or reordering a
 * property means changing both methods together.
 */
package com.renvodex.te2.core.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class Sticker(
    var images: MutableList<Image>? = null,
    var image: Image? = null,
    var position: Position? = null,
    var rotation: Float? = null,
    var id: String? = null,
    var scale: Float? = null,
    var width: Float? = null,
    var height: Float? = null,
    var followZoom: Boolean? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val images = images
        if (images == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The list is stored as its size followed by each Image in order. An empty list writes
            // marker 1 and size 0, which reads back as an empty list, not null.
            dest.writeInt(images.size)
            images.forEach { it.writeToParcel(dest, flags) }
        }
        val image = image
        if (image == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            image.writeToParcel(dest, flags)
        }
        // Position goes through writeParcelable, which records its class itself, so it takes no
        // marker and is read back with this class's loader.
        dest.writeParcelable(position, flags)
        val rotation = rotation
        if (rotation == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(rotation)
        }
        dest.writeString(id)
        val scale = scale
        if (scale == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(scale)
        }
        val width = width
        if (width == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(width)
        }
        val height = height
        if (height == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(height)
        }
        val followZoom = followZoom
        if (followZoom == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The Boolean becomes one or two ints: null gives 0, true gives 1 then 1, and false
            // gives 1 then 0.
            dest.writeInt(if (followZoom) 1 else 0)
        }
    }
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Sticker> {
        override fun createFromParcel(parcel: Parcel): Sticker {
            // Kotlin evaluates these arguments left to right, so the reads follow the write order.
            // For example, with rotation null and scale 2f, the parcel holds 0 for rotation, then
            // the id, then 1 and 2.0 for scale.
            return Sticker(
                if (parcel.readInt() == 0) null else mutableListOf<Image>().apply {
                    val size = parcel.readInt()
                    for (i in 0 until size) { add(Image.CREATOR.createFromParcel(parcel)) }
                }, if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(parcel),
                parcel.readParcelable(Sticker::class.java.classLoader),
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }
        override fun newArray(size: Int): Array<Sticker?> {
            return arrayOfNulls(size)
        }
    }
}
