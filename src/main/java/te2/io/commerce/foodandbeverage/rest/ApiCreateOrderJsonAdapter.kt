/*
 * Converts an ApiCreateOrder to and from a JSON object with seven keys, handing each field to a
 * delegate adapter built once from the given Moshi. Reading accepts the keys in any order, keeps
 * each value in a local variable and skips unknown keys. Only after the whole object is read does
 * it build the result, failing if placeId or source is absent. Writing always emits the keys in
 * one fixed order, whatever order they were read in.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter reading and writing the request for creating an order at a given place
 **/
class ApiCreateOrderJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiCreateOrder>() {
  /**
   * The position of each name here is the index that selectName returns, so the branches in
   * fromJson depend on this order; for example, "source" must stay at index 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("placeId", "products", "source",
      "specialInstructions", "zone", "discounts", "bundles")

  /**
   * Shared by the two required string fields, placeId and source.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "placeId")

  private val nullableListOfApiProductAdapter: JsonAdapter<List<ApiProduct>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ApiProduct::class.java),
      emptySet(), "products")

  /**
   * Shared by the two optional string fields, specialInstructions and zone.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "specialInstructions")

  private val nullableListOfApiDiscountAdapter: JsonAdapter<List<ApiDiscount>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ApiDiscount::class.java),
      emptySet(), "discounts")

  private val nullableListOfApiBundleRequestAdapter: JsonAdapter<List<ApiBundleRequest>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ApiBundleRequest::class.java),
      emptySet(), "bundles")

  override fun toString(): String = "GeneratedJsonAdapter(ApiCreateOrder)"

  override fun fromJson(reader: JsonReader): ApiCreateOrder {
    reader.beginObject()
    var placeId: String? = null
    var products: List<ApiProduct>? = null
    var source: String? = null
    var specialInstructions: String? = null
    var zone: String? = null
    var discounts: List<ApiDiscount>? = null
    var bundles: List<ApiBundleRequest>? = null
    while (reader.hasNext()) {
      // selectName returns -1 for a name not in options and leaves that name unread.
      when (reader.selectName(options)) {
        // This catches an explicit JSON null, while a key that is missing altogether is caught
        // later when the object is built.
        0 -> placeId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("placeId",
            "placeId", reader)
        1 -> products = nullableListOfApiProductAdapter.fromJson(reader)
        2 -> source = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source",
            "source", reader)
        3 -> specialInstructions = nullableStringAdapter.fromJson(reader)
        4 -> zone = nullableStringAdapter.fromJson(reader)
        5 -> discounts = nullableListOfApiDiscountAdapter.fromJson(reader)
        6 -> bundles = nullableListOfApiBundleRequestAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must also be skipped so that the next hasNext and selectName call starts at
          // the following name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If placeId or source never appeared, missingProperty is thrown here, after the reader has
    // closed the object.
    return ApiCreateOrder(
        placeId = placeId ?: throw Util.missingProperty("placeId", "placeId", reader),
        products = products,
        source = source ?: throw Util.missingProperty("source", "source", reader),
        specialInstructions = specialInstructions,
        zone = zone,
        discounts = discounts,
        bundles = bundles
    )
  }

  override fun toJson(writer: JsonWriter, value_: ApiCreateOrder?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("placeId")
    stringAdapter.toJson(writer, value_.placeId)
    writer.name("products")
    nullableListOfApiProductAdapter.toJson(writer, value_.products)
    writer.name("source")
    stringAdapter.toJson(writer, value_.source)
    writer.name("specialInstructions")
    nullableStringAdapter.toJson(writer, value_.specialInstructions)
    writer.name("zone")
    nullableStringAdapter.toJson(writer, value_.zone)
    writer.name("discounts")
    nullableListOfApiDiscountAdapter.toJson(writer, value_.discounts)
    writer.name("bundles")
    nullableListOfApiBundleRequestAdapter.toJson(writer, value_.bundles)
    writer.endObject()
  }
}
