/*
 * Converts PickupZones objects to and from JSON. pickupZoneId, label and requiresEntry are
 * required, and entryPrompt and rule are optional. Reading collects values into nullable locals,
 * skips unknown keys, and checks required fields only after the object is closed. Writing emits
 * all five keys in table order.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PickupZonesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PickupZones>() {
  private val options: JsonReader.Options = JsonReader.Options.of("pickupZoneId", "label",
      "entryPrompt", "requiresEntry", "rule")

  /**
   * This non-null String adapter serves both pickupZoneId and label, though it is requested under
   * the pickupZoneId name.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "pickupZoneId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "entryPrompt")

  /**
   * Moshi's boolean adapter returns null for a JSON null, which fromJson reports through
   * unexpectedNull instead of defaulting to false.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "requiresEntry")

  private val nullablePickupZonesRuleAdapter: JsonAdapter<PickupZonesRule?> =
      moshi.adapter(PickupZonesRule::class.java, emptySet(), "rule")

  override fun toString(): String = "GeneratedJsonAdapter(PickupZones)"

  public override fun fromJson(reader: JsonReader): PickupZones {
    var pickupZoneId: String? = null
    var label: String? = null
    var entryPrompt: String? = null
    // requiresEntry is a nullable Boolean here so that a missing key can be told apart from false.
    var requiresEntry: Boolean? = null
    var rule: PickupZonesRule? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> pickupZoneId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pickupZoneId",
            "pickupZoneId", reader)
        1 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label",
            reader)
        2 -> entryPrompt = nullableStringAdapter.fromJson(reader)
        3 -> requiresEntry = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requiresEntry",
            "requiresEntry", reader)
        4 -> rule = nullablePickupZonesRuleAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required fields are checked in declaration order, so input missing both pickupZoneId and
    // label, such as {"requiresEntry":true}, fails on pickupZoneId; an explicit null fails
    // earlier, inside the loop.
    return PickupZones(
        pickupZoneId = pickupZoneId ?: throw Util.missingProperty("pickupZoneId", "pickupZoneId",
            reader),
        label = label ?: throw Util.missingProperty("label", "label", reader),
        entryPrompt = entryPrompt,
        requiresEntry = requiresEntry ?: throw Util.missingProperty("requiresEntry", "requiresEntry",
            reader),
        rule = rule
    )
  }

  /**
   * A null value throws instead of being written as JSON null.
   */
  public override fun toJson(writer: JsonWriter, value_: PickupZones?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pickupZoneId")
    stringAdapter.toJson(writer, value_.pickupZoneId)
    writer.name("label")
    stringAdapter.toJson(writer, value_.label)
    writer.name("entryPrompt")
    nullableStringAdapter.toJson(writer, value_.entryPrompt)
    writer.name("requiresEntry")
    booleanAdapter.toJson(writer, value_.requiresEntry)
    writer.name("rule")
    nullablePickupZonesRuleAdapter.toJson(writer, value_.rule)
    writer.endObject()
  }
}
