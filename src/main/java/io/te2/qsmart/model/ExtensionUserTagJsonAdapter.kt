/*
 * Maps a JSON object with one optional key, "MultiTenantUser", to an ExtensionUserTag and back.
 * The nested object is handed to Moshi's adapter for MultiTenantUser.
 */
package io.te2.qsmart.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Generated JsonAdapter for ExtensionUserTag Model
 */
class ExtensionUserTagJsonAdapter(moshi: Moshi) : JsonAdapter<ExtensionUserTag>() {
    /**
     * The key is capitalized here, unlike the property name multiTenantUser. Reading and writing
     * both use this spelling, so an input key "multiTenantUser" is skipped as unknown.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("MultiTenantUser")

    private val nullableMultiTenantUserAdapter: JsonAdapter<MultiTenantUser?> = moshi.adapter(
        MultiTenantUser::class.java, emptySet(), "multiTenantUser"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(ExtensionUserTag)"
    }

    override fun fromJson(reader: JsonReader): ExtensionUserTag {

        var multiTenantUser: MultiTenantUser? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null is kept as null. If the key is absent, the variable also stays
                    // null, and no error is raised in either case.
                    multiTenantUser = nullableMultiTenantUserAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ExtensionUserTag(multiTenantUser)
    }

    override fun toJson(writer: JsonWriter, value_: ExtensionUserTag?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        // The key is always named, and the writer's serializeNulls setting decides whether a null
        // value appears.
        writer.beginObject()
        writer.name("MultiTenantUser")
        nullableMultiTenantUserAdapter.toJson(writer, value_.multiTenantUser)
        writer.endObject()
    }
}
