/*
 * Carries a webcam's title, description and URL between screens as a Parcelable. The write order
 * in writeToParcel must match the read order in the Parcel constructor.
 */
package com.solleto.webcams.view

import android.os.Parcel
import android.os.Parcelable

class WebcamSelectedDetails(val title: String, val description: String?, val url: String) :
    Parcelable {
    /**
     * checkNotNull throws IllegalStateException if title or url reads back as null; description
     * may be null.
     */
    constructor(parcel: Parcel) : this(
        title = checkNotNull(parcel.readString()),
        description = parcel.readString(),
        url = checkNotNull(parcel.readString())
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WebcamSelectedDetails> {
        override fun createFromParcel(parcel: Parcel): WebcamSelectedDetails {
            return WebcamSelectedDetails(parcel)
        }

        override fun newArray(size: Int): Array<WebcamSelectedDetails?> {
            return arrayOfNulls(size)
        }
    }
}
