/*
 * Parcelable group of people with a name, id and code. writeToParcel lays out the name, a person
 * count, each Person, then the id and code, and the Parcel constructor reads that exact sequence
 * back.
 */
package com.renvodex.te2.core.util

import android.os.Parcel
import android.os.Parcelable

data class Group(
        val name: String,
        val people: List<Person>,
        val id: String,
        val code: String
): Parcelable {
    /**
     * The count is read first so it sizes the loop; each readString()!! throws if the parcel holds
     * null at that position.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            mutableListOf<Person>().apply { for (i in 0 until parcel.readInt()) add(Person.CREATOR.createFromParcel(parcel)) },
            parcel.readString()!!,
            parcel.readString()!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeInt(people.size)
        people.forEach{dest.apply{it.writeToParcel(this, flags)}}
        dest.writeString(id)
        dest.writeString(code)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Group> {
        override fun createFromParcel(parcel: Parcel): Group {
            return Group(parcel)
        }

        override fun newArray(size: Int): Array<Group?> {
            return arrayOfNulls(size)
        }
    }

}
