/*
 * Converts DeviceInformationEvent to and from JSON objects through Moshi, handing each field to a
 * String, Int or nullable DeviceInfo adapter fetched from the Moshi instance at construction.
 * fromJson reads keys in any order into locals and records in a bit mask whether the two defaulted
 * parameters, id and eventType, were seen. It then calls the primary constructor, or the Kotlin
 * defaults constructor found by reflection and cached in constructorRef. deviceInfo is not a
 * constructor argument and is assigned after construction only when its key was present, while
 * toJson writes all twelve names in a fixed order.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DeviceInformationEventJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceInformationEvent>() {

    /**
     * Indices 0 to 11 of these names are the branch numbers in fromJson, so reordering or
     * inserting a name here shifts every branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appId",
            "appUserId",
            "version",
            "manufacturer",
            "model",
            "sdkVersion",
            "platformVersion",
            "screenWidth",
            "screenHeight",
            "id",
            "eventType",
            "deviceInfo")
    /**
     * One String adapter is shared by all nine string fields in both directions.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "appId")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
            emptySet(), "screenWidth")
    /**
     * Unlike the other adapters this one is nullable, so a JSON null for deviceInfo is stored
     * instead of being rejected.
     */
    private val nullableDeviceInfoAdapter: JsonAdapter<DeviceInfo?> =
            moshi.adapter<DeviceInfo?>(DeviceInfo::class.java, emptySet(), "deviceInfo")

    @Volatile
    private var constructorRef: Constructor<DeviceInformationEvent>? = null

    /**
     * Capacity 44 is the exact length: 21 characters for the prefix, 22 for the type name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("DeviceInformationEvent").append(')')
    }

    override fun fromJson(reader: JsonReader): DeviceInformationEvent {
        var appId: String? = null
        var appUserId: String? = null
        var version: String? = null
        var manufacturer: String? = null
        var model: String? = null
        var sdkVersion: String? = null
        var platformVersion: String? = null
        var screenWidth: Int? = null
        var screenHeight: Int? = null
        var id: String? = null
        var eventType: String? = null
        var deviceInfo: DeviceInfo? = null
        // Kept apart from the mask because deviceInfo is set after construction: 0 means the key
        // never appeared, and 0x1 means it did, even with a null value.
        var deviceInfoSet = 0
        // Starts with every bit set, and a cleared bit marks a defaulted parameter that was read:
        // bit 9 is id and bit 10 is eventType, matching their parameter positions.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                // Both the name and its value are consumed, so the next selectName starts at the
                // following key.
                reader.skipValue()
            }
                0 -> {
                // A JSON null for a non-null field throws here at once, while a key that is
                // missing entirely is only caught after the loop by missingProperty.
                appId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appId", "appId",
                        reader)
            }
                1 -> {
                appUserId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appUserId",
                        "appUserId", reader)
            }
                2 -> {
                version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
                        "version", reader)
            }
                3 -> {
                manufacturer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "manufacturer", "manufacturer", reader)
            }
                4 -> {
                model = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("model", "model",
                        reader)
            }
                5 -> {
                sdkVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "sdkVersion", "sdkVersion", reader)
            }
                6 -> {
                platformVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "platformVersion", "platformVersion", reader)
            }
                7 -> {
                screenWidth = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("screenWidth",
                        "screenWidth", reader)
            }
                8 -> {
                screenHeight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "screenHeight", "screenHeight", reader)
            }
                9 -> {
                id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                // $mask = $mask and 0x200.inv()
                mask0 = mask0 and -513
            }
                10 -> {
                eventType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventType",
                        "eventType", reader)
                // $mask = $mask and 0x400.inv()
                mask0 = mask0 and -1025
            }
                11 -> {
                // An explicit null also lands here and still sets deviceInfoSet, so that null
                // overrides whatever the constructor produced.
                deviceInfo = nullableDeviceInfoAdapter.fromJson(reader)
                deviceInfoSet = 0x1
            }
        }
        }
        reader.endObject()
        // Clearing bit 9 (512) and bit 10 (1024) from -1 gives -1 - 512 - 1024 = -1537, so this
        // branch runs only when both id and eventType were read; any other mask sends at least one
        // of them to its default.
        if (mask0 == -1537) {
            // All parameters with defaults are set, invoke the constructor directly
            return DeviceInformationEvent(
                    appId ?: throw Util.missingProperty("appId", "appId", reader),
                    appUserId ?: throw Util.missingProperty("appUserId", "appUserId", reader),
                    version ?: throw Util.missingProperty("version", "version", reader),
                    manufacturer ?: throw Util.missingProperty("manufacturer", "manufacturer",
                            reader),
                    model ?: throw Util.missingProperty("model", "model", reader),
                    sdkVersion ?: throw Util.missingProperty("sdkVersion", "sdkVersion", reader),
                    platformVersion ?: throw Util.missingProperty("platformVersion",
                            "platformVersion", reader),
                    screenWidth ?: throw Util.missingProperty("screenWidth", "screenWidth", reader),
                    screenHeight ?: throw Util.missingProperty("screenHeight", "screenHeight",
                            reader),
                    id!!,
                    eventType!!
            ).apply {
                // When the key was absent, the constructor's own value stays; otherwise the parsed
                // value replaces it, null included.
                this.deviceInfo = if (deviceInfoSet == 0) this.deviceInfo else deviceInfo
            }
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<DeviceInformationEvent> =
                    this.constructorRef ?: DeviceInformationEvent::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            String::class.java, String::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The arguments mirror the looked-up signature: nine required fields, then id,
            // eventType, the Int mask and the marker filled by the trailing null. A still-set bit
            // makes the defaults constructor use the declared default in place of the null passed
            // for id or eventType.
            return localConstructor.newInstance(
                    appId ?: throw Util.missingProperty("appId", "appId", reader),
            appUserId ?: throw Util.missingProperty("appUserId", "appUserId", reader),
            version ?: throw Util.missingProperty("version", "version", reader),
            manufacturer ?: throw Util.missingProperty("manufacturer", "manufacturer", reader),
            model ?: throw Util.missingProperty("model", "model", reader),
            sdkVersion ?: throw Util.missingProperty("sdkVersion", "sdkVersion", reader),
            platformVersion ?: throw Util.missingProperty("platformVersion", "platformVersion", reader),
            screenWidth ?: throw Util.missingProperty("screenWidth", "screenWidth", reader),
            screenHeight ?: throw Util.missingProperty("screenHeight", "screenHeight", reader),
            id,
            eventType,
            mask0,
            null
        ).apply {
            // The same post-construction rule for deviceInfo as on the direct path.
            this.deviceInfo = if (deviceInfoSet == 0) this.deviceInfo else deviceInfo
        }
        }
    }

    /**
     * A null value is rejected rather than written as JSON null; wrapping the adapter with
     * nullSafe() is what allows it.
     */
    override fun toJson(writer: JsonWriter, value_: DeviceInformationEvent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appId")
        stringAdapter.toJson(writer, value_.appId)
        writer.name("appUserId")
        stringAdapter.toJson(writer, value_.appUserId)
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.name("manufacturer")
        stringAdapter.toJson(writer, value_.manufacturer)
        writer.name("model")
        stringAdapter.toJson(writer, value_.model)
        writer.name("sdkVersion")
        stringAdapter.toJson(writer, value_.sdkVersion)
        writer.name("platformVersion")
        stringAdapter.toJson(writer, value_.platformVersion)
        writer.name("screenWidth")
        intAdapter.toJson(writer, value_.screenWidth)
        writer.name("screenHeight")
        intAdapter.toJson(writer, value_.screenHeight)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("eventType")
        stringAdapter.toJson(writer, value_.eventType)
        // The name is always emitted, but whether a null deviceInfo appears in the output depends
        // on the writer's serializeNulls setting.
        writer.name("deviceInfo")
        nullableDeviceInfoAdapter.toJson(writer, value_.deviceInfo)
        writer.endObject()
    }
}
