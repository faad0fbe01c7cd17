/*
 * Converts between JSON objects and ApiSubmitAndCheckinResponse by pairing each of 21 JSON keys
 * with a child adapter obtained once from the Moshi instance at construction. Reading walks the
 * object key by key and matches each name against a fixed option table. It stores each decoded
 * value in a local and builds the response only after the whole object is consumed. Only orderId
 * is required; every other field may be absent or null. Writing emits all 21 keys in table order,
 * while reading accepts them in any order.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Date

public class ApiSubmitAndCheckinResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiSubmitAndCheckinResponse>() {
  /**
   * The index of each name here is what selectName returns, and it must stay aligned with the
   * branch numbers in fromJson; inserting a name in the middle shifts every later index. Names
   * must match the JSON keys exactly.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("orderId", "currency",
      "checkinLink", "orderStatus", "orderSubtotal", "displayOrderSubtotal", "orderTax",
      "displayOrderTax", "orderTotal", "displayOrderTotal", "products", "source",
      "specialInstructions", "upsell", "customerName", "zone", "externalOrderId", "orderProblems",
      "posOrderId", "token", "estimatedPrepTime")

  /**
   * Non-null String adapter used only for orderId; Moshi's built-in String adapter still yields
   * null for a JSON null, which fromJson turns into an error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "orderId")

  /**
   * One nullable String adapter is shared by all thirteen optional text fields, even though it is
   * requested under the currency name.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "currency")

  /**
   * The boxed Double type lets orderSubtotal, orderTax and orderTotal hold null when the key is
   * missing or null, which a primitive double could not.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "orderSubtotal")

  private val nullableListOfApiProductAdapter: JsonAdapter<List<ApiProduct>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ApiProduct::class.java), emptySet(),
      "products")

  private val nullableApiUpsellAdapter: JsonAdapter<ApiUpsell?> = moshi.adapter(ApiUpsell::class.java,
      emptySet(), "upsell")

  private val nullableApiOrderProblemsAdapter: JsonAdapter<ApiOrderProblems?> =
      moshi.adapter(ApiOrderProblems::class.java, emptySet(), "orderProblems")

  /**
   * How estimatedPrepTime is parsed and written depends entirely on the Date adapter that the
   * supplied Moshi instance provides.
   */
  private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "estimatedPrepTime")

  override fun toString(): String = "GeneratedJsonAdapter(ApiSubmitAndCheckinResponse)"

  public override fun fromJson(reader: JsonReader): ApiSubmitAndCheckinResponse {
    // Every local starts null, so a key absent from the input leaves its field null; orderId is
    // nullable here only so its absence can be detected after the loop.
    var orderId: String? = null
    var currency: String? = null
    var checkinLink: String? = null
    var orderStatus: String? = null
    var orderSubtotal: Double? = null
    var displayOrderSubtotal: String? = null
    var orderTax: Double? = null
    var displayOrderTax: String? = null
    var orderTotal: Double? = null
    var displayOrderTotal: String? = null
    var products: List<ApiProduct>? = null
    var source: String? = null
    var specialInstructions: String? = null
    var upsell: ApiUpsell? = null
    var customerName: String? = null
    var zone: String? = null
    var externalOrderId: String? = null
    var orderProblems: ApiOrderProblems? = null
    var posOrderId: String? = null
    var token: String? = null
    var estimatedPrepTime: Date? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the option index of the current key, or -1 without consuming the name.
      // A key that appears twice is read twice, and the later value wins.
      when (reader.selectName(options)) {
        // An explicit JSON null for orderId fails at once through unexpectedNull, a
        // JsonDataException carrying the reader path, rather than waiting for the missing-property
        // check.
        0 -> orderId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderId",
            "orderId", reader)
        1 -> currency = nullableStringAdapter.fromJson(reader)
        2 -> checkinLink = nullableStringAdapter.fromJson(reader)
        3 -> orderStatus = nullableStringAdapter.fromJson(reader)
        4 -> orderSubtotal = nullableDoubleAdapter.fromJson(reader)
        5 -> displayOrderSubtotal = nullableStringAdapter.fromJson(reader)
        6 -> orderTax = nullableDoubleAdapter.fromJson(reader)
        7 -> displayOrderTax = nullableStringAdapter.fromJson(reader)
        8 -> orderTotal = nullableDoubleAdapter.fromJson(reader)
        9 -> displayOrderTotal = nullableStringAdapter.fromJson(reader)
        10 -> products = nullableListOfApiProductAdapter.fromJson(reader)
        11 -> source = nullableStringAdapter.fromJson(reader)
        12 -> specialInstructions = nullableStringAdapter.fromJson(reader)
        13 -> upsell = nullableApiUpsellAdapter.fromJson(reader)
        14 -> customerName = nullableStringAdapter.fromJson(reader)
        15 -> zone = nullableStringAdapter.fromJson(reader)
        16 -> externalOrderId = nullableStringAdapter.fromJson(reader)
        17 -> orderProblems = nullableApiOrderProblemsAdapter.fromJson(reader)
        18 -> posOrderId = nullableStringAdapter.fromJson(reader)
        19 -> token = nullableStringAdapter.fromJson(reader)
        20 -> estimatedPrepTime = nullableDateAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject runs before the required check, so the whole object is consumed even when orderId
    // turns out to be missing; for example, {"currency":"USD"} is read fully and then fails with
    // missingProperty for orderId.
    reader.endObject()
    return ApiSubmitAndCheckinResponse(
        orderId = orderId ?: throw Util.missingProperty("orderId", "orderId", reader),
        currency = currency,
        checkinLink = checkinLink,
        orderStatus = orderStatus,
        orderSubtotal = orderSubtotal,
        displayOrderSubtotal = displayOrderSubtotal,
        orderTax = orderTax,
        displayOrderTax = displayOrderTax,
        orderTotal = orderTotal,
        displayOrderTotal = displayOrderTotal,
        products = products,
        source = source,
        specialInstructions = specialInstructions,
        upsell = upsell,
        customerName = customerName,
        zone = zone,
        externalOrderId = externalOrderId,
        orderProblems = orderProblems,
        posOrderId = posOrderId,
        token = token,
        estimatedPrepTime = estimatedPrepTime
    )
  }

  /**
   * A null value is rejected rather than written as JSON null, so callers needing null support
   * wrap the adapter with nullSafe. Null optional fields are emitted or dropped according to the
   * writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value_: ApiSubmitAndCheckinResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("orderId")
    stringAdapter.toJson(writer, value_.orderId)
    writer.name("currency")
    nullableStringAdapter.toJson(writer, value_.currency)
    writer.name("checkinLink")
    nullableStringAdapter.toJson(writer, value_.checkinLink)
    writer.name("orderStatus")
    nullableStringAdapter.toJson(writer, value_.orderStatus)
    writer.name("orderSubtotal")
    nullableDoubleAdapter.toJson(writer, value_.orderSubtotal)
    writer.name("displayOrderSubtotal")
    nullableStringAdapter.toJson(writer, value_.displayOrderSubtotal)
    writer.name("orderTax")
    nullableDoubleAdapter.toJson(writer, value_.orderTax)
    writer.name("displayOrderTax")
    nullableStringAdapter.toJson(writer, value_.displayOrderTax)
    writer.name("orderTotal")
    nullableDoubleAdapter.toJson(writer, value_.orderTotal)
    writer.name("displayOrderTotal")
    nullableStringAdapter.toJson(writer, value_.displayOrderTotal)
    writer.name("products")
    nullableListOfApiProductAdapter.toJson(writer, value_.products)
    writer.name("source")
    nullableStringAdapter.toJson(writer, value_.source)
    writer.name("specialInstructions")
    nullableStringAdapter.toJson(writer, value_.specialInstructions)
    writer.name("upsell")
    nullableApiUpsellAdapter.toJson(writer, value_.upsell)
    writer.name("customerName")
    nullableStringAdapter.toJson(writer, value_.customerName)
    writer.name("zone")
    nullableStringAdapter.toJson(writer, value_.zone)
    writer.name("externalOrderId")
    nullableStringAdapter.toJson(writer, value_.externalOrderId)
    writer.name("orderProblems")
    nullableApiOrderProblemsAdapter.toJson(writer, value_.orderProblems)
    writer.name("posOrderId")
    nullableStringAdapter.toJson(writer, value_.posOrderId)
    writer.name("token")
    nullableStringAdapter.toJson(writer, value_.token)
    writer.name("estimatedPrepTime")
    nullableDateAdapter.toJson(writer, value_.estimatedPrepTime)
    writer.endObject()
  }
}
