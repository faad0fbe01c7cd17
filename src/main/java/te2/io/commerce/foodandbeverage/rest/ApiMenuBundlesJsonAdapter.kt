/*
 * Converts ApiMenuBundles to and from JSON and requires id and displayName to be present and
 * non-null. fromJson collects nine properties into locals, handing nested content, product groups
 * and images to their own Moshi adapters, and a bitmask tracks whether maxQuantity was seen. If it
 * was, the primary constructor is used. If not, a cached reflective constructor receives the mask
 * so ApiMenuBundles supplies its own default for maxQuantity. toJson writes all nine keys in
 * options order.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ApiMenuBundlesJsonAdapter(moshi: Moshi) : JsonAdapter<ApiMenuBundles>() {
  @Volatile
  private var constructorRef: Constructor<ApiMenuBundles>? = null

  /**
   * Branch numbers in fromJson are positions in this list; bit 8 of the mask corresponds to
   * maxQuantity being the ninth constructor parameter.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "displayName", "content",
      "price", "currency", "displayPrice", "productGroups", "images", "maxQuantity")

  /**
   * A non-null adapter shared by id and displayName; the other String properties use the nullable
   * one below.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableApiProductContentAdapter: JsonAdapter<ApiProductContent?> =
      moshi.adapter(ApiProductContent::class.java, emptySet(), "content")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "price")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "currency")

  private val nullableListOfApiBundleProductGroupAdapter:
      JsonAdapter<List<ApiBundleProductGroup>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ApiBundleProductGroup::class.java),
      emptySet(), "productGroups")

  private val nullableListOfApiImageAdapter: JsonAdapter<List<ApiImage>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ApiImage::class.java), emptySet(),
      "images")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "maxQuantity")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ApiMenuBundles").append(')') }

  override fun fromJson(reader: JsonReader): ApiMenuBundles {
    // Kept nullable until construction so that a missing required key can be detected there.
    var id: String? = null
    var displayName: String? = null
    var content: ApiProductContent? = null
    var price: Double? = null
    var currency: String? = null
    var displayPrice: String? = null
    var productGroups: List<ApiBundleProductGroup>? = null
    var images: List<ApiImage>? = null
    var maxQuantity: Int? = null
    // Each cleared bit marks a defaulted parameter that was present in the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for id fails immediately here, while an absent id is caught only
        // at construction.
        0 -> id = stringAdapter.fromJson(reader)
        ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> displayName = stringAdapter.fromJson(reader)
        ?: throw Util.unexpectedNull("displayName", "displayName", reader)
        2 -> content = nullableApiProductContentAdapter.fromJson(reader)
        3 -> price = nullableDoubleAdapter.fromJson(reader)
        4 -> currency = nullableStringAdapter.fromJson(reader)
        5 -> displayPrice = nullableStringAdapter.fromJson(reader)
        6 -> productGroups = nullableListOfApiBundleProductGroupAdapter.fromJson(reader)
        7 -> images = nullableListOfApiImageAdapter.fromJson(reader)
        // The bit is cleared whenever the key appears, even with a JSON null, so a null value
        // replaces the default instead of falling back to it.
        8 -> {
          maxQuantity = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 8).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -257 is -1 with only bit 8 cleared, meaning maxQuantity was present; no other property is
    // tracked, so this is the only case that skips reflection.
    if (mask0 == -257) {
      // The required checks run in both branches, so a missing id throws missingProperty with the
      // reader's position rather than failing inside the constructor.
      return ApiMenuBundles(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          displayName = displayName ?: throw Util.missingProperty("displayName", "displayName",
              reader),
          content = content,
          price = price,
          currency = currency,
          displayPrice = displayPrice,
          productGroups = productGroups,
          images = images,
          maxQuantity = maxQuantity
      )
    } else {
      // Missing values fall back to the constructor's defaults via the synthetic constructor.
      val localConstructor: Constructor<ApiMenuBundles> = this.constructorRef
          ?: ApiMenuBundles::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, ApiProductContent::class.java, Double::class.javaObjectType,
              String::class.java, String::class.java, List::class.java, List::class.java,
              Int::class.javaObjectType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The looked-up parameter types must match the class's constructor exactly, plus the Int
      // mask and the marker; if they drift apart, the lookup fails with NoSuchMethodException.
      // Arguments follow constructor order, and the final null fills the marker slot.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          displayName ?: throw Util.missingProperty("displayName", "displayName", reader),
          content,
          price,
          currency,
          displayPrice,
          productGroups,
          images,
          maxQuantity,
          mask0,
          null
      )
    }
  }

  /**
   * Nested values are written through their own adapters, so content, groups and images are
   * serialized by whatever adapters the Moshi instance supplies for those types.
   */
  override fun toJson(writer: JsonWriter, value_: ApiMenuBundles?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("displayName")
    stringAdapter.toJson(writer, value_.displayName)
    writer.name("content")
    nullableApiProductContentAdapter.toJson(writer, value_.content)
    writer.name("price")
    nullableDoubleAdapter.toJson(writer, value_.price)
    writer.name("currency")
    nullableStringAdapter.toJson(writer, value_.currency)
    writer.name("displayPrice")
    nullableStringAdapter.toJson(writer, value_.displayPrice)
    writer.name("productGroups")
    nullableListOfApiBundleProductGroupAdapter.toJson(writer, value_.productGroups)
    writer.name("images")
    nullableListOfApiImageAdapter.toJson(writer, value_.images)
    writer.name("maxQuantity")
    nullableIntAdapter.toJson(writer, value_.maxQuantity)
    writer.endObject()
  }
}
