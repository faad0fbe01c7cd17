/*
 * Converts ApiProductDetailsUserTagApplications to and from JSON with Moshi. One nullable String
 * adapter serves the four text properties and one Boolean adapter serves the four flags. fromJson
 * starts every flag at false and notes in a bitmask which flags were read. It builds the object
 * directly when all four flags appeared, or otherwise through a cached reflective constructor that
 * supplies the class's own defaults for the missing ones. toJson writes all eight keys in a fixed
 * order.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

@Suppress("DEPRECATION")
class ApiProductDetailsUserTagApplicationsJsonAdapter(moshi: Moshi) : JsonAdapter<ApiProductDetailsUserTagApplications>() {
    /**
     * Filled lazily by fromJson. A race between threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ApiProductDetailsUserTagApplications>? = null

    /**
     * Indices 1, 3, 5 and 6 are the flags, and these positions double as bit numbers in mask0. The
     * order must therefore match the constructor's parameters.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("name",
                    "accumulateFlag",
                    "value",
                    "expirationFlag",
                    "expirationValue",
                    "applyOnTicketUpdate",
                    "applyOnOrder",
                    "tagLevel")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            setOf(), "name")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            setOf(), "accumulateFlag")

    override fun toString(): String = "GeneratedJsonAdapter(ApiProductDetailsUserTagApplications)"

    override fun fromJson(reader: JsonReader): ApiProductDetailsUserTagApplications {
        var name: String? = null
        // These false values are placeholders. When a flag is absent, its bit stays set and the
        // constructor's declared default replaces the placeholder.
        var accumulateFlag: Boolean = false
        var value: String? = null
        var expirationFlag: Boolean = false
        var expirationValue: String? = null
        var applyOnTicketUpdate: Boolean = false
        var applyOnOrder: Boolean = false
        var tagLevel: String? = null
        reader.beginObject()
        // A cleared bit marks a defaulted property that was present in the JSON
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = nullableStringAdapter.fromJson(reader)
                1 -> {
                    // A JSON null for a flag throws rather than falling back to the default.
                    accumulateFlag = booleanAdapter.fromJson(reader)?: throw Util.unexpectedNull("accumulateFlag", "accumulateFlag", reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> value = nullableStringAdapter.fromJson(reader)
                3 -> {
                    expirationFlag = booleanAdapter.fromJson(reader)?: throw Util.unexpectedNull("expirationFlag", "expirationFlag", reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> expirationValue = nullableStringAdapter.fromJson(reader)
                5 -> {
                    applyOnTicketUpdate = booleanAdapter.fromJson(reader)?: throw Util.unexpectedNull("applyOnTicketUpdate", "applyOnTicketUpdate", reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    applyOnOrder = booleanAdapter.fromJson(reader)?: throw Util.unexpectedNull("applyOnOrder", "applyOnOrder", reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> tagLevel = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If only applyOnOrder is absent, bit 6 stays set, so mask0 differs from the target and
        // the reflective path runs.
        if (mask0 == ((1 shl 1) or (1 shl 3) or (1 shl 5) or (1 shl 6)).inv()) {
            return ApiProductDetailsUserTagApplications(name,
                    accumulateFlag,
                    value,
                    expirationFlag,
                    expirationValue,
                    applyOnTicketUpdate,
                    applyOnOrder,
                    tagLevel)
        }
        // After the eight properties comes the Int mask and then the marker, which is the shape of
        // the defaults-aware constructor for a class with default arguments.
        val localConstructor: Constructor<ApiProductDetailsUserTagApplications> = this.constructorRef
                ?: ApiProductDetailsUserTagApplications::class.java.getDeclaredConstructor(String::class.java,
                        Boolean::class.javaPrimitiveType,
                        String::class.java,
                        Boolean::class.javaPrimitiveType,
                        String::class.java,
                        Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Placeholder false values for absent flags are passed here but ignored wherever their bit
        // is still set. The trailing null fills the marker slot.
        return localConstructor.newInstance(name,
                accumulateFlag,
                value,
                expirationFlag,
                expirationValue,
                applyOnTicketUpdate,
                applyOnOrder,
                tagLevel,
                mask0,
                null)
    }

    /**
     * Flags are always written as true or false, while the text properties may be written as JSON
     * null.
     */
    override fun toJson(writer: JsonWriter, value_: ApiProductDetailsUserTagApplications?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("accumulateFlag")
        booleanAdapter.toJson(writer, value_.accumulateFlag)
        writer.name("value")
        nullableStringAdapter.toJson(writer, value_.value)
        writer.name("expirationFlag")
        booleanAdapter.toJson(writer, value_.expirationFlag)
        writer.name("expirationValue")
        nullableStringAdapter.toJson(writer, value_.expirationValue)
        writer.name("applyOnTicketUpdate")
        booleanAdapter.toJson(writer, value_.applyOnTicketUpdate)
        writer.name("applyOnOrder")
        booleanAdapter.toJson(writer, value_.applyOnOrder)
        writer.name("tagLevel")
        nullableStringAdapter.toJson(writer, value_.tagLevel)
        writer.endObject()
    }
}
