/*
 * Maps ApiImage to and from a JSON object while tracking which defaulted constructor parameters
 * actually appeared. While reading, a bitmask records whether width and height were present. When
 * both were, the primary constructor is called; otherwise a reflective constructor that takes the
 * mask lets ApiImage fill in its own defaults. That constructor is looked up once and cached in a
 * volatile field.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiImageJsonAdapter(moshi: Moshi) : JsonAdapter<ApiImage>() {
  /**
   * Volatile so a constructor cached by one thread is visible to others; if two threads miss at
   * once, each looks it up and stores an equivalent one.
   */
  @Volatile
  private var constructorRef: Constructor<ApiImage>? = null

  private val options: JsonReader.Options = JsonReader.Options.of("key", "width", "height",
      "resolution", "src", "type")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "key")

  /**
   * A non-null Int adapter: a JSON null for width or height is rejected below rather than stored.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "width")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("ApiImage").append(')') }

  override fun fromJson(reader: JsonReader): ApiImage {
    var key: String? = null
    // The 0 is only a placeholder; if the key is absent, its mask bit stays set and the synthetic
    // constructor substitutes the parameter default.
    var width: Int = 0
    var height: Int = 0
    var resolution: String? = null
    var src: String? = null
    var type: String? = null
    // Each cleared bit marks a defaulted parameter that was present in the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> key = nullableStringAdapter.fromJson(reader)
        1 -> {
          width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width",
              reader)
          // Bit 1 matches width's constructor position (key is 0, height is 2).
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height",
              reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> resolution = nullableStringAdapter.fromJson(reader)
        4 -> src = nullableStringAdapter.fromJson(reader)
        5 -> type = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -7 is -1 with bits 1 and 2 cleared, so this branch runs only when both width and height were
    // present.
    if (mask0 == -7) {
      return ApiImage(
          key = key,
          width = width,
          height = height,
          resolution = resolution,
          src = src,
          type = type
      )
    } else {
      // Missing values fall back to the constructor's defaults via the synthetic constructor.
      val localConstructor: Constructor<ApiImage> = this.constructorRef
          ?: ApiImage::class.java.getDeclaredConstructor(String::class.java,
              Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
              String::class.java, String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask tells the constructor which parameters to default, and the final null fills its
      // marker parameter.
      return localConstructor.newInstance(
          key,
          width,
          height,
          resolution,
          src,
          type,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ApiImage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("key")
    nullableStringAdapter.toJson(writer, value_.key)
    writer.name("width")
    intAdapter.toJson(writer, value_.width)
    writer.name("height")
    intAdapter.toJson(writer, value_.height)
    writer.name("resolution")
    nullableStringAdapter.toJson(writer, value_.resolution)
    writer.name("src")
    nullableStringAdapter.toJson(writer, value_.src)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
