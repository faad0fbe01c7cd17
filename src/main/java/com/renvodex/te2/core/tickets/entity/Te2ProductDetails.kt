package com.renvodex.te2.core.tickets.entity

import android.os.Parcel
import android.os.Parcelable

/** The product a ticket is for, stored flattened in the Te2Ticket row. */
data class Te2ProductDetails(
    val id: String,
    val externalId: String,
    val bundleIds: ArrayList<String>,
    val displayName: String,
    val content: Te2Content,
    val images: ArrayList<Te2CommerceImages>,
    val productClass: String,
    val ticketType: String,
    val barcodeFormat: String,
    val validPlaces: ArrayList<String>
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(externalId)
        writeStringList(bundleIds)
        writeString(displayName)
        content.writeToParcel(this, flags)
        writeTypedList(images)
        writeString(productClass)
        writeString(ticketType)
        writeString(barcodeFormat)
        writeStringList(validPlaces)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Te2ProductDetails> {
            override fun createFromParcel(parcel: Parcel): Te2ProductDetails = with(parcel) {
                Te2ProductDetails(
                    readString()!!,
                    readString()!!,
                    createStringArrayList()!!,
                    readString()!!,
                    Te2Content.CREATOR.createFromParcel(this),
                    createTypedArrayList(Te2CommerceImages.CREATOR)!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    createStringArrayList()!!
                )
            }

            override fun newArray(size: Int): Array<Te2ProductDetails?> = arrayOfNulls(size)
        }
    }
}
