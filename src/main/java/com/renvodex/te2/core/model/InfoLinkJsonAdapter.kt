/*
 * Converts InfoLink to and from JSON with the keys id, name, description, image and infos.
 * fromJson reads the keys in any order and clears one bit in mask0 per key. If every key was
 * present, it calls InfoLink's constructor directly; otherwise it calls the Kotlin
 * default-argument constructor through reflection, so absent parameters get their declared
 * defaults. toJson writes all five keys in a fixed order.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] generated for [InfoLink].
 */
internal class InfoLinkJsonAdapter(moshi: Moshi) : JsonAdapter<InfoLink>() {
    /**
     * Positions here, from id at 0 through infos at 4, are the branch numbers in fromJson and
     * decide which mask bit is cleared.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name",
            "description", "image", "infos")
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "id")
    private val nullableImageAdapter: JsonAdapter<Image?> =
            moshi.adapter(Image::class.java, emptySet(), "image")
    private val listOfInfoAdapter: JsonAdapter<List<Info>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Info::class.java), emptySet(),
            "infos")

    @Volatile
    private var constructorRef: Constructor<InfoLink>? = null

    override fun toString(): String = "GeneratedJsonAdapter(InfoLink)"

    override fun fromJson(reader: JsonReader): InfoLink {
        var id: String? = null
        var name: String? = null
        var description: String? = null
        var image: Image? = null
        var infos: List<Info>? = null
        // Each read parameter clears its bit; set bits tell the default constructor which defaults to use.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    image = nullableImageAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    // Unlike the other fields, infos may be missing but not null: an explicit JSON
                    // null throws, naming the property, the JSON key and the reader's path.
                    infos = listOfInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "infos", "infos", reader)
                    mask0 = mask0 and 0x10.inv()
                }
            }
        }
        reader.endObject()
        // -1 has every bit set, and clearing bits 0x1 through 0x10 leaves -1 and not 0x1F, which
        // is -32, exactly when all five keys were read. If only id and infos arrived, mask0 is -1
        // and not 0x11, which is -18, and the reflective fallback runs.
        if (mask0 == -32) {
            // All parameters were read, so the primary constructor can be called directly.
            return InfoLink(id, name, description, image, infos as List<Info>)
        }
        val localConstructor: Constructor<InfoLink> = this.constructorRef
                ?: InfoLink::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                        String::class.java, Image::class.java, List::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The constructor takes the five values, then mask0, whose set bits make it substitute
        // each unread parameter's default, and a trailing null for the DefaultConstructorMarker
        // slot.
        return localConstructor.newInstance(id, name, description, image, infos, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: InfoLink?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("image")
        nullableImageAdapter.toJson(writer, value_.image)
        writer.name("infos")
        listOfInfoAdapter.toJson(writer, value_.infos)
        writer.endObject()
    }
}
