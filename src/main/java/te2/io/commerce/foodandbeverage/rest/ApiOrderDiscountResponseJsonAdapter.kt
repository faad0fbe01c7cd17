/*
 * Reads and writes ApiOrderDiscountResponse, an object holding a list of ApiOrderDiscount entries
 * and a list of ApiOrderDiscountProblem entries, both optional. Each list goes through an adapter
 * for the parameterized List type, which Moshi fills with an element adapter, so decoding one
 * response descends into the discount and problem objects in turn. Neither list is required: an
 * object with neither key yields a response with both lists null.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ApiOrderDiscountResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiOrderDiscountResponse>() {
    /**
     * discounts is index 0 and problems is index 1, matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "discounts",
        "problems",
    )

    /**
     * The parameterized List<ApiOrderDiscount> type lets Moshi find an element adapter; the third
     * argument only names the field for Moshi's lookup.
     */
    private val nullableListOfApiOrderDiscountAdapter: JsonAdapter<List<ApiOrderDiscount>?> =
            moshi.adapter(
        Types.newParameterizedType(List::class.java, ApiOrderDiscount::class.java),
        emptySet(),
        "discounts",
    )

    private val nullableListOfApiOrderDiscountProblemAdapter:
            JsonAdapter<List<ApiOrderDiscountProblem>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ApiOrderDiscountProblem::class.java),
        emptySet(),
        "problems",
    )

    public override fun fromJson(reader: JsonReader): ApiOrderDiscountResponse {
        var discounts: List<ApiOrderDiscount>? = null
        var problems: List<ApiOrderDiscountProblem>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> discounts = nullableListOfApiOrderDiscountAdapter.fromJson(reader)
                // Keys may come in either order, so problems before discounts reads the same way;
                // a repeated key replaces the earlier list.
                1 -> problems = nullableListOfApiOrderDiscountProblemAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiOrderDiscountResponse(
            discounts = discounts,
            problems = problems,
        )
    }

    /**
     * A null argument throws. Otherwise both keys are written, discounts first, and a null list is
     * passed on to its adapter unchanged.
     */
    override fun toJson(writer: JsonWriter, value_: ApiOrderDiscountResponse?) {
        if (value_ == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("discounts")
        nullableListOfApiOrderDiscountAdapter.toJson(writer, value_.discounts)
        writer.name("problems")
        nullableListOfApiOrderDiscountProblemAdapter.toJson(writer, value_.problems)
        writer.endObject()
    }

    /**
     * 46 is the exact length: 21 for the prefix, 24 for the type name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(46) {
            append("GeneratedJsonAdapter(")
            append("ApiOrderDiscountResponse")
            append(')')
        }
}
