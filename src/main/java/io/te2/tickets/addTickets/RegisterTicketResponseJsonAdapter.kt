/*
 * Converts a registration response between JSON and RegisterTicketResponse with Moshi, handing
 * each of its two fields to an enum adapter taken from the supplied Moshi instance. Reading
 * accepts the two keys in any order, skips unknown keys and throws if either value is null or
 * absent. Writing always emits both keys.
 */
package io.te2.tickets.addTickets

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RegisterTicketResponseJsonAdapter(moshi: Moshi) : JsonAdapter<RegisterTicketResponse>() {
    /**
     * The index in this list is what selectName returns, so 0 means entitlementsState and 1 means
     * processingMode; reordering it would swap the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("entitlementsState",
        "processingMode")

    private val entitlementsStateAdapter: JsonAdapter<EntitlementsState> =
        moshi.adapter(EntitlementsState::class.java, emptySet(), "entitlementsState")

    private val processingModeAdapter: JsonAdapter<ProcessingMode> =
        moshi.adapter(ProcessingMode::class.java, emptySet(), "processingMode")

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("RegisterTicketResponse").append(')')
    }

    /**
     * Nulls are rejected in two ways: a key present with a JSON null fails at once with
     * unexpectedNull, while a key never seen fails after the object closes with missingProperty.
     * For example, {"entitlementsState":"USED"} reads fine, then throws for processingMode at the
     * constructor call.
     */
    override fun fromJson(reader: JsonReader): RegisterTicketResponse {
        var entitlementsState: EntitlementsState? = null
        var processingMode: ProcessingMode? = null
        reader.beginObject()
        // A repeated key overwrites the earlier value, so its last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            0 -> entitlementsState = entitlementsStateAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("entitlementsState", "entitlementsState", reader)
            1 -> processingMode = processingModeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("processingMode", "processingMode", reader)
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
          }
        }
        reader.endObject()
        return RegisterTicketResponse(
            entitlementsState = entitlementsState ?: throw Util.missingProperty("entitlementsState", "entitlementsState", reader),
            processingMode = processingMode ?: throw Util.missingProperty("processingMode", "processingMode", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RegisterTicketResponse?) {
        if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes the keys in a fixed order, entitlementsState and then processingMode, each
        // through its enum adapter.
        writer.beginObject()
        writer.name("entitlementsState")
        entitlementsStateAdapter.toJson(writer, value_.entitlementsState)
        writer.name("processingMode")
        processingModeAdapter.toJson(writer, value_.processingMode)
        writer.endObject()
    }
}
