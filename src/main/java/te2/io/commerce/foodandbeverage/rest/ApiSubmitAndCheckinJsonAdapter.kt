/*
 * Converts ApiSubmitAndCheckin to and from a JSON object of eight fields. The fields are read
 * through two nullable adapters, one for strings and one for a string-to-string map. While
 * reading, fromJson records in a bit mask whether zone and paymentScheme were present. When both
 * were, it calls the normal constructor. Otherwise it calls Kotlin's synthetic defaults
 * constructor, which is looked up once by reflection and then cached. toJson writes every property
 * under its fixed key.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiSubmitAndCheckinJsonAdapter(moshi: Moshi) : JsonAdapter<ApiSubmitAndCheckin>() {
  /**
   * Index order must match the branches in fromJson: position 6 is zone and position 7 is
   * paymentScheme, which line up with mask bits 0x40 and 0x80.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("cardId",
      "checkinLink",
      "customerEmail",
      "paymentToken",
      "customerName",
      "customerSpecificOrderDetails",
      "zone",
      "paymentScheme")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "cardId")

  private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "customerSpecificOrderDetails")

  /**
   * A thread that reads this field sees any constructor already stored. Two threads racing on the
   * first lookup would each store an equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<ApiSubmitAndCheckin>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ApiSubmitAndCheckin").append(')')
  }

  override fun fromJson(reader: JsonReader): ApiSubmitAndCheckin {
    var cardId: String? = null
    var checkinLink: String? = null
    var customerEmail: String? = null
    var paymentToken: String? = null
    var customerName: String? = null
    var customerSpecificOrderDetails: Map<String, String>? = null
    var zone: String? = null
    var paymentScheme: String? = null
    // All bits start set, and a cleared bit marks a parameter whose value was read from JSON
    // rather than left to its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> cardId = nullableStringAdapter.fromJson(reader)
        1 -> checkinLink = nullableStringAdapter.fromJson(reader)
        2 -> customerEmail = nullableStringAdapter.fromJson(reader)
        3 -> paymentToken = nullableStringAdapter.fromJson(reader)
        4 -> customerName = nullableStringAdapter.fromJson(reader)
        5 -> customerSpecificOrderDetails = nullableMapOfStringStringAdapter.fromJson(reader)
        6 -> {
          zone = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          paymentScheme = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x80.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff3f is every bit except 0x40 and 0x80. It is reached only when both the zone and
    // paymentScheme keys appeared, even if their values were null.
    if (mask0 == 0xffffff3f.toInt()) {
      return ApiSubmitAndCheckin(
          cardId = cardId,
          checkinLink = checkinLink,
          customerEmail = customerEmail,
          paymentToken = paymentToken,
          customerName = customerName,
          customerSpecificOrderDetails = customerSpecificOrderDetails,
          zone = zone,
          paymentScheme = paymentScheme
      )
    }

    @Suppress("UNCHECKED_CAST")
    var localConstructor = constructorRef
    if (localConstructor == null) {
      // The parameter types follow the synthetic constructor: the eight properties, then the int
      // mask, then the marker type.
      localConstructor = ApiSubmitAndCheckin::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Map::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    }
    // Example: if only zone is present, the mask is 0xffffffbf. Bit 0x80 is still set, so the
    // constructor uses paymentScheme's default instead of the null read here. The final null fills
    // the marker slot.
    return localConstructor!!.newInstance(cardId, checkinLink, customerEmail, paymentToken,
        customerName, customerSpecificOrderDetails, zone, paymentScheme, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: ApiSubmitAndCheckin?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null properties are still passed to the adapters. Whether they appear as JSON null depends
    // on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("cardId")
    nullableStringAdapter.toJson(writer, value_.cardId)
    writer.name("checkinLink")
    nullableStringAdapter.toJson(writer, value_.checkinLink)
    writer.name("customerEmail")
    nullableStringAdapter.toJson(writer, value_.customerEmail)
    writer.name("paymentToken")
    nullableStringAdapter.toJson(writer, value_.paymentToken)
    writer.name("customerName")
    nullableStringAdapter.toJson(writer, value_.customerName)
    writer.name("customerSpecificOrderDetails")
    nullableMapOfStringStringAdapter.toJson(writer, value_.customerSpecificOrderDetails)
    writer.name("zone")
    nullableStringAdapter.toJson(writer, value_.zone)
    writer.name("paymentScheme")
    nullableStringAdapter.toJson(writer, value_.paymentScheme)
    writer.endObject()
  }
}
