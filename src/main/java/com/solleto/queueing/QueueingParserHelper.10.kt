package com.solleto.queueing

import kotlinx.serialization.Serializable

class QueueingParserHelper {

    /**
     * With no properties, the generated serializer writes and reads no fields.
     */
    @Serializable
    class PrivateQueueingGuestData
}
