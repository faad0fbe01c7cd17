package com.solleto.queueing.util

/** The library's log, written to the Android log. */
object Log {
    fun v(tag: String, message: String) { android.util.Log.v(tag, message) }
    fun d(tag: String, message: String) { android.util.Log.d(tag, message) }
    fun w(tag: String, message: String) { android.util.Log.w(tag, message) }
    fun e(tag: String, message: String) { android.util.Log.e(tag, message) }
}
