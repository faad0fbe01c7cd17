/*
 * Reads and writes an EntitlementsList, a JSON object that holds a single array under
 * "entitlements". Each array element goes through whatever adapter Moshi has for Entitlements, so
 * any rules that adapter applies hold per item. Unknown keys are skipped, and a missing or null
 * array is rejected.
 */
package io.te2.qsmart.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Generated JsonAdapter for Entitlements Model List
 */
class EntitlementsListJsonAdapter(moshi: Moshi) : JsonAdapter<EntitlementsList>() {
    private val options: JsonReader.Options = JsonReader.Options.of("entitlements")

    private val listOfEntitlementsAdapter: JsonAdapter<List<Entitlements>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            Entitlements::class.java
        ),
        emptySet(), "entitlements"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(EntitlementsList)"
    }

    override fun fromJson(reader: JsonReader): EntitlementsList {

        var entitlements: List<Entitlements>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null array fails here, while a missing key fails after the loop. An
                    // empty array [] is accepted and yields an empty list.
                    entitlements = listOfEntitlementsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "entitlements",
                            "entitlements", reader
                        )
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Throws a JsonDataException when "entitlements" never appeared.
        return EntitlementsList(
            entitlements
                ?: throw Util.missingProperty(
                    "entitlements",
                    "entitlements", reader
                )
        )
    }

    /**
     * Null input throws a NullPointerException. Otherwise this writes {"entitlements": [...]}.
     */
    override fun toJson(writer: JsonWriter, value_: EntitlementsList?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("entitlements")
        listOfEntitlementsAdapter.toJson(writer, value_.entitlements)
        writer.endObject()
    }
}
