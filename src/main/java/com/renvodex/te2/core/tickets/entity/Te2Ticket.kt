/*
 * Holds one ticket's order, product, barcode, state and validity data, and lets Android pass it
 * between components as a Parcelable. writeToParcel writes the fields in a fixed order, and
 * Creator.createFromParcel rebuilds a ticket by reading them back in exactly that order, so the
 * two lists must change together. Each nullable nested object is preceded by an int flag, 0 for
 * absent and 1 for present. The object's own fields follow only when the flag is 1.
 */
package com.renvodex.te2.core.tickets.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

data class Te2Ticket(
        var ticketId: String,
        val passholderId: String,
        val orderId: String,
        val productId: String,
        val productDetails: Te2ProductDetails?,
        val purchaseDate: String,
        val barcodeType: String?,
        val barcode: String?,
        val ticketState: String,
        val ticketholderName: String?,
        val customerUuid: String,
        val redemptionUrl: String?,
        val usageCount: Int,
        val validity: Te2ValidityWindow?,
        val extendedData: ExtendedData?,
        val ticketHolderDetails: TicketHolderDetails?) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(ticketId)
        dest.writeString(passholderId)
        dest.writeString(orderId)
        dest.writeString(productId)
        // The flag tells the reader whether to call the nested CREATOR; without it the reader
        // could not tell whether the next values belong to productDetails or to purchaseDate.
        if (productDetails == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            productDetails.writeToParcel(dest, flags)
        }
        dest.writeString(purchaseDate)
        dest.writeString(barcodeType)
        dest.writeString(barcode)
        dest.writeString(ticketState)
        dest.writeString(ticketholderName)
        dest.writeString(customerUuid)
        dest.writeString(redemptionUrl)
        // usageCount is written as a plain int with no flag because it cannot be null.
        dest.writeInt(usageCount)
        if (validity == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            validity.writeToParcel(dest, flags)
        }
        if (extendedData == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            extendedData.writeToParcel(dest, flags)
        }
        if (ticketHolderDetails == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            ticketHolderDetails.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * These are the values ticketState is expected to hold, and the TicketState annotation
         * below lets lint check Strings marked with it against this set.
         */
        const val PURCHASED = "PURCHASED"
        const val USED = "USED"
        const val REVOKED = "REVOKED"
        const val EXPIRED = "EXPIRED"
        const val IN_USE = "IN_USE"
        const val HIDDEN = "HIDDEN"

        /**
         * JvmField exposes CREATOR as a static Java field, which is where the Android Parcelable
         * framework looks for the factory.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Te2Ticket> = Creator()

        // Allowed values of ticketState.
        @Retention(AnnotationRetention.SOURCE)
        @StringDef(PURCHASED, USED, REVOKED, EXPIRED, IN_USE, HIDDEN)
        annotation class TicketState
    }

    class Creator : Parcelable.Creator<Te2Ticket> {
        override fun createFromParcel(parcel: Parcel): Te2Ticket {
            // Non-null fields are read with !!, so a parcel holding null where such a field sits
            // throws NullPointerException here. The flag checks use either == 0 or != 0, and both
            // treat any nonzero value as present.
            return Te2Ticket(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else Te2ProductDetails.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else Te2ValidityWindow.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else ExtendedData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() != 0) TicketHolderDetails.CREATOR.createFromParcel(parcel) else null)
        }

        override fun newArray(size: Int): Array<Te2Ticket?> {
            return arrayOfNulls(size)
        }
    }

}
