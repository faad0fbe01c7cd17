/*
 * Moshi adapter that reads and writes ScreenFlow JSON objects. fromJson collects the four known
 * keys into locals and skips any other key. It then builds the ScreenFlow, where flowKey is the
 * only required field. toJson writes the same four names in a fixed order.
 */
package te2.io.userpreferences.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ScreenFlowJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ScreenFlow>() {
  /**
   * selectName returns the index in this list, and the when branches in fromJson match on that
   * index, so the order matters.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("flowKey", "customerId",
      "venueId", "screens")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "flowKey")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "customerId")

  private val nullableListOfScreenAdapter: JsonAdapter<List<Screen>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Screen::class.java), emptySet(),
      "screens")

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("ScreenFlow").append(')') }

  override fun fromJson(reader: JsonReader): ScreenFlow {
    var flowKey: String? = null
    var customerId: String? = null
    var venueId: String? = null
    var screens: List<Screen>? = null
    // If a key repeats, the later value overwrites the earlier one.
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null flowKey fails here with unexpectedNull, while a missing key fails after
        // the loop with missingProperty.
        0 -> flowKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("flowKey",
            "flowKey", reader)
        1 -> customerId = nullableStringAdapter.fromJson(reader)
        2 -> venueId = nullableStringAdapter.fromJson(reader)
        3 -> screens = nullableListOfScreenAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ScreenFlow(
        flowKey = flowKey ?: throw Util.missingProperty("flowKey", "flowKey", reader),
        customerId = customerId,
        venueId = venueId,
        screens = screens)
  }

  override fun toJson(writer: JsonWriter, value_: ScreenFlow?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("flowKey")
    stringAdapter.toJson(writer, value_.flowKey)
    writer.name("customerId")
    nullableStringAdapter.toJson(writer, value_.customerId)
    writer.name("venueId")
    nullableStringAdapter.toJson(writer, value_.venueId)
    writer.name("screens")
    nullableListOfScreenAdapter.toJson(writer, value_.screens)
    writer.endObject()
  }
}
