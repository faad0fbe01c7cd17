/*
 * Converts Image to and from a JSON object with seven keys: url, contentDescription, resolution,
 * src and key as nullable strings, and height and width as non-null Ints. fromJson clears one mask
 * bit per key it reads. When all seven were read, it calls the constructor directly. Otherwise it
 * uses Kotlin's default-argument constructor, looked up once by reflection and cached, so missing
 * properties take Image's own defaults. toJson writes every key.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ImageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Image>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url", "contentDescription",
      "height", "width", "resolution", "src", "key")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "url")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "height")

  @Volatile
  private var constructorRef: Constructor<Image>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("Image").append(')') }

  override fun fromJson(reader: JsonReader): Image {
    var url: String? = null
    var contentDescription: String? = null
    // When height or width is absent, its mask bit stays set, so Image's own default is used
    // instead of this 0.
    var height: Int = 0
    var width: Int = 0
    var resolution: String? = null
    var src: String? = null
    var key: String? = null
    // Bits 0 to 6 follow the key order in options. Reading only url and height clears bits 0 and
    // 2, which gives 0xfffffffa rather than the complete value 0xffffff80.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          url = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          contentDescription = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // height and width reject an explicit JSON null, unlike the string keys.
          height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width",
              reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          resolution = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          src = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          key = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All properties were read, so no defaults are needed
    if (mask0 == 0xffffff80.toInt()) {
      return Image(
          url = url,
          contentDescription = contentDescription,
          height = height,
          width = width,
          resolution = resolution,
          src = src,
          key = key
      )
    }
    // The parameter types must match Image's seven properties in order, followed by the Int mask
    // and the marker. Any mismatch fails at lookup with NoSuchMethodException.
    val localConstructor: Constructor<Image> = this.constructorRef ?: Image::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      this.constructorRef = it
    }
    // The final null fills the marker parameter.
    return localConstructor.newInstance(
        url,
        contentDescription,
        height,
        width,
        resolution,
        src,
        key,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: Image?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    nullableStringAdapter.toJson(writer, value.url)
    writer.name("contentDescription")
    nullableStringAdapter.toJson(writer, value.contentDescription)
    writer.name("height")
    // height and width are written as plain numbers. Nulls cannot reach intAdapter because these
    // properties are non-null Ints.
    intAdapter.toJson(writer, value.height)
    writer.name("width")
    intAdapter.toJson(writer, value.width)
    writer.name("resolution")
    nullableStringAdapter.toJson(writer, value.resolution)
    writer.name("src")
    nullableStringAdapter.toJson(writer, value.src)
    writer.name("key")
    nullableStringAdapter.toJson(writer, value.key)
    writer.endObject()
  }
}
