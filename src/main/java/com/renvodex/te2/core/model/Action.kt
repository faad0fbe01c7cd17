/*
 * Describes an action as a module name plus optional string options. It is turned into JSON by a
 * committed Moshi adapter and into a Parcel by a hand-written writer and CREATOR pair, which must
 * keep the same field order.
 */
package com.renvodex.te2.core.model

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class Action(
        var module: String? = null,
        var options: Map<String, String>? = null
) : Parcelable {

    /**
     * Null when options is null or has no appNav entry.
     */
    val appNav: String?
        get() = options?.get(APP_NAV_KEY)

    // Written by hand rather than with @Parcelize so that Poi and Tag can read it through
    // Action.CREATOR.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(module)
        // The presence flag lets the reader tell a null map from an empty one; module, then flag,
        // then map must be read back in this exact order.
        dest.writeInt(if (options == null) 0 else 1)
        options?.let { dest.writeMap(it) }
    }

    override fun describeContents(): Int = 0

    companion object {
        const val APP_NAV_KEY = "appNav"

        @JvmField
        val CREATOR = object : Parcelable.Creator<Action> {
            override fun createFromParcel(parcel: Parcel): Action {
                val module = parcel.readString()
                // Flag 0 means options was null and nothing more is read; otherwise the map is
                // filled in place, using the Action class loader.
                val options = if (parcel.readInt() == 0) null else HashMap<String, String>().also {
                    @Suppress("UNCHECKED_CAST")
                    parcel.readMap(it as MutableMap<Any?, Any?>, Action::class.java.classLoader)
                }
                return Action(module, options)
            }

            override fun newArray(size: Int): Array<Action?> = arrayOfNulls(size)
        }
    }
}
