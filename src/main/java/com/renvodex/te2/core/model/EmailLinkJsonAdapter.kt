/*
 * Reads and writes EmailLink as a JSON object of seven optional string fields through Moshi, with
 * one nullable String adapter serving all of them. Every field has a constructor default, so
 * fromJson records each key it sees as a cleared bit in mask0. Only when all seven are present
 * does it call the constructor directly; otherwise it passes the mask to the reflective defaults
 * constructor cached in constructorRef. Unknown keys are skipped, and toJson writes the seven
 * names in a fixed order.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EmailLinkJsonAdapter(moshi: Moshi) : JsonAdapter<EmailLink>() {

    /**
     * The index order here is also the bit order in the mask, from id at bit 0 to body at bit 6.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "name",
            "description",
            "toAddress",
            "fromAddress",
            "subject",
            "body")
    /**
     * Being nullable, it accepts a JSON null for any field, and because the bit is still cleared,
     * that null replaces the default instead of falling back to it.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "id")

    @Volatile
    private var constructorRef: Constructor<EmailLink>? = null

    /**
     * Capacity 31 is 21 characters for the prefix, 9 for the type name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("EmailLink").append(')')
    }

    override fun fromJson(reader: JsonReader): EmailLink {
        var id: String? = null
        var name: String? = null
        var description: String? = null
        var toAddress: String? = null
        var fromAddress: String? = null
        var subject: String? = null
        var body: String? = null
        // Every bit starts set, and each key present clears its own bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
                0 -> {
                id = nullableStringAdapter.fromJson(reader)
                // $mask = $mask and 0x1.inv()
                mask0 = mask0 and -2
            }
                1 -> {
                name = nullableStringAdapter.fromJson(reader)
                // $mask = $mask and 0x2.inv()
                mask0 = mask0 and -3
            }
                2 -> {
                description = nullableStringAdapter.fromJson(reader)
                // $mask = $mask and 0x4.inv()
                mask0 = mask0 and -5
            }
                3 -> {
                toAddress = nullableStringAdapter.fromJson(reader)
                // $mask = $mask and 0x8.inv()
                mask0 = mask0 and -9
            }
                4 -> {
                fromAddress = nullableStringAdapter.fromJson(reader)
                // $mask = $mask and 0x10.inv()
                mask0 = mask0 and -17
            }
                5 -> {
                subject = nullableStringAdapter.fromJson(reader)
                // $mask = $mask and 0x20.inv()
                mask0 = mask0 and -33
            }
                6 -> {
                body = nullableStringAdapter.fromJson(reader)
                // $mask = $mask and 0x40.inv()
                mask0 = mask0 and -65
            }
        }
        }
        reader.endObject()
        // Clearing bits 0 through 6 subtracts 127 from -1, giving -128. For example, a payload
        // lacking only body leaves bit 6 set, so the mask is -65 and the reflective path gives
        // body its default.
        return if (mask0 == -128) {
            // All parameters with defaults are set, invoke the constructor directly
            EmailLink(
                    id,
        name,
        description,
        toAddress,
        fromAddress,
        subject,
        body
        )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<EmailLink> =
                    this.constructorRef ?: EmailLink::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Absent fields arrive as null, but their set bits make the defaults constructor use
            // the declared defaults; the last null fills the marker parameter.
            localConstructor.newInstance(id,
        name,
        description,
        toAddress,
        fromAddress,
        subject,
        body,
        mask0,
        null
        )
        }
    }

    /**
     * A null value is rejected here; nullSafe() is needed to write JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: EmailLink?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("toAddress")
        nullableStringAdapter.toJson(writer, value_.toAddress)
        writer.name("fromAddress")
        nullableStringAdapter.toJson(writer, value_.fromAddress)
        writer.name("subject")
        nullableStringAdapter.toJson(writer, value_.subject)
        writer.name("body")
        nullableStringAdapter.toJson(writer, value_.body)
        writer.endObject()
    }
}
