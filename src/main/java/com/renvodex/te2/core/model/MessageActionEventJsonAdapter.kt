/*
 * Converts MessageActionEvent to and from JSON objects through Moshi. fromJson collects each known
 * key into a local nullable variable and skips unknown keys. It then picks one of four constructor
 * calls depending on whether id and eventType were present, so an absent one takes the
 * constructor's default. The other five keys are required: a missing one throws the exception
 * built by Util.missingProperty. toJson writes all seven keys in a fixed order, and stringAdapter
 * serves every string field.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for MessageActionEvent
 */
class MessageActionEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MessageActionEvent>() {
    /**
     * The key order here must match the indexes in the when of fromJson: selectName returns the
     * position of the matched key, for example "action" gives 4, and any key not listed gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appId", "appUserId", "version", "messageId",
            "action", "id", "eventType")
    /**
     * One non-nullable String adapter is shared by all six string keys; the "appId" name passed
     * here only labels the lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "appId")
    private val actionAdapter: JsonAdapter<MessageActionEvent.Action> = moshi.adapter(MessageActionEvent.Action::class.java,
            emptySet(), "action")

    /**
     * Produces "GeneratedJsonAdapter(MessageActionEvent)"; 25 is only the builder's starting
     * capacity, which grows to fit the text.
     */
    override fun toString(): String = buildString(25) {
        append("GeneratedJsonAdapter(").append("MessageActionEvent").append(')')
    }

    /**
     * Reads the whole object before building anything, because the constructor call chosen depends
     * on which optional keys appeared.
     */
    override fun fromJson(reader: JsonReader): MessageActionEvent {
        return reader.obj {
            var _appId: String? = null
            var _appUserId: String? = null
            var _version: String? = null
            var _messageId: String? = null
            var _action: MessageActionEvent.Action? = null
            var _id: String? = null
            var _eventType: String? = null
            // A key repeated in the input overwrites the value read earlier, so the last
            // occurrence wins.
            while (hasNext()) {
                when (selectName(options)) {
                    -1 -> {
                        // Both name and value of an unrecognised key must be consumed, or the next
                        // selectName would land on the stale value.
                        skipName()
                        skipValue()
                    }
                    0 -> _appId = stringAdapter.fromJson(this, "appId", "appId")
                    1 -> _appUserId = stringAdapter.fromJson(this, "appUserId", "appUserId")
                    2 -> _version = stringAdapter.fromJson(this, "version", "version")
                    3 -> _messageId = stringAdapter.fromJson(this, "messageId", "messageId")
                    4 -> _action = actionAdapter.fromJson(this, "action", "action")
                    5 -> _id = stringAdapter.fromJson(this, "id", "id")
                    6 -> _eventType = stringAdapter.fromJson(this, "eventType", "eventType")
                }
            }
            when {
                // Both optional keys arrived, so all seven values are passed positionally and no
                // defaults apply.
                _id != null && _eventType != null -> {
                    MessageActionEvent(
                        _appId ?: throw Util.missingProperty("appId", "appId", this),
                        _appUserId ?: throw Util.missingProperty("appUserId", "appUserId", this),
                        _version ?: throw Util.missingProperty("version", "version", this),
                        _messageId ?: throw Util.missingProperty("messageId", "messageId", this),
                        _action ?: throw Util.missingProperty("action", "action", this),
                        _id,
                        _eventType
                    )
                }
                // Only id was present, so eventType is left out and takes its default. For
                // example, {"id":"x", ...} with no "eventType" key lands here.
                _id != null -> {
                    MessageActionEvent(
                        _appId ?: throw Util.missingProperty("appId", "appId", this),
                        _appUserId ?: throw Util.missingProperty("appUserId", "appUserId", this),
                        _version ?: throw Util.missingProperty("version", "version", this),
                        _messageId ?: throw Util.missingProperty("messageId", "messageId", this),
                        _action ?: throw Util.missingProperty("action", "action", this),
                        id = _id
                    )
                }
                // Only eventType was present, so id is left out and takes its default.
                _eventType != null -> {
                    MessageActionEvent(
                        _appId ?: throw Util.missingProperty("appId", "appId", this),
                        _appUserId ?: throw Util.missingProperty("appUserId", "appUserId", this),
                        _version ?: throw Util.missingProperty("version", "version", this),
                        _messageId ?: throw Util.missingProperty("messageId", "messageId", this),
                        _action ?: throw Util.missingProperty("action", "action", this),
                        eventType = _eventType
                    )
                }
                else -> {
                    // Neither optional key arrived, so both id and eventType take their defaults.
                    MessageActionEvent(
                        _appId ?: throw Util.missingProperty("appId", "appId", this),
                        _appUserId ?: throw Util.missingProperty("appUserId", "appUserId", this),
                        _version ?: throw Util.missingProperty("version", "version", this),
                        _messageId ?: throw Util.missingProperty("messageId", "messageId", this),
                        _action ?: throw Util.missingProperty("action", "action", this)
                    )
                }
            }
        }
    }

    /**
     * Refuses null instead of writing JSON null; wrapping the adapter with nullSafe() is the way
     * to allow null values.
     */
    override fun toJson(writer: JsonWriter, value_: MessageActionEvent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Writes id and eventType on every call, even when they hold their defaults, so reading
        // the output back always takes the first branch of fromJson.
        writer.obj {
            writer.name("appId")
            stringAdapter.toJson(writer, value_.appId)
            writer.name("appUserId")
            stringAdapter.toJson(writer, value_.appUserId)
            writer.name("version")
            stringAdapter.toJson(writer, value_.version)
            writer.name("messageId")
            stringAdapter.toJson(writer, value_.messageId)
            writer.name("action")
            actionAdapter.toJson(writer, value_.action)
            writer.name("id")
            stringAdapter.toJson(writer, value_.id)
            writer.name("eventType")
            stringAdapter.toJson(writer, value_.eventType)
        }
    }
}
