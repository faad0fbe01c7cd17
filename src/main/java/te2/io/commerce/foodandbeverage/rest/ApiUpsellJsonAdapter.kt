/*
 * Reads and writes ApiUpsell objects made of an optional content block, a list of images and a
 * list of products. Each part is delegated to an adapter requested from Moshi at construction.
 * Nested ApiUpsellContent, ApiImage and ApiProduct values are therefore parsed by whatever
 * adapters Moshi supplies for those types. All three fields are optional, and unknown keys are
 * skipped.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class ApiUpsellJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiUpsell>() {
  private val options: JsonReader.Options = JsonReader.Options.of("content", "images", "products")

  private val nullableApiUpsellContentAdapter: JsonAdapter<ApiUpsellContent?> =
      moshi.adapter(ApiUpsellContent::class.java, emptySet(), "content")

  /**
   * Types.newParameterizedType builds the List<ApiImage> type at runtime so Moshi can choose a
   * list adapter that knows the element type; the bare List class would carry no element type.
   */
  private val nullableListOfApiImageAdapter: JsonAdapter<List<ApiImage>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ApiImage::class.java), emptySet(),
      "images")

  private val nullableListOfApiProductAdapter: JsonAdapter<List<ApiProduct>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ApiProduct::class.java), emptySet(),
      "products")

  override fun toString(): String = "GeneratedJsonAdapter(ApiUpsell)"

  public override fun fromJson(reader: JsonReader): ApiUpsell {
    var content: ApiUpsellContent? = null
    var images: List<ApiImage>? = null
    var products: List<ApiProduct>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> content = nullableApiUpsellContentAdapter.fromJson(reader)
        1 -> images = nullableListOfApiImageAdapter.fromJson(reader)
        2 -> products = nullableListOfApiProductAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ApiUpsell(
        content = content,
        images = images,
        products = products
    )
  }

  /**
   * Keys are written in the order content, images, products, whatever order they had on input; a
   * null list is handed to the list adapter as null rather than written as an empty array.
   */
  public override fun toJson(writer: JsonWriter, value_: ApiUpsell?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    nullableApiUpsellContentAdapter.toJson(writer, value_.content)
    writer.name("images")
    nullableListOfApiImageAdapter.toJson(writer, value_.images)
    writer.name("products")
    nullableListOfApiProductAdapter.toJson(writer, value_.products)
    writer.endObject()
  }
}
