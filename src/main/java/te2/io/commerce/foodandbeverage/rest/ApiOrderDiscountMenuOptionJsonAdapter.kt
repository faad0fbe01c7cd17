/*
 * Converts ApiOrderDiscountMenuOption to and from a two-field JSON object of optional strings,
 * type and id. fromJson fills each field from its key in any order and skips unknown keys. toJson
 * writes type first, then id.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ApiOrderDiscountMenuOptionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiOrderDiscountMenuOption>() {
    /**
     * selectName returns 0 for type and 1 for id, and these indexes must stay aligned with the
     * branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "type",
        "id",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "type",
    )

    public override fun fromJson(reader: JsonReader): ApiOrderDiscountMenuOption {
        var type: String? = null
        var id: String? = null
        // An empty object {} is accepted and yields an option with both fields null.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = nullableStringAdapter.fromJson(reader)
                1 -> id = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiOrderDiscountMenuOption(
            type = type,
            id = id,
        )
    }

    /**
     * Throws on a null argument. Otherwise both keys are written even when their values are null,
     * and the writer's serializeNulls setting decides whether those nulls appear.
     */
    override fun toJson(writer: JsonWriter, value_: ApiOrderDiscountMenuOption?) {
        if (value_ == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.endObject()
    }

    /**
     * 48 is the result's exact length: 21 plus the 26-character type name plus 1.
     */
    override fun toString(): String = buildString(48) {
            append("GeneratedJsonAdapter(")
            append("ApiOrderDiscountMenuOption")
            append(')')
        }
}
