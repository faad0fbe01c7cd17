/*
 * Converts Sticker objects to and from JSON objects with Moshi, using one delegate adapter per
 * property type, each fetched once from the Moshi instance at construction. Reading matches each
 * key against a fixed name table and hands its value to the matching delegate. It also clears one
 * mask bit per recognised key, and that mask decides between calling the constructor directly and
 * calling a default-argument constructor found by reflection and cached. Writing emits all nine
 * keys in the same order as the name table.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StickerJsonAdapter(moshi: Moshi) : JsonAdapter<Sticker>() {

    /**
     * The position of each name is the index selectName returns, and the when branches and mask
     * bits below follow the same order: "images" is 0 and bit 0, "followZoom" is 8 and bit 8.
     */
    private val options = JsonReader.Options.of(
        "images", "image", "position", "rotation", "id", "scale", "width", "height", "followZoom")

    private val nullableListOfImageAdapter: JsonAdapter<List<Image>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Image::class.java), emptySet(), "images")
    private val nullableImageAdapter: JsonAdapter<Image?> = moshi.adapter(
        Image::class.java, emptySet(), "image")
    private val nullablePositionAdapter: JsonAdapter<Position?> = moshi.adapter(
        Position::class.java, emptySet(), "position")
    /**
     * Shared by rotation, scale, width and height, which are all nullable Float properties.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(
        Float::class.javaObjectType, emptySet(), "rotation")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "id")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType, emptySet(), "followZoom")

    /**
     * Caches the reflective constructor; volatile so a value stored by one thread is seen by
     * others, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Sticker>? = null

    override fun toString(): String {
        // Capacity 29 is the exact length of the text: 20 for the prefix, 7 for the type name and
        // 2 for the brackets.
        return buildString(29) {
            append("GeneratedJsonAdapter").append('(').append("Sticker").append(')')
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): Sticker {
        reader.beginObject()

        var images: List<Image>? = null
        var image: Image? = null
        var position: Position? = null
        var rotation: Float? = null
        var id: String? = null
        var scale: Float? = null
        var width: Float? = null
        var height: Float? = null
        var followZoom: Boolean? = null
        // Each set bit marks a property absent from the JSON, left to its default value
        var mask0 = -1

        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped together with their values, leaving the reader
            // on the next key.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    images = nullableListOfImageAdapter.fromJson(reader)
                    // The bit is cleared even when the value read is JSON null, so an explicit
                    // null replaces the default while a missing key keeps it.
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    image = nullableImageAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    position = nullablePositionAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    rotation = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    scale = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    width = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    height = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    followZoom = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFEFF.toInt()
                }
            }
        }
        reader.endObject()

        // Equal only when all nine low bits are cleared, meaning every key appeared; a body with
        // just "id" and "scale" clears bits 4 and 5, gives 0xFFFFFFCF and takes the reflective
        // branch.
        if (mask0 == 0xFFFFFE00.toInt()) {
            // Every property was supplied, so the primary constructor runs without reflection,
            // receiving a mutable copy of the list.
            return Sticker(images?.toMutableList(), image, position, rotation, id, scale, width, height, followZoom)
        } else {
            val localConstructor = this.constructorRef
            val constructor = if (localConstructor == null) {
                // The trailing Int and marker parameters belong to Kotlin's synthetic
                // default-argument constructor, which uses defaults for properties whose bits are
                // still set.
                val newConstructor = Sticker::class.java.getDeclaredConstructor(
                    List::class.java, Image::class.java, Position::class.java,
                    Float::class.javaObjectType, String::class.java, Float::class.javaObjectType,
                    Float::class.javaObjectType, Float::class.javaObjectType,
                    Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = newConstructor
                newConstructor
            } else {
                localConstructor
            }
            // mask0 tells the constructor which properties to default, and the null fills the
            // marker slot.
            val result = constructor.newInstance(images, image, position, rotation, id, scale, width, height, followZoom, mask0, null)
            return result
        }
    }

    override fun toJson(writer: JsonWriter, value: Sticker?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // Every key is written even when its value is null; whether those nulls reach the output
        // depends on the writer's serializeNulls setting.
        writer.name("images")
        nullableListOfImageAdapter.toJson(writer, value.images)
        writer.name("image")
        nullableImageAdapter.toJson(writer, value.image)
        writer.name("position")
        nullablePositionAdapter.toJson(writer, value.position)
        writer.name("rotation")
        nullableFloatAdapter.toJson(writer, value.rotation)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("scale")
        nullableFloatAdapter.toJson(writer, value.scale)
        writer.name("width")
        nullableFloatAdapter.toJson(writer, value.width)
        writer.name("height")
        nullableFloatAdapter.toJson(writer, value.height)
        writer.name("followZoom")
        nullableBooleanAdapter.toJson(writer, value.followZoom)
        writer.endObject()
    }
}
