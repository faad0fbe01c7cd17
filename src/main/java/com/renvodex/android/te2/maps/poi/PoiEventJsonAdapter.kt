/*
 * Converts PoiEvent objects to and from JSON objects with Moshi, using one field adapter per value
 * type, each obtained from the Moshi instance when the adapter is built. fromJson matches keys by
 * their position in options and collects the values in locals. It then builds the result either
 * through the normal constructor or, when timesDisplayedInVenue never appeared, through Kotlin's
 * default-argument constructor, found by reflection and cached in constructorRef. toJson writes
 * all ten keys in a fixed order. id and displayCategories are required: a JSON null fails while
 * reading, and an absent key fails when the object is built.
 */
package com.renvodex.android.te2.maps.poi

import com.renvodex.te2.core.model.IdHolder
import com.renvodex.te2.core.model.Image2
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PoiEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PoiEvent>() {
    /**
     * The index of each name here is the value selectName returns, so this order must match the
     * branches in fromJson; a name not listed gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title",
        "description", "suggestedArrival", "images", "associatedPois", "displayCategories",
        "attributes", "schedules", "timesDisplayedInVenue")

    /**
     * Moshi's String adapter returns null for a JSON null, which is why reading id checks the
     * result and throws.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    /**
     * Used for title, description and suggestedArrival; a JSON null just leaves the field null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")

    private val nullableListOfImage2Adapter: JsonAdapter<List<Image2>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Image2::class.java), emptySet(),
            "images")

    private val nullableListOfIdHolderAdapter: JsonAdapter<List<IdHolder>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, IdHolder::class.java), emptySet(),
            "associatedPois")

    /**
     * Resolves the same type as nullableListOfIdHolderAdapter; the difference lies in fromJson,
     * which rejects a null result from this one for displayCategories.
     */
    private val listOfIdHolderAdapter: JsonAdapter<List<IdHolder>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, IdHolder::class.java), emptySet(),
            "displayCategories")

    private val nullableListOfPoiEventAttributeAdapter: JsonAdapter<List<PoiEventAttribute>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PoiEventAttribute::class.java),
            emptySet(), "attributes")

    private val nullableListOfPoiEventScheduleAdapter: JsonAdapter<List<PoiEventSchedule>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PoiEventSchedule::class.java),
            emptySet(), "schedules")

    /**
     * A JSON null for timesDisplayedInVenue is rejected; an absent key leaves the local false
     * placeholder and changes which constructor is used.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "timesDisplayedInVenue")

    @Volatile
    private var constructorRef: Constructor<PoiEvent>? = null

    override fun toString(): String = "GeneratedJsonAdapter(PoiEvent)"
    override fun fromJson(reader: JsonReader): PoiEvent {
        val result: PoiEvent
        reader.beginObject()

        // Every field starts null, or false for the boolean, so that absence can be detected
        // afterwards; a key repeated in the input overwrites the earlier value.
        var id: String? = null
        var title: String? = null
        var description: String? = null
        var suggestedArrival: String? = null
        var images: List<Image2>? = null
        var associatedPois: List<IdHolder>? = null
        var displayCategories: List<IdHolder>? = null
        var attributes: List<PoiEventAttribute>? = null
        var schedules: List<PoiEventSchedule>? = null
        var timesDisplayedInVenue: Boolean = false

        // All 32 bits are set at first, and only bit 9 (the tenth parameter,
        // timesDisplayedInVenue) is ever cleared. In Kotlin's default-argument constructor, a set
        // bit means the parameter's declared default is used.
        var mask0 = -1
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for id throws here; an absent id is only caught when the object
                    // is built.
                    id = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    title = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    description = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    suggestedArrival = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    images = nullableListOfImage2Adapter.fromJson(reader)
                }
                5 -> {
                    associatedPois = nullableListOfIdHolderAdapter.fromJson(reader)
                }
                6 -> {
                    displayCategories = listOfIdHolderAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("displayCategories", "displayCategories", reader)
                }
                7 -> {
                    attributes = nullableListOfPoiEventAttributeAdapter.fromJson(reader)
                }
                8 -> {
                    schedules = nullableListOfPoiEventScheduleAdapter.fromJson(reader)
                }
                9 -> {
                    timesDisplayedInVenue = booleanAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("timesDisplayedInVenue", "timesDisplayedInVenue", reader)
                    // 0xfffffdff has only bit 9 clear, so -1 and 0xfffffdff gives 0xfffffdff.
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
            }
        }

        reader.endObject()

        // True only when timesDisplayedInVenue was present; then every value came from the JSON
        // and the plain constructor is enough.
        if (mask0 == 0xfffffdff.toInt()) {
            result = PoiEvent(
                    id = id ?: throw Util.missingProperty("id", "id", reader),
                    title = title,
                    description = description,
                    suggestedArrival = suggestedArrival,
                    images = images,
                    associatedPois = associatedPois,
                    displayCategories = displayCategories ?: throw
                    Util.missingProperty("displayCategories", "displayCategories", reader),
                    attributes = attributes,
                    schedules = schedules,
                    timesDisplayedInVenue = timesDisplayedInVenue)
        } else {
            val localConstructor: Constructor<PoiEvent>? = constructorRef
            // The parameter types must list PoiEvent's constructor parameters in order, followed
            // by the Int mask and the marker type, or getDeclaredConstructor throws
            // NoSuchMethodException.
            val constructor = localConstructor ?: PoiEvent::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                java.lang.Boolean.TYPE,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // The false placeholder is passed along with the mask that has bit 9 set, so a
            // declared default for timesDisplayedInVenue is applied instead; the null marker fills
            // the last slot, and the required-field checks apply as on the other path.
            result = constructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                title,
                description,
                suggestedArrival,
                images,
                associatedPois,
                displayCategories ?: throw Util.missingProperty("displayCategories",
                    "displayCategories", reader),
                attributes,
                schedules,
                timesDisplayedInVenue,
                mask0,
                null
            )
        }
        return result
    }

    /**
     * A null PoiEvent cannot be written; the message points callers to nullSafe(), which wraps
     * this adapter to handle null.
     */
    override fun toJson(writer: JsonWriter, value: PoiEvent?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable" + " values.")
        }

        // Every key is written, even when its value is null, each through the same adapter that
        // reads it and in the same order as options.
        writer.beginObject()

        writer.name("id")
        stringAdapter.toJson(writer, value.id)

        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)

        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)

        writer.name("suggestedArrival")
        nullableStringAdapter.toJson(writer, value.suggestedArrival)

        writer.name("images")
        nullableListOfImage2Adapter.toJson(writer, value.images)

        writer.name("associatedPois")
        nullableListOfIdHolderAdapter.toJson(writer, value.associatedPois)

        writer.name("displayCategories")
        listOfIdHolderAdapter.toJson(writer, value.displayCategories)

        writer.name("attributes")
        nullableListOfPoiEventAttributeAdapter.toJson(writer, value.attributes)

        writer.name("schedules")
        nullableListOfPoiEventScheduleAdapter.toJson(writer, value.schedules)

        writer.name("timesDisplayedInVenue")
        booleanAdapter.toJson(writer, value.timesDisplayedInVenue)

        writer.endObject()
    }
}
