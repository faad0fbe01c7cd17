/*
 * Converts between JSON objects and Event2 values, delegating each field to an adapter taken from
 * the Moshi instance at construction. fromJson matches each key against the options table by
 * position and gathers values into locals, then builds Event2 in a single call. Only id must be
 * present and non-null. Every other field becomes null when it is absent or null. toJson writes
 * all twelve names in a fixed order, so the key order of the output never depends on the input.
 */
package com.renvodex.android.te2.events.events2.rest

import com.renvodex.te2.core.model.IdHolder
import com.renvodex.te2.core.model.Image2
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class Event2JsonAdapter(moshi: Moshi) : JsonAdapter<Event2>() {

    /**
     * Key order here fixes the index that selectName returns in fromJson. For example, "state" is
     * index 4, so inserting or reordering a name shifts every later branch.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id", "title", "description", "owner", "state", "promoted", "suggestedArrival",
            "callToAction", "images", "associatedPois", "displayCategories", "attributes"
        )

    /**
     * Non-null String adapter used only for id; the trailing name only labels lookup errors and
     * does not tie the adapter to one field.
     */
    private val stringAdapter = moshi.adapter<kotlin.String>(
        String::class.java, emptySet(), "id"
    )

    /**
     * Shared by title, description, state and suggestedArrival, which are all optional strings.
     */
    private val nullableStringAdapter =
        moshi.adapter<kotlin.String?>(String::class.java, emptySet(), "title")
    private val nullableEvents2OwnerAdapter = moshi.adapter<Events2Owner?>(
        Events2Owner::class.java, emptySet(), "owner"
    )
    /**
     * javaObjectType requests the boxed Boolean adapter, so a JSON null comes back as null instead
     * of failing as a primitive.
     */
    private val nullableBooleanAdapter =
        moshi.adapter<kotlin.Boolean?>(Boolean::class.javaObjectType, emptySet(), "promoted")
    private val nullableCallToAction2Adapter =
        moshi.adapter<CallToAction2?>(CallToAction2::class.java, emptySet(), "callToAction")
    private val nullableListOfImage2Adapter = moshi.adapter<List<Image2>?>(
        Types.newParameterizedType(List::class.java, Image2::class.java), emptySet(),
        "images"
    )
    /**
     * Serves both associatedPois and displayCategories, which share the List<IdHolder> type.
     */
    private val nullableListOfIdHolderAdapter = moshi.adapter<List<IdHolder>?>(
        Types.newParameterizedType(
            List::class.java, IdHolder::class.java
        ), emptySet(), "associatedPois"
    )
    private val nullableListOfEventAttributes2Adapter = moshi.adapter<List<EventAttributes2>?>(
        Types.newParameterizedType(
            List::class.java,
            EventAttributes2::class.java
        ), emptySet(), "attributes"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "Event2" + ")"
    }

    /**
     * Keys may arrive in any order; if a key repeats, the later value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): Event2 {
        var id: kotlin.String? = null
        var title: kotlin.String? = null
        var description: kotlin.String? = null
        var owner: Events2Owner? = null
        var state: kotlin.String? = null
        var promoted: kotlin.Boolean? = null
        var suggestedArrival: kotlin.String? = null
        var callToAction: CallToAction2? = null
        var images: List<Image2>? = null
        var associatedPois: List<IdHolder>? = null
        var displayCategories: List<IdHolder>? = null
        var attributes: List<EventAttributes2>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives a known key's index or -1. For -1, both the name and its value
            // (nested objects included) are skipped, so extra fields are ignored.
            when (reader.selectName(options)) {
                // An explicit "id": null fails here through unexpectedNull, and a missing id fails
                // below through missingProperty; either way a JsonDataException is thrown before
                // any Event2 exists.
                0 -> id = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> title = nullableStringAdapter.fromJson(reader)
                2 -> description = nullableStringAdapter.fromJson(reader)
                3 -> owner = nullableEvents2OwnerAdapter.fromJson(reader)
                4 -> state = nullableStringAdapter.fromJson(reader)
                5 -> promoted = nullableBooleanAdapter.fromJson(reader)
                6 -> suggestedArrival = nullableStringAdapter.fromJson(reader)
                7 -> callToAction = nullableCallToAction2Adapter.fromJson(reader)
                8 -> images = nullableListOfImage2Adapter.fromJson(reader)
                9 -> associatedPois = nullableListOfIdHolderAdapter.fromJson(reader)
                10 -> displayCategories = nullableListOfIdHolderAdapter.fromJson(reader)
                11 -> attributes = nullableListOfEventAttributes2Adapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Here a null optional field can mean either an absent key or an explicit null, and Event2
        // receives the same null for both.
        return Event2(
            id = id
                ?: throw Util.missingProperty("id", "id", reader),
            title = title,
            description = description,
            owner = owner,
            state = state,
            promoted = promoted,
            suggestedArrival = suggestedArrival,
            callToAction = callToAction,
            images = images,
            associatedPois = associatedPois,
            displayCategories = displayCategories,
            attributes = attributes
        )
    }

    /**
     * Callers with a nullable Event2 must use nullSafe(). Null fields are still handed to their
     * adapters, and the writer's serializeNulls setting decides whether a "name": null pair
     * appears.
     */
    override fun toJson(writer: JsonWriter, value_: Event2?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("owner")
        nullableEvents2OwnerAdapter.toJson(writer, value_.owner)
        writer.name("state")
        nullableStringAdapter.toJson(writer, value_.state)
        writer.name("promoted")
        nullableBooleanAdapter.toJson(writer, value_.promoted)
        writer.name("suggestedArrival")
        nullableStringAdapter.toJson(writer, value_.suggestedArrival)
        writer.name("callToAction")
        nullableCallToAction2Adapter.toJson(writer, value_.callToAction)
        writer.name("images")
        nullableListOfImage2Adapter.toJson(writer, value_.images)
        writer.name("associatedPois")
        nullableListOfIdHolderAdapter.toJson(writer, value_.associatedPois)
        writer.name("displayCategories")
        nullableListOfIdHolderAdapter.toJson(writer, value_.displayCategories)
        writer.name("attributes")
        nullableListOfEventAttributes2Adapter.toJson(writer, value_.attributes)
        writer.endObject()
    }

}
