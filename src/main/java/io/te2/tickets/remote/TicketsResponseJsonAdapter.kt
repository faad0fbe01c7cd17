package io.te2.tickets.remote

import com.google.gson.Gson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import okio.Buffer

/**
 * Reads the tickets list with Gson: the ticket entities (Te2Ticket and the classes it holds) are
 * plain Kotlin classes with ArrayList members, which Moshi's own adapters do not build.
 */
class TicketsResponseJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) : JsonAdapter<TicketsResponse>() {
    private val gson = Gson()

    override fun fromJson(reader: JsonReader): TicketsResponse? =
        gson.fromJson(reader.nextSource().use { it.readUtf8() }, TicketsResponse::class.java)

    override fun toJson(writer: JsonWriter, value: TicketsResponse?) {
        writer.value(Buffer().writeUtf8(gson.toJson(value)))
    }

    override fun toString(): String = "GsonJsonAdapter(TicketsResponse)"
}
