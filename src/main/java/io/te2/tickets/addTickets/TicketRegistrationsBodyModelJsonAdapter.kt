/*
 * Moshi adapter that turns a JSON object with the keys orderId, email and barcode into a
 * TicketRegistrationsBodyModel, and writes one back out. When reading, fromJson tracks which keys
 * were present. If all three keys appear, it calls the normal constructor. Otherwise it calls the
 * synthetic default-arguments constructor, found by reflection and cached in constructorRef, so
 * that the missing fields take their Kotlin default values.
 */
package io.te2.tickets.addTickets

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

class TicketRegistrationsBodyModelJsonAdapter(moshi: Moshi) : JsonAdapter<TicketRegistrationsBodyModel>() {
    /**
     * The order of the names fixes the indices that selectName returns: 0 for orderId, 1 for email
     * and 2 for barcode.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("orderId", "email", "barcode")

    /**
     * One adapter serves all three fields, because each of them is a nullable String.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "orderId")

    /**
     * Filled lazily on the first partial read. Volatile makes the cached constructor visible
     * across threads; if two threads race, both just look it up.
     */
    @Volatile
    private var constructorRef: Constructor<TicketRegistrationsBodyModel>? = null

    override fun toString(): String = "GeneratedJsonAdapter(TicketRegistrationsBodyModel)"

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): TicketRegistrationsBodyModel {
        var orderId: String? = null
        var email: String? = null
        var barcode: String? = null
        // Each field read clears its bit; remaining set bits tell the default constructor which defaults to use
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    orderId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    barcode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bits 1, 2 and 4 cleared is -8, which means all three keys were seen. If email
        // was missing, mask0 stays -6 and the default constructor fills in email.
        if (mask0 == -8) {
            return TicketRegistrationsBodyModel(orderId = orderId, email = email, barcode = barcode)
        }
        val localConstructor: Constructor<TicketRegistrationsBodyModel> = this.constructorRef
            ?: TicketRegistrationsBodyModel::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The trailing null fills the DEFAULT_CONSTRUCTOR_MARKER parameter of the synthetic
        // constructor.
        return localConstructor.newInstance(orderId, email, barcode, mask0, null)
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: TicketRegistrationsBodyModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // All three names are always written, and null field values go to the nullable adapter
        // rather than being omitted.
        writer.name("orderId")
        nullableStringAdapter.toJson(writer, value_.orderId)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("barcode")
        nullableStringAdapter.toJson(writer, value_.barcode)
        writer.endObject()
    }
}
