/*
 * Converts CouponActionEvent to and from a JSON object with seven keys. fromJson matches each key
 * by its index in options, rejects explicit nulls and skips unknown keys. It also records in mask
 * which of the two defaulted parameters, id and eventType, were present. After the object closes,
 * it either calls the constructor directly or calls the synthetic defaults constructor, which it
 * finds by reflection and caches in constructorRef. toJson writes all seven keys in the same
 * order, using a String adapter and an Action adapter taken from the supplied Moshi.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CouponActionEventJsonAdapter(moshi: Moshi) : JsonAdapter<CouponActionEvent>() {
    /**
     * selectName returns the position of a name in this list, and the when branches in fromJson
     * and the mask bits depend on those positions, so reordering the names means renumbering both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appId",
            "appUserId",
            "version",
            "venueId",
            "action",
            "id",
            "eventType")

    /**
     * One String adapter serves all six string properties, because none of them carries a
     * qualifier annotation.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
            "appId")

    private val actionAdapter: JsonAdapter<CouponActionEvent.Action> =
            moshi.adapter<CouponActionEvent.Action>(CouponActionEvent.Action::class.java, emptySet(), "action")

    @Volatile
    private var constructorRef: Constructor<CouponActionEvent>? = null
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("CouponActionEvent").append(')')
    }

    override fun fromJson(reader: JsonReader): CouponActionEvent {
        var appId: String? = null
        var appUserId: String? = null
        var version: String? = null
        var venueId: String? = null
        var action: CouponActionEvent.Action? = null
        var id: String? = null
        var eventType: String? = null
        // Every bit starts set. The bit at a defaulted parameter's constructor position is cleared
        // when that key is read: id is position 5 (0x20) and eventType is position 6 (0x40).
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for any key throws at once, before the rest of the
                    // object is read, and a repeated key overwrites the earlier value.
                    appId = stringAdapter.fromJson(reader)
                    if (appId == null) {
                        throw Util.unexpectedNull("appId", "appId", reader)
                    }
                }
                1 -> {
                    appUserId = stringAdapter.fromJson(reader)
                    if (appUserId == null) {
                        throw Util.unexpectedNull("appUserId", "appUserId", reader)
                    }
                }
                2 -> {
                    version = stringAdapter.fromJson(reader)
                    if (version == null) {
                        throw Util.unexpectedNull("version", "version", reader)
                    }
                }
                3 -> {
                    venueId = stringAdapter.fromJson(reader)
                    if (venueId == null) {
                        throw Util.unexpectedNull("venueId", "venueId", reader)
                    }
                }
                4 -> {
                    action = actionAdapter.fromJson(reader)
                    if (action == null) {
                        throw Util.unexpectedNull("action", "action", reader)
                    }
                }
                5 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                    // Clears bit 5, so -1 and 0xffffffdf gives 0xffffffdf.
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    eventType = stringAdapter.fromJson(reader)
                    if (eventType == null) {
                        throw Util.unexpectedNull("eventType", "eventType", reader)
                    }
                    mask = mask and 0xffffffbf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff9f is -1 with bits 5 and 6 cleared, so equality means both id and eventType were
        // read. For example, with only id present the mask stays 0xffffffdf and the reflective
        // branch runs.
        if (mask == 0xffffff9f.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            if (appId == null) {
                // A key that is absent, as opposed to explicitly null, is reported through
                // missingProperty instead of unexpectedNull.
                throw Util.missingProperty("appId", "appId", reader)
            }
            if (appUserId == null) {
                throw Util.missingProperty("appUserId", "appUserId", reader)
            }
            if (version == null) {
                throw Util.missingProperty("version", "version", reader)
            }
            if (venueId == null) {
                throw Util.missingProperty("venueId", "venueId", reader)
            }
            if (action == null) {
                throw Util.missingProperty("action", "action", reader)
            }
            // The casts on id and eventType cannot fail, because matching the mask proves that
            // both were read, and each read rejected null.
            return CouponActionEvent(
                    appId,
                    appUserId,
                    version,
                    venueId,
                    action,
                    id as String,
                    eventType as String
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor marker
            val localConstructor: Constructor<CouponActionEvent>? = this.constructorRef ?:
                    CouponActionEvent::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    CouponActionEvent.Action::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }

            // The lookup above happens only while constructorRef is empty, so later calls reuse
            // the cached Constructor.
            val result: CouponActionEvent
            // The synthetic constructor substitutes defaults for parameters whose bits are still
            // set in mask. With only id sent, bit 6 stays set and eventType becomes "coupon". The
            // trailing null fills the DEFAULT_CONSTRUCTOR_MARKER slot.
            result = localConstructor!!.newInstance(
                    appId ?: throw Util.missingProperty("appId", "appId", reader),
                    appUserId ?: throw Util.missingProperty("appUserId", "appUserId", reader),
                    version ?: throw Util.missingProperty("version", "version", reader),
                    venueId ?: throw Util.missingProperty("venueId", "venueId", reader),
                    action ?: throw Util.missingProperty("action", "action", reader),
                    id,
                    eventType,
                    mask,
                    null
            )
            return result
        }
    }

    override fun toJson(writer: JsonWriter, value_: CouponActionEvent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written every time, in the same order as options, so fromJson can read the
        // output back with no defaults needed.
        writer.beginObject()
        writer.name("appId")
        stringAdapter.toJson(writer, value_.appId)
        writer.name("appUserId")
        stringAdapter.toJson(writer, value_.appUserId)
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.name("venueId")
        stringAdapter.toJson(writer, value_.venueId)
        writer.name("action")
        actionAdapter.toJson(writer, value_.action)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("eventType")
        stringAdapter.toJson(writer, value_.eventType)
        writer.endObject()
    }
}
