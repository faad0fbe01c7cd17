/*
 * Holds a ticket's description and colour plus optional instructions and terms, made Parcelable by
 * hand so fields are written and read in matching order.
 */
package com.renvodex.te2.core.tickets.entity

import android.os.Parcel
import android.os.Parcelable

data class Te2Content(
    val description: String,
    val ticketColor: String,
    val instructions: String?,
    val terms: String?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(description)
        writeString(ticketColor)
        // writeString accepts null, so the optional instructions and terms are written as they
        // are.
        writeString(instructions)
        writeString(terms)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Te2Content> {
            // Reads in write order, forcing only the first two strings non-null and keeping any
            // null in the last two.
            override fun createFromParcel(parcel: Parcel): Te2Content = with(parcel) {
                Te2Content(
                    readString()!!,
                    readString()!!,
                    readString(),
                    readString()
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<Te2Content>(size)
        }
    }
}
