/*
 * Holds tag data that can be passed between Android components as a Parcel and read from JSON
 * through Moshi. writeToParcel and Creator.createFromParcel must handle the same fields in the
 * same order, because a Parcel carries no field names. Booleans travel as 1 or 0, and each
 * nullable object is preceded by an int flag.
 */
package com.renvodex.te2.core.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class Tag @JvmOverloads constructor(
    var name: String? = null,
    var label: String? = null,
    var value: String? = null,
    var valueLabel: String? = null,
    var displayOrder: String? = null,
    var uiVisible: Boolean = false,
    var icon: Icon? = null,
    var icons: List<Image>? = null,
    var action: Action? = null,
    var useByTime: String? = null,
    var isCancellable: Boolean = true,
) : Parcelable {
    companion object {
        /**
         * Android finds this static field by name to rebuild Tag instances, so it must stay a
         * JvmField called CREATOR.
         */
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<Tag> = Creator()
    }

    class Creator : Parcelable.Creator<Tag> {
        override fun createFromParcel(parcel: Parcel): Tag {
            val name = parcel.readString()
            val label = parcel.readString()
            val value = parcel.readString()
            val valueLabel = parcel.readString()
            val displayOrder = parcel.readString()
            val uiVisible = parcel.readInt() != 0
            val icon = if (parcel.readInt() == 0) null else Icon.CREATOR.createFromParcel(parcel)
            // A zero flag means null; otherwise a count follows, then that many Image records, so
            // a two-image list reads 1, 2, then two images.
            val icons = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val list = ArrayList<Image>(size)
                for (i in 0 until size) {
                    list.add(Image.CREATOR.createFromParcel(parcel))
                }
                list
            }
            val action = if (parcel.readInt() != 0) Action.CREATOR.createFromParcel(parcel) else null
            val useByTime = parcel.readString()
            val isCancellable = parcel.readInt() != 0
            return Tag(name, label, value, valueLabel, displayOrder, uiVisible, icon, icons, action, useByTime, isCancellable)
        }

        override fun newArray(size: Int) = arrayOfNulls<Tag?>(size)
    }

    /**
     * Zero declares that the parcel holds no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.name)
        dest.writeString(this.label)
        dest.writeString(this.value)
        dest.writeString(this.valueLabel)
        dest.writeString(this.displayOrder)
        dest.writeInt(if (uiVisible) 1 else 0)
        // The 0 or 1 flag written here is what createFromParcel checks before reading an Icon.
        if (this.icon == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.icon?.writeToParcel(dest, flags)
        }
        if (this.icons == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The size goes before the elements so the reader knows how many Image records to
            // read.
            dest.writeInt(this.icons?.size!!)
            this.icons?.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        if (this.action == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.action?.writeToParcel(dest, flags)
        }
        dest.writeString(this.useByTime)
        dest.writeInt(if (this.isCancellable) 1 else 0)
    }

}
