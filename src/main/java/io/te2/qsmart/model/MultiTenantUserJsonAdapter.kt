/*
 * Converts between a JSON object and MultiTenantUser, all four of whose properties are optional.
 * The three strings share one nullable string adapter, and multiTenantUserDetails is read untyped.
 * Missing or null keys never cause an error. Parsing fails only on malformed JSON or a value of
 * the wrong kind, such as an object where a string is expected.
 */
package io.te2.qsmart.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Generated JsonAdapter for MultiTenantUser Model
 */
class MultiTenantUserJsonAdapter(moshi: Moshi) : JsonAdapter<MultiTenantUser>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "userType",
        "organizationName",
        "email",
        "multiTenantUserDetails"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "userType"
    )

    /**
     * Yields Moshi's generic forms: maps for objects, lists for arrays, and strings, numbers,
     * booleans or null. The shape of the details is therefore not checked.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(
        Any::class.java, emptySet(), "multiTenantUserDetails"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(MultiTenantUser)"
    }

    /**
     * An absent key leaves its variable null, which matches the result of an explicit JSON null.
     */
    override fun fromJson(reader: JsonReader): MultiTenantUser {

        var userType: String? = null
        var organizationName: String? = null
        var email: String? = null
        var multiTenantUserDetails: Any? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    userType = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    organizationName = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    email = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    multiTenantUserDetails = nullableAnyAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are passed by position, and three of them are strings, so mixing up their
        // order would still compile.
        return MultiTenantUser(userType, organizationName, email, multiTenantUserDetails)
    }

    override fun toJson(writer: JsonWriter, value_: MultiTenantUser?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("userType")
        nullableStringAdapter.toJson(writer, value_.userType)
        writer.name("organizationName")
        nullableStringAdapter.toJson(writer, value_.organizationName)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("multiTenantUserDetails")
        // The Any adapter picks a serializer from the runtime class of the stored value, such as a
        // Map or a List.
        nullableAnyAdapter.toJson(writer, value_.multiTenantUserDetails)
        writer.endObject()
    }
}
