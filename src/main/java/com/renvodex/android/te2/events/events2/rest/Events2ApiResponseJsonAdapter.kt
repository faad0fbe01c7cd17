/*
 * Parses and writes Events2ApiResponse and applies its constructor defaults for keys the JSON
 * omits. fromJson records in a bitmask which of the four keys it read. When all four were read, it
 * calls the primary constructor. Otherwise it calls Kotlin's defaults constructor reflectively and
 * passes the mask, so omitted parameters take their declared defaults. That constructor is looked
 * up once and cached.
 */
package com.renvodex.android.te2.events.events2.rest

import com.renvodex.te2.core.events.EventSchedule2
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class Events2ApiResponseJsonAdapter(moshi: Moshi) : JsonAdapter<Events2ApiResponse>() {

    @Volatile
    private var constructorRef: Constructor<Events2ApiResponse>? = null

    private val options: JsonReader.Options =
        JsonReader.Options.of("events", "schedules", "featuredEvents", "trendingEvents")

    private val listOfEvent2Adapter = moshi.adapter<List<Event2>>(
        Types.newParameterizedType(
            List::class.java,
            Event2::class.java
        ), emptySet(), "events"
    )

    private val listOfEventSchedule2Adapter = moshi.adapter<List<EventSchedule2>>(
        Types.newParameterizedType(
            List::class.java, EventSchedule2::class.java
        ), emptySet(), "schedules"
    )

    private val nullableListOfPartialEvent2Adapter =
        moshi.adapter<List<PartialEvent2>?>(
            Types.newParameterizedType(
                List::class.java,
                PartialEvent2::class.java
            ),
            emptySet(),
            "featuredEvents"
        )

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "Events2ApiResponse" + ")"
    }

    override fun fromJson(reader: JsonReader): Events2ApiResponse? {
        var events: List<Event2>? = null
        var schedules: List<EventSchedule2>? = null
        var featuredEvents: List<PartialEvent2>? = null
        var trendingEvents: List<PartialEvent2>? = null
        // All 32 bits start set, and a set bit tells the defaults constructor to use that
        // parameter's default. Bit 0 is events, bit 1 schedules, bit 2 featuredEvents and bit 3
        // trendingEvents.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    events = listOfEvent2Adapter.fromJson(reader)
                    if (events == null) {
                        throw Util.unexpectedNull("events", "events", reader)
                    }
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    schedules = listOfEventSchedule2Adapter.fromJson(reader)
                    if (schedules == null) {
                        throw Util.unexpectedNull("schedules", "schedules", reader)
                    }
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    featuredEvents = nullableListOfPartialEvent2Adapter.fromJson(reader)
                    // An explicit JSON null still clears the bit, so null is passed instead of the
                    // default; the outcome matches because the default is also null.
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    trendingEvents = nullableListOfPartialEvent2Adapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With all four keys read, -1 with its low four bits cleared is 0xFFFFFFF0, which is -16.
        // The casts hold because bits 0 and 1 are cleared only after the null checks. Example: if
        // only "events" is present, the mask is -1 and not 1 = -2, so schedules becomes an empty
        // list and both partial lists become null.
        return if (mask0 == -16) {
            Events2ApiResponse(
                events as List<Event2>,
                schedules as List<EventSchedule2>,
                featuredEvents,
                trendingEvents
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Events2ApiResponse> =
                this.constructorRef ?: Events2ApiResponse::class.java.getDeclaredConstructor(
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                    .also { this.constructorRef = it }
            // Arguments follow the lookup above: the four fields (null where absent), then the
            // mask, then null in the DefaultConstructorMarker slot.
            localConstructor.newInstance(
                events,
                schedules,
                featuredEvents,
                trendingEvents,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Events2ApiResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("events")
        listOfEvent2Adapter.toJson(writer, value_.events)
        writer.name("schedules")
        listOfEventSchedule2Adapter.toJson(writer, value_.schedules)
        writer.name("featuredEvents")
        nullableListOfPartialEvent2Adapter.toJson(writer, value_.featuredEvents)
        writer.name("trendingEvents")
        nullableListOfPartialEvent2Adapter.toJson(writer, value_.trendingEvents)
        writer.endObject()
    }
}
