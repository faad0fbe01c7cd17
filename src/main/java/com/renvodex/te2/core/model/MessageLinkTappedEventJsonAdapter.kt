/*
 * Converts MessageLinkTappedEvent to and from JSON through Moshi. fromJson gathers known keys into
 * local variables and skips the rest. It builds the event through one of four constructor calls
 * chosen by whether id and eventType arrived, and throws through Util.missingProperty when any of
 * the six other string keys is absent. Because message is not a constructor parameter, it is
 * assigned afterwards, and only if its key appeared. toJson writes all nine keys in a fixed order.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for MessageLinkTappedEvent
 */
class MessageLinkTappedEventJsonAdapter(
        moshi: Moshi
) : JsonAdapter<MessageLinkTappedEvent>() {
    /**
     * Key positions must match the when indexes in fromJson; message at index 8 is the only key
     * read through the nullable adapter.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appId", "appUserId", "version",
            "messageId", "linkType", "linkId", "id", "eventType", "message")
    /**
     * Shared by all eight string keys, none of which accepts null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "appId")
    /**
     * Nullable so that a JSON null for message is read without error.
     */
    private val nullableMessageAdapter: JsonAdapter<Message?> = moshi.adapter(Message::class.java,
            emptySet(), "message")

    /**
     * Gives "GeneratedJsonAdapter(MessageLinkTappedEvent)"; 36 only sizes the builder at the
     * start.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("MessageLinkTappedEvent").append(')')
    }

    override fun fromJson(reader: JsonReader): MessageLinkTappedEvent {
        return reader.obj {
            var _appId: String? = null
            var _appUserId: String? = null
            var _version: String? = null
            var _messageId: String? = null
            var _linkType: String? = null
            var _linkId: String? = null
            var _id: String? = null
            var _eventType: String? = null
            var _message: Message? = null
            // Tells an explicit "message": null apart from a missing key, because _message is null
            // in both cases.
            var _isMessageSet = false
            while (hasNext()) {
                when (selectName(options)) {
                    -1 -> {
                        skipName()
                        // The name and value of an unknown key are both consumed so the reader
                        // stays aligned for the next key.
                        skipValue()
                    }
                    0 -> _appId = stringAdapter.fromJson(this, "appId", "appId")
                    1 -> _appUserId = stringAdapter.fromJson(this, "appUserId", "appUserId")
                    2 -> _version = stringAdapter.fromJson(this, "version", "version")
                    3 -> _messageId = stringAdapter.fromJson(this, "messageId", "messageId")
                    4 -> _linkType = stringAdapter.fromJson(this, "linkType", "linkType")
                    5 -> _linkId = stringAdapter.fromJson(this, "linkId", "linkId")
                    6 -> _id = stringAdapter.fromJson(this, "id", "id")
                    7 -> _eventType = stringAdapter.fromJson(this, "eventType", "eventType")
                    8 -> {
                        // Sets the flag even when the value read is null, so the property is then
                        // assigned null on purpose.
                        _message = nullableMessageAdapter.fromJson(this)
                        _isMessageSet = true
                    }
                }
            }

            // The when produces the event and apply then fills the non-constructor property on
            // that same instance.
            val messageActionEvent =
                when {
                    // With both optional keys present, every constructor value comes from the
                    // input.
                    _id != null && _eventType != null -> {
                        MessageLinkTappedEvent(
                            _appId ?: throw Util.missingProperty("appId", "appId", this),
                            _appUserId ?: throw Util.missingProperty("appUserId", "appUserId", this),
                            _version ?: throw Util.missingProperty("version", "version", this),
                            _messageId ?: throw Util.missingProperty("messageId", "messageId", this),
                            _linkType ?: throw Util.missingProperty("linkType", "linkType", this),
                            _linkId ?: throw Util.missingProperty("linkId", "linkId", this),
                            _id, _eventType
                        )
                    }
                    // Without eventType, that argument is omitted and EVENT_TYPE is used.
                    _id != null -> {
                        MessageLinkTappedEvent(
                            _appId ?: throw Util.missingProperty("appId", "appId", this),
                            _appUserId ?: throw Util.missingProperty("appUserId", "appUserId", this),
                            _version ?: throw Util.missingProperty("version", "version", this),
                            _messageId ?: throw Util.missingProperty("messageId", "messageId", this),
                            _linkType ?: throw Util.missingProperty("linkType", "linkType", this),
                            _linkId ?: throw Util.missingProperty("linkId", "linkId", this),
                            id = _id
                        )
                    }
                    // Without id, that argument is omitted, so a new random UUID string is
                    // generated on each read.
                    _eventType != null -> {
                        MessageLinkTappedEvent(
                            _appId ?: throw Util.missingProperty("appId", "appId", this),
                            _appUserId ?: throw Util.missingProperty("appUserId", "appUserId", this),
                            _version ?: throw Util.missingProperty("version", "version", this),
                            _messageId ?: throw Util.missingProperty("messageId", "messageId", this),
                            _linkType ?: throw Util.missingProperty("linkType", "linkType", this),
                            _linkId ?: throw Util.missingProperty("linkId", "linkId", this),
                            eventType = _eventType
                        )
                    }
                    else -> {
                        // Neither key present, so both take their defaults; for example, two reads
                        // of the same input then produce different ids.
                        MessageLinkTappedEvent(
                            _appId ?: throw Util.missingProperty("appId", "appId", this),
                            _appUserId ?: throw Util.missingProperty("appUserId", "appUserId", this),
                            _version ?: throw Util.missingProperty("version", "version", this),
                            _messageId ?: throw Util.missingProperty("messageId", "messageId", this),
                            _linkType ?: throw Util.missingProperty("linkType", "linkType", this),
                            _linkId ?: throw Util.missingProperty("linkId", "linkId", this)
                        )
                    }
                }.apply {
                    // When the key was absent the property is left as the class initialises it
                    // rather than overwritten.
                    if (_isMessageSet) {
                        message = _message
                    }
                }

            messageActionEvent
        }
    }

    /**
     * Throws on a null event; use nullSafe() to allow null.
     */
    override fun toJson(writer: JsonWriter, value_: MessageLinkTappedEvent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes id and eventType every time, so output read back keeps the same id instead of
        // generating a new one.
        writer.obj {
            writer.name("appId")
            stringAdapter.toJson(writer, value_.appId)
            writer.name("appUserId")
            stringAdapter.toJson(writer, value_.appUserId)
            writer.name("version")
            stringAdapter.toJson(writer, value_.version)
            writer.name("messageId")
            stringAdapter.toJson(writer, value_.messageId)
            writer.name("linkType")
            stringAdapter.toJson(writer, value_.linkType)
            writer.name("linkId")
            stringAdapter.toJson(writer, value_.linkId)
            writer.name("id")
            stringAdapter.toJson(writer, value_.id)
            writer.name("eventType")
            stringAdapter.toJson(writer, value_.eventType)
            // message goes through the nullable adapter, so a null message is written with its key
            // still present.
            writer.name("message")
            nullableMessageAdapter.toJson(writer, value_.message)
        }
    }
}
