/*
 * Reads and writes ApiProduct as a JSON object through Moshi, delegating each field to a per-type
 * adapter taken from the Moshi instance at construction. fromJson matches names against a fixed
 * options table whose order sets the branch indices, skips unknown names, and tracks in a bit mask
 * whether quantity, the only field with a default, was seen. When quantity was read it calls the
 * constructor directly; otherwise it calls ApiProduct's defaults constructor reflectively, caching
 * that Constructor in a field shared across calls. toJson writes the nine names in fixed order.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiProductJsonAdapter(moshi: Moshi) : JsonAdapter<ApiProduct>() {
  /**
   * Order must match the branch indices below, 0 for lineItemId through 8 for images; a new name
   * needs a branch at its index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("lineItemId", "productId",
      "quantity", "displayName", "displayPrice", "price", "modifiers", "specialInstructions",
      "images")

  /**
   * One String adapter serves all four string fields.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "lineItemId")

  /**
   * Primitive int adapter; an explicit JSON null for quantity is rejected in branch 2 rather than
   * falling back to 0.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
      emptySet(), "quantity")

  /**
   * Boxed Double so a missing or null price stays null.
   */
  private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "price")

  private val modifiersAdapter: JsonAdapter<List<Map<String, Any>>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)),
      emptySet(), "modifiers")

  private val imagesAdapter: JsonAdapter<List<ApiImage>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ApiImage::class.java),
          emptySet(), "images")

  @Volatile
  private var constructorRef: Constructor<ApiProduct>? = null

  override fun fromJson(reader: JsonReader): ApiProduct {
    var `lineItemId`: String? = null
    var `productId`: String? = null
    // Starts at 0 only to fill the argument; when quantity is absent the defaults constructor
    // ignores it because bit 2 stays set.
    var `quantity`: Int? = 0
    var `displayName`: String? = null
    var `displayPrice`: String? = null
    var `price`: Double? = null
    var `modifiers`: List<Map<String, Any>>? = null
    var `specialInstructions`: String? = null
    var `images`: List<ApiImage>? = null
    // A set bit i means parameter i still takes its default; only bit 2, quantity, is ever cleared
    // here.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of the matching option, or -1 for a name outside the table; a
      // repeated key overwrites the earlier value.
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          `lineItemId` = this.stringAdapter.fromJson(reader)
        }
        1 -> {
          `productId` = this.stringAdapter.fromJson(reader)
        }
        2 -> {
          // An explicit null raises an exception naming the field and the reader path.
          `quantity` = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity",
              "quantity", reader)
          // Clears bit 2: -1 (0xFFFFFFFF) becomes 0xFFFFFFFB, which the check after the loop reads
          // as quantity present.
          mask0 = mask0 and (0x00000004.inv())
        }
        3 -> {
          `displayName` = this.stringAdapter.fromJson(reader)
        }
        4 -> {
          `displayPrice` = this.stringAdapter.fromJson(reader)
        }
        5 -> {
          `price` = this.doubleAdapter.fromJson(reader)
        }
        6 -> {
          `modifiers` = this.modifiersAdapter.fromJson(reader)
        }
        7 -> {
          `specialInstructions` = this.stringAdapter.fromJson(reader)
        }
        8 -> {
          `images` = this.imagesAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    // Holds only when quantity was read; a duplicate quantity key clears the same bit again and
    // changes nothing.
    if (mask0 == 0xFFFFFFFB.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ApiProduct(
          `lineItemId` = `lineItemId`,
          `productId` = `productId`,
          `quantity` = `quantity` as Int,
          `displayName` = `displayName`,
          `displayPrice` = `displayPrice`,
          `price` = `price`,
          `modifiers` = `modifiers`,
          `specialInstructions` = `specialInstructions`,
          `images` = `images`
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    this.constructorRef = this.constructorRef ?: ApiProduct::class.java.getDeclaredConstructor(String::class.java,
        String::class.java,
        Int::class.javaPrimitiveType,
        String::class.java,
        String::class.java,
        Double::class.javaObjectType,
        List::class.java,
        String::class.java,
        List::class.java,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            // Stores the constructor so later calls skip getDeclaredConstructor.
            this.constructorRef = it
          }
    // The mask and a null marker fill the trailing parameters; with bit 2 still set, Kotlin
    // substitutes quantity's default 0 for the value passed.
    return this.constructorRef!!.newInstance(`lineItemId`,
        `productId`,
        `quantity`,
        `displayName`,
        `displayPrice`,
        `price`,
        `modifiers`,
        `specialInstructions`,
        `images`,
        mask0,
        null)
  }

  override fun toJson(writer: JsonWriter, value_: ApiProduct?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes every name in the same order as options, handing null-valued fields to their adapters
    // as well.
    writer.beginObject()
    writer.name("lineItemId")
    this.stringAdapter.toJson(writer, value_.lineItemId)
    writer.name("productId")
    this.stringAdapter.toJson(writer, value_.productId)
    writer.name("quantity")
    this.intAdapter.toJson(writer, value_.quantity)
    writer.name("displayName")
    this.stringAdapter.toJson(writer, value_.displayName)
    writer.name("displayPrice")
    this.stringAdapter.toJson(writer, value_.displayPrice)
    writer.name("price")
    this.doubleAdapter.toJson(writer, value_.price)
    writer.name("modifiers")
    this.modifiersAdapter.toJson(writer, value_.modifiers)
    writer.name("specialInstructions")
    this.stringAdapter.toJson(writer, value_.specialInstructions)
    writer.name("images")
    this.imagesAdapter.toJson(writer, value_.images)
    writer.endObject()
  }

  override fun toString(): String = StringBuilder(32)
    .append("GeneratedJsonAdapter(").append("ApiProduct").append(')')
    .toString()
}
