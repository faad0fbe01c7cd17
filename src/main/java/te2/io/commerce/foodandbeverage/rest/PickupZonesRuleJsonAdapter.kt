/*
 * Converts a JSON object with two required string fields, sampleInput and regex, to and from
 * PickupZonesRule. Reading matches keys by their position in a prebuilt options list, skips
 * unknown keys, and throws if either field is null or absent. Writing always emits both fields in
 * the same order and refuses a null rule.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated Moshi JsonAdapter for [PickupZonesRule].
 */
class PickupZonesRuleJsonAdapter(moshi: Moshi) : JsonAdapter<PickupZonesRule>() {
	/**
	 * The index order here drives the when branches below: 0 is sampleInput and 1 is regex.
	 */
	private val options = JsonReader.Options.of("sampleInput", "regex")
	private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "sampleInput")

	override fun toString() = "GeneratedJsonAdapter(PickupZonesRule)"

	override fun fromJson(reader: JsonReader): PickupZonesRule {
		var sampleInput: String? = null
		var regex: String? = null
		reader.beginObject()
		while (reader.hasNext()) {
			// An unmatched key yields an index other than 0 or 1, so the key and its value are
			// skipped; a repeated key overwrites the earlier value.
			when (reader.selectName(options)) {
				0 -> sampleInput =
					stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sampleInput", "sampleInput", reader)
				1 -> regex =
					stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("regex", "regex", reader)
				else -> {
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return PickupZonesRule(
			sampleInput = sampleInput ?: throw Util.missingProperty("sampleInput", "sampleInput", reader),
			regex = regex ?: throw Util.missingProperty("regex", "regex", reader),
		)
	}

	override fun toJson(writer: JsonWriter, value_: PickupZonesRule?) {
		if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		writer.beginObject()
		writer.name("sampleInput")
		stringAdapter.toJson(writer, value_.sampleInput)
		writer.name("regex")
		stringAdapter.toJson(writer, value_.regex)
		writer.endObject()
	}
}
