package com.renvodex.te2.core.extensions

import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLException

/**
 * Records [throwable] unless it is an expected failure (a cancelled coroutine, no network, a
 * timeout). Returns true when it was recorded.
 */
fun FirebaseCrashlytics.ifNotExpectedRecordException(throwable: Throwable, tag: String? = null): Boolean {
    val expected = throwable is CancellationException ||
        throwable is kotlinx.coroutines.CancellationException ||
        throwable is UnknownHostException ||
        throwable is SocketTimeoutException ||
        throwable is SSLException
    if (expected) return false
    tag?.let { log(it) }
    recordException(throwable)
    return true
}
