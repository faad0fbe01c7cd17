package com.solleto.queueing.dto

/** A failed queueing call: the HTTP status (or -700 when there is none), its text and the error body. */
class QueueingException(val code: Int, message: String, val errorBody: String = "") : Exception(message) {
    override fun toString(): String = "QueueingException($code, $message)"
}
