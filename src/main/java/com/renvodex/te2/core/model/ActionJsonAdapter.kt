/*
 * Converts Action to and from JSON with Moshi, reading the module and options keys and skipping
 * any other key. While reading, a bitmask records which fields appeared. If both did, the primary
 * constructor is called directly. Otherwise the synthetic defaults constructor is looked up by
 * reflection once and cached, so Kotlin defaults fill the missing fields. Writing always emits
 * both keys, null values included.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ActionJsonAdapter(moshi: Moshi) : JsonAdapter<Action>() {

    /**
     * The order here sets the indices that selectName returns below: 0 for module, 1 for options.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("module", "options")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "module")

    private val nullableMutableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
                    String::class.java), emptySet(), "options")

    /**
     * Volatile, so a constructor cached by one thread is seen by the others; a race only repeats
     * the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Action>? = null

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Action)")
    }

    override fun fromJson(reader: JsonReader): Action? {
        var module: String? = null
        var options: Map<String, String>? = null
        // All bits start set, and each field found clears its bit; with both present the mask is
        // 0xfffffffc.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    module = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    options = this.nullableMutableMapOfStringStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                -1 -> {
                    // An unknown key and its whole value are consumed, so extra JSON fields are
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: JSON with only module clears bit 0, leaving -2. That differs from 0xfffffffc,
        // so the defaults constructor gets mask -2 and gives options its default null.
        if (mask0 == 0xfffffffc.toInt()) {
            return Action(
                    module = module,
                    options = options
            )
        } else {
            // The parameter list of the two fields, an Int mask and the marker matches the
            // constructor Kotlin generates for default arguments.
            val localConstructor: Constructor<Action> = this.constructorRef ?:
                    Action::class.java.getDeclaredConstructor(String::class.java,
                    MutableMap::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            return localConstructor.newInstance(
                    module,
                    options,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Action?) {
        // A null Action is rejected here; nullable values must go through a nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("module")
        this.nullableStringAdapter.toJson(writer, value_.module)
        writer.name("options")
        this.nullableMutableMapOfStringStringAdapter.toJson(writer, value_.options)
        writer.endObject()
    }
}
