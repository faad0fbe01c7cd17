/*
 * Reads and writes ApiBundleRequest JSON with the keys bundleId, bundleLineItemId and lineItems.
 * Both ids must be present and non-null, while lineItems may be missing or null. No bitmask or
 * reflection is used, so the object is always built through its primary constructor.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class ApiBundleRequestJsonAdapter(
		moshi: Moshi
) : JsonAdapter<ApiBundleRequest>() {

	private val options: JsonReader.Options = JsonReader.Options.of("bundleId", "bundleLineItemId", "lineItems")

	/**
	 * One String adapter serves both ids; a null result is turned into an error at each use.
	 */
	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "bundleId")

	private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "lineItems")

	override fun toString(): String = buildString(38) {
		append("GeneratedJsonAdapter(").append("ApiBundleRequest").append(')')
	}

	override fun fromJson(reader: JsonReader): ApiBundleRequest {
		var bundleId: String? = null
		var bundleLineItemId: String? = null
		var lineItems: List<String>? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}
				// A JSON null fails here with unexpectedNull, while an absent key fails later with
				// missingProperty, so the error tells the two cases apart.
				0 -> bundleId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bundleId", "bundleId", reader)
				1 -> bundleLineItemId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bundleLineItemId", "bundleLineItemId", reader)
				2 -> lineItems = nullableListOfStringAdapter.fromJson(reader)
			}
		}
		reader.endObject()
		// An absent lineItems key is passed as null, the same as an explicit null.
		return ApiBundleRequest(
				bundleId = bundleId ?: throw Util.missingProperty("bundleId", "bundleId", reader),
				bundleLineItemId = bundleLineItemId ?: throw Util.missingProperty("bundleLineItemId", "bundleLineItemId", reader),
				lineItems = lineItems
		)
	}

	override fun toJson(writer: JsonWriter, value: ApiBundleRequest?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("bundleId")
		stringAdapter.toJson(writer, value.bundleId)
		writer.name("bundleLineItemId")
		stringAdapter.toJson(writer, value.bundleLineItemId)
		writer.name("lineItems")
		nullableListOfStringAdapter.toJson(writer, value.lineItems)
		writer.endObject()
	}
}
