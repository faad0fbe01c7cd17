/*
 * Converts MessageAction to and from JSON with Moshi, letting absent keys fall back to the Kotlin
 * constructor defaults. fromJson clears one bit of mask0 for each key it reads. If every key was
 * seen, it calls the constructor directly. Otherwise it calls, through reflection, the
 * default-argument constructor with the mask, and caches that constructor in constructorRef.
 * toJson always writes all five keys.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for MessageAction
 */
class MessageActionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MessageAction>() {
    /**
     * The indexes 0 to 4 of these keys map to the bits 0x1, 0x2, 0x4, 0x8 and 0x10 that fromJson
     * clears in mask0.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("action", "label", "target",
            "linkId", "appNav")
    /**
     * Nullable adapter, so a JSON null is accepted for action, label, target and appNav.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "action")
    /**
     * linkId is a non-nullable Int and is read with the named form, so it is handled separately
     * from the nullable strings.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "linkId")

    /**
     * Volatile so that a constructor stored by one thread is seen by others; two threads racing
     * only repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<MessageAction>? = null

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("MessageAction").append(')')
    }

    override fun fromJson(reader: JsonReader): MessageAction {
        return reader.obj {
            var _action: String? = null
            var _label: String? = null
            var _target: String? = null
            // This 0 is only a placeholder: when the linkId bit is still set, the constructor
            // default replaces it.
            var _linkId: Int = 0
            var _appNav: String? = null
            // -1 starts with every bit set, meaning "all absent". For example, input with only
            // "label" gives -1 and ~0x2 = -3, so action, target, linkId and appNav still count as
            // absent.
            var mask0 = -1
            while (hasNext()) {
                when (selectName(options)) {
                    -1 -> {
                        skipName()
                        skipValue()
                    }
                    0 -> {
                        _action = nullableStringAdapter.fromJson(this)
                        mask0 = mask0 and 0x1.inv()
                    }
                    1 -> {
                        _label = nullableStringAdapter.fromJson(this)
                        mask0 = mask0 and 0x2.inv()
                    }
                    2 -> {
                        _target = nullableStringAdapter.fromJson(this)
                        mask0 = mask0 and 0x4.inv()
                    }
                    3 -> {
                        _linkId = intAdapter.fromJson(this, "linkId", "linkId")
                        mask0 = mask0 and 0x8.inv()
                    }
                    4 -> {
                        _appNav = nullableStringAdapter.fromJson(this)
                        mask0 = mask0 and 0x10.inv()
                    }
                }
            }
            // Bits still set in mask0 mark absent fields, which take the constructor defaults
            if (mask0 == -32) {
                // Taken only when all five bits were cleared: -1 with 0x1F removed is -32.
                MessageAction(_action, _label, _target, _linkId, _appNav)
            } else {
                // The lookup matches the five declared parameters plus an Int mask and the marker
                // type, the signature Kotlin gives a constructor that has default arguments.
                val localConstructor = constructorRef ?: MessageAction::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
                // The final null fills the marker parameter; mask0 tells the constructor which
                // arguments to replace with defaults.
                localConstructor.newInstance(_action, _label, _target, _linkId, _appNav, mask0, null)
            }
        }
    }

    /**
     * Null input throws; nullSafe() must wrap the adapter to write null values.
     */
    override fun toJson(writer: JsonWriter, value_: MessageAction?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.obj {
            writer.name("action")
            nullableStringAdapter.toJson(writer, value_.action)
            writer.name("label")
            nullableStringAdapter.toJson(writer, value_.label)
            writer.name("target")
            nullableStringAdapter.toJson(writer, value_.target)
            writer.name("linkId")
            intAdapter.toJson(writer, value_.linkId)
            writer.name("appNav")
            nullableStringAdapter.toJson(writer, value_.appNav)
        }
    }
}
