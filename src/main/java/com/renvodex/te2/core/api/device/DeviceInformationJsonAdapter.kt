/*
 * Reads and writes DeviceInformation JSON with Moshi, building the object with its no-argument
 * constructor and then assigning fields. While reading, each string field records whether its name
 * appeared. Only names that appeared replace what the constructor set, and an explicit null still
 * does. timestamp instead keeps the constructor's value when absent and rejects an explicit null.
 * Writing emits all nine names in a fixed order from the object's current values.
 */
package com.renvodex.te2.core.api.device

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeviceInformationJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceInformation>() {
    /**
     * The index of each name here is the branch number in fromJson's when, so the two must change
     * together.
     */
    private val options = JsonReader.Options.of("appUserId", "pushDeviceToken", "appId", "app",
            "label", "platform", "userId", "timestamp", "version")
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "appUserId")
    /**
     * timestamp is the only non-null field; every other field shares nullableStringAdapter.
     */
    private val longAdapter = moshi.adapter<Long>(Long::class.java, emptySet(), "timestamp")

    override fun fromJson(reader: JsonReader): DeviceInformation {
        var appUserId: String? = null
        var pushDeviceToken: String? = null
        var appId: String? = null
        var app: String? = null
        var label: String? = null
        var platform: String? = null
        var userId: String? = null
        var timestamp: Long? = null
        var version: String? = null
        // Track which keys were present so explicit nulls still overwrite defaults.
        var appUserIdSet = false
        var pushDeviceTokenSet = false
        var appIdSet = false
        var appSet = false
        var labelSet = false
        var platformSet = false
        var userIdSet = false
        // timestamp has no flag: since a JSON null for it throws, its local can only be null when
        // the name was absent.
        var versionSet = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> { appUserId = nullableStringAdapter.fromJson(reader); appUserIdSet = true }
                1 -> { pushDeviceToken = nullableStringAdapter.fromJson(reader); pushDeviceTokenSet = true }
                2 -> { appId = nullableStringAdapter.fromJson(reader); appIdSet = true }
                3 -> { app = nullableStringAdapter.fromJson(reader); appSet = true }
                4 -> { label = nullableStringAdapter.fromJson(reader); labelSet = true }
                5 -> { platform = nullableStringAdapter.fromJson(reader); platformSet = true }
                6 -> { userId = nullableStringAdapter.fromJson(reader); userIdSet = true }
                // For example {"timestamp": null} throws, {"timestamp": 5} yields 5, and a second
                // timestamp later in the object overwrites the first.
                7 -> { timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", "timestamp", reader) }
                8 -> { version = nullableStringAdapter.fromJson(reader); versionSet = true }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"label": null} sets label to null even if the constructor gave it a value,
        // while an object without label leaves that constructor value in place.
        return DeviceInformation().apply {
            if (appUserIdSet) this.appUserId = appUserId
            if (pushDeviceTokenSet) this.pushDeviceToken = pushDeviceToken
            if (appIdSet) this.appId = appId
            if (appSet) this.app = app
            if (labelSet) this.label = label
            if (platformSet) this.platform = platform
            if (userIdSet) this.userId = userId
            // Falls back to the constructor's timestamp when the name never appeared.
            this.timestamp = timestamp ?: this.timestamp
            if (versionSet) this.version = version
        }
    }

    override fun toJson(writer: JsonWriter, value: DeviceInformation?) {
        if (value == null) {
            // Null objects are refused; writing JSON null requires the nullSafe wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("appUserId")
        nullableStringAdapter.toJson(writer, value.appUserId)
        writer.name("pushDeviceToken")
        nullableStringAdapter.toJson(writer, value.pushDeviceToken)
        writer.name("appId")
        nullableStringAdapter.toJson(writer, value.appId)
        writer.name("app")
        nullableStringAdapter.toJson(writer, value.app)
        writer.name("label")
        nullableStringAdapter.toJson(writer, value.label)
        writer.name("platform")
        nullableStringAdapter.toJson(writer, value.platform)
        writer.name("userId")
        nullableStringAdapter.toJson(writer, value.userId)
        writer.name("timestamp")
        // The non-null Long adapter is used, matching the reader's refusal of a null timestamp.
        longAdapter.toJson(writer, value.timestamp)
        writer.name("version")
        nullableStringAdapter.toJson(writer, value.version)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(DeviceInformation)"
    }
}
