/*
 * Converts OpeningHours to and from a JSON object with six required fields. fromJson walks the
 * names in any order, stores each decoded value in a nullable local, skips names it does not know,
 * and builds the OpeningHours only after the closing brace, raising an error for any absent field.
 * A field given an explicit JSON null fails at once while reading rather than at construction.
 * toJson emits the six fields in declaration order through the same delegate adapters.
 */
package com.renvodex.te2.core.model.openinghours

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OpeningHoursJsonAdapter(
        moshi: Moshi
) : JsonAdapter<OpeningHours>() {
    /**
     * Indices 0 to 5 from selectName follow this order and choose the branches of the when below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("label",
            "status",
            "statusLabel",
            "displaySchedule",
            "url",
            "schedule")

    /**
     * One String adapter, looked up once, serves all four string fields: label, status,
     * statusLabel and url.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "label")

    /**
     * Decodes the displaySchedule boolean; a null value is rejected below rather than defaulted to
     * false.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "displaySchedule")

    private val openingScheduleAdapter: JsonAdapter<OpeningSchedule> =
            moshi.adapter(OpeningSchedule::class.java, emptySet(), "schedule")

    /**
     * Capacity 34 is the exact length: 21 for "GeneratedJsonAdapter(", 12 for "OpeningHours" and 1
     * for ")".
     */
    override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("OpeningHours").append(')') }

    override fun fromJson(reader: JsonReader): OpeningHours {
        reader.beginObject()
        var label: String? = null
        var status: String? = null
        var statusLabel: String? = null
        var displaySchedule: Boolean? = null
        var url: String? = null
        var schedule: OpeningSchedule? = null
        while (reader.hasNext()) {
            // If a key repeats, the last value wins, since each branch just reassigns its local.
            when (reader.selectName(options)) {
                0 -> {
                    label = stringAdapter.fromJson(reader)
                    if (label == null) {
                        throw Util.unexpectedNull("label", "label", reader)
                    }
                }
                1 -> {
                    status = stringAdapter.fromJson(reader)
                    if (status == null) {
                        throw Util.unexpectedNull("status", "status", reader)
                    }
                }
                2 -> {
                    statusLabel = stringAdapter.fromJson(reader)
                    if (statusLabel == null) {
                        throw Util.unexpectedNull("statusLabel", "statusLabel", reader)
                    }
                }
                3 -> {
                    displaySchedule = booleanAdapter.fromJson(reader)
                    if (displaySchedule == null) {
                        throw Util.unexpectedNull("displaySchedule", "displaySchedule", reader)
                    }
                }
                4 -> {
                    url = stringAdapter.fromJson(reader)
                    if (url == null) {
                        throw Util.unexpectedNull("url", "url", reader)
                    }
                }
                5 -> {
                    schedule = openingScheduleAdapter.fromJson(reader)
                    if (schedule == null) {
                        throw Util.unexpectedNull("schedule", "schedule", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example {"label":"A","status":"OPEN"} reads through the loop but fails here on
        // statusLabel, the first missing field checked in argument order.
        return OpeningHours(
                label = label ?: throw Util.missingProperty("label", "label", reader),
                status = status ?: throw Util.missingProperty("status", "status", reader),
                statusLabel = statusLabel ?: throw Util.missingProperty("statusLabel",
                        "statusLabel", reader),
                displaySchedule = displaySchedule ?: throw
                        Util.missingProperty("displaySchedule", "displaySchedule", reader),
                url = url ?: throw Util.missingProperty("url", "url", reader),
                schedule = schedule ?: throw Util.missingProperty("schedule", "schedule", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: OpeningHours?) {
        // Writing starts only after this check, so a null never leaves a half-written object in
        // the output.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("label")
        stringAdapter.toJson(writer, value_.label)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("statusLabel")
        stringAdapter.toJson(writer, value_.statusLabel)
        writer.name("displaySchedule")
        booleanAdapter.toJson(writer, value_.displaySchedule)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("schedule")
        openingScheduleAdapter.toJson(writer, value_.schedule)
        writer.endObject()
    }
}
