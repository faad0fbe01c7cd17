/*
 * Holds one point of interest, read from JSON by a Moshi-generated adapter and passed between
 * Android components through a hand-written Parcelable implementation. writeToParcel writes the
 * fields in a fixed order, and Creator.createFromParcel reads them back in exactly that order.
 * Nullable nested objects get a 0/1 presence int, and lists get a count followed by their
 * elements. The top-level extensions read the raw operational status string and the wait time, and
 * append a tag without adding an equal one twice.
 */
package com.renvodex.te2.core.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.renvodex.te2.core.model.IdMap as Map

@JsonClass(generateAdapter = true, generator = "committed")
data class Poi(
    val id: String,
    val name: String? = null,
    val type: String? = null,
    var markerIcon: Icon? = null,
    val image: Image? = null,
    val description: String? = null,
    val label: String? = null,
    val subtitle: String? = null,
    var status: Status? = null,
    val externalLink: ExternalLink? = null,
    val idMap: Map? = null,
    val beacons: List<BeaconInfo> = listOf(),
    val technologies: List<LocationTechnology> = listOf(),
    val images: List<Image> = listOf(),
    val thumbnailImages: List<Image> = listOf(),
    val action: Action? = null,
    val products: List<Product> = listOf(),
    val associatedPois: List<String> = listOf(),
    val details: List<Detail> = listOf(),
    val tags: MutableList<Tag> = ArrayList(),
    val position: Position? = null,
    val location: Location? = null,
    val menuUrl: String? = null,
    val layoutType: String? = null,
    val sticker: Sticker? = null,
    var operationalStatus: String? = null
) : Parcelable {

    /**
     * Excluded from JSON and declared outside the constructor, so equals, hashCode and copy ignore
     * it. It is also neither written to nor read from the Parcel, so a Poi rebuilt by Creator has
     * menus null.
     */
    @Json(ignore = true)
    var menus: List<Menu>? = null

    /**
     * Each constant's string equals its name, and getOperationalStatusEnum matches on that string.
     */
    enum class OperationalStatus(val string: String) {
        OPEN("OPEN"),
        CLOSED("CLOSED"),
        DOWN("DOWN"),
        NONE("NONE")
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Poi> = Creator()

        // Unknown or missing values map to NONE.
        fun getOperationalStatusEnum(stringValue: String?): OperationalStatus {
            if (stringValue == null) {
                return OperationalStatus.NONE
            }
            // The match is exact and case-sensitive: "CLOSED" yields CLOSED, but "closed" finds no
            // constant and falls through to NONE.
            for (operationalStatus in OperationalStatus.values()) {
                if (operationalStatus.string == stringValue) {
                    return operationalStatus
                }
            }
            return OperationalStatus.NONE
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any field added, removed or reordered here must be changed the same way in
     * Creator.createFromParcel, or every later read takes the wrong bytes.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(name)
        writeString(type)

        // The presence int comes before the object because Icon.writeToParcel writes no null
        // marker itself, and the reader checks readInt() != 0 before calling Icon.CREATOR.
        if (markerIcon == null) {
            writeInt(0)
        } else {
            writeInt(1)
            markerIcon?.writeToParcel(this, flags)
        }

        if (image == null) {
            writeInt(0)
        } else {
            writeInt(1)
            image.writeToParcel(this, flags)
        }

        writeString(description)
        writeString(label)
        writeString(subtitle)
        // writeParcelable encodes null itself, so no presence int is written; Creator reads these
        // back with readParcelable and Poi's class loader.
        writeParcelable(status, flags)
        writeParcelable(externalLink, flags)
        writeParcelable(idMap, flags)

        // The count comes first so the reader knows how many elements to read: two beacons give
        // the int 2 followed by two parcelables.
        writeInt(beacons.size)
        for (beacon in beacons) {
            writeParcelable(beacon, flags)
        }

        writeInt(technologies.size)
        for (technology in technologies) {
            writeParcelable(technology, flags)
        }

        writeInt(images.size)
        // Images are written with writeToParcel, which writes no class name, so they must be read
        // back directly through Image.CREATOR rather than readParcelable.
        for (image2 in images) {
            image2.writeToParcel(this, flags)
        }

        writeInt(thumbnailImages.size)
        for (thumbnail in thumbnailImages) {
            thumbnail.writeToParcel(this, flags)
        }

        if (action == null) {
            writeInt(0)
        } else {
            writeInt(1)
            action.writeToParcel(this, flags)
        }

        writeInt(products.size)
        for (product in products) {
            writeParcelable(product, flags)
        }

        // associatedPois is non-null, so the list is always written, and the reader's
        // createStringArrayList()!! relies on that.
        writeStringList(associatedPois)

        writeInt(details.size)
        for (detail in details) {
            detail.writeToParcel(this, flags)
        }

        writeInt(tags.size)
        for (tag in tags) {
            tag.writeToParcel(this, flags)
        }

        writeParcelable(position, flags)
        writeParcelable(location, flags)
        writeString(menuUrl)
        writeString(layoutType)

        if (sticker == null) {
            writeInt(0)
        } else {
            writeInt(1)
            sticker.writeToParcel(this, flags)
        }

        writeString(operationalStatus)
    }

    class Creator : Parcelable.Creator<Poi> {
        override fun createFromParcel(parcel: Parcel): Poi {
            parcel.run {
                // id is non-null in the constructor, so the !! expects the writer to have put a
                // non-null string first.
                val pId = readString()!!
                val pName = readString()
                val pType = readString()

                var pMarkerIcon: Icon? = null

                if (parcel.readInt() != 0) {
                    pMarkerIcon = Icon.CREATOR.createFromParcel(this)
                }

                var pImage: Image? = null
                if (parcel.readInt() != 0) {
                    pImage = Image.CREATOR.createFromParcel(this)
                }

                val pDescription = readString()
                val pLabel = readString()
                val pSubtitle = readString()
                val pStatus = readParcelable<Status>(Poi::class.java.classLoader)
                val pExternalLink = readParcelable<ExternalLink>(Poi::class.java.classLoader)
                val pIdMap = readParcelable<Map>(Poi::class.java.classLoader)

                // readParcelable returns nullable elements; the unchecked cast treats the mapped
                // list as non-null BeaconInfo.
                @Suppress("UNCHECKED_CAST")
                val pBeacons = (0 until readInt()).map { readParcelable<BeaconInfo>(Poi::class.java.classLoader) } as List<BeaconInfo>
                @Suppress("UNCHECKED_CAST")
                val pTechnologies = (0 until readInt()).map { readParcelable<LocationTechnology>(Poi::class.java.classLoader) } as List<LocationTechnology>
                val pImages = (0 until readInt()).map { Image.CREATOR.createFromParcel(this) }
                val pThumbnails = (0 until readInt()).map { Image.CREATOR.createFromParcel(this) }

                var pAction: Action? = null

                if (readInt() != 0) {
                    pAction = Action.CREATOR.createFromParcel(this)
                }

                @Suppress("UNCHECKED_CAST")
                val pProducts = (0 until readInt()).map { readParcelable<Product>(Poi::class.java.classLoader) } as List<Product>

                val pAssociatedPois = createStringArrayList()!!

                val pDetails = (0 until readInt()).map { Detail.CREATOR.createFromParcel(this) }

                // Converted to a mutable list because tags is a MutableList that
                // addSystemClosedTag appends to.
                val pTags = (0 until readInt()).map { Tag.CREATOR.createFromParcel(this) }.toMutableList()

                val pPosition = readParcelable<Position>(Poi::class.java.classLoader)
                val pLocation = readParcelable<Location>(Poi::class.java.classLoader)
                val pMenuUrl = readString()
                val pLayoutType = readString()

                var pSticker: Sticker? = null

                if (readInt() != 0) {
                    pSticker = Sticker.CREATOR.createFromParcel(this)

                }

                val pOperationalStatus = readString()

                // The arguments are positional and must follow the constructor's parameter order.
                return Poi(
                    pId, pName, pType, pMarkerIcon, pImage, pDescription, pLabel, pSubtitle, pStatus,
                    pExternalLink, pIdMap, pBeacons, pTechnologies, pImages, pThumbnails, pAction, pProducts,
                    pAssociatedPois, pDetails, pTags, pPosition, pLocation, pMenuUrl, pLayoutType, pSticker,
                    pOperationalStatus
                )
            }
        }

        override fun newArray(size: Int): Array<Poi?> {
            return arrayOfNulls(size)
        }
    }

}

/**
 * Delegates to the companion lookup, so a null or unknown status gives NONE.
 */
fun Poi.operationalStatusEnum(): Poi.OperationalStatus {
    return Poi.getOperationalStatusEnum(operationalStatus)
}

/**
 * Returns true for a waitTime of 0 and false for -1 or for a null status.
 */
fun Poi.hasWaitTime(): Boolean {
    val status = this.status
    return status != null && status.waitTime >= 0
}

fun Poi.addSystemClosedTag(tagLabel: String, valueLabel: String) {
    // This Tag has no category code, position or system flag: the category goes to name and the
    // position to displayOrder.
    val tag = Tag(
        name = tagLabel,
        label = valueLabel,
        displayOrder = "0"
    )
    // contains compares by equality, so the tag is added only when no equal Tag is already in the
    // list.
    if (!tags.contains(tag)) tags.add(tag)
}
