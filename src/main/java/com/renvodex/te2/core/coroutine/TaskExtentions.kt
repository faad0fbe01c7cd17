/*
 * Bridges Play services Tasks and coroutines both ways. The two await variants suspend until a
 * Task completes, then resume with its result or throw its exception, and awaitNonNull also
 * rejects a null result. toTask goes the other way, completing a TaskCompletionSource from a
 * Deferred awaited in GlobalScope.
 */
package com.renvodex.te2.core.coroutine

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * A successful task whose result is null resumes with null rather than failing.
 */
suspend inline fun <T> Task<T>.await() : T? {
    return suspendCoroutine { continuation ->
        addOnCompleteListener(object : OnCompleteListener<T> {
            override fun onComplete(task: Task<T>) {
                if (this@await.isSuccessful) {
                    continuation.resume(this@await.result)
                } else {
                    // A failed task that reports no exception is thrown as a message-less
                    // IllegalStateException.
                    continuation.resumeWithException(this@await.exception ?: IllegalStateException())
                }
            }
        })
    }
}

suspend inline fun <T> Task<T>.awaitNonNull(): T {
    return suspendCoroutine { continuation ->
        addOnCompleteListener(object : OnCompleteListener<T> {
            override fun onComplete(task: Task<T>) {
                if (this@awaitNonNull.isSuccessful) {
                    val result = this@awaitNonNull.result
                    // A successful task without a result is reported as a failure
                    if (result != null) {
                        continuation.resume(result)
                    } else {
                        continuation.resumeWithException(NullPointerException())
                    }
                } else {
                    continuation.resumeWithException(this@awaitNonNull.exception ?: IllegalStateException())
                }
            }
        })
    }
}

fun <T> Deferred<T>.toTask(): Task<T> {
    val deferredToTaskCompletionSource = TaskCompletionSource<T>()

    // GlobalScope ties the wait to no caller lifecycle, so it runs until the Deferred settles.
    GlobalScope.launch(Dispatchers.Default) {
        try {
            val result = await()
            deferredToTaskCompletionSource.setResult(result)
        } catch (e: Exception) {
            deferredToTaskCompletionSource.setException(e)
        }
    }

    return deferredToTaskCompletionSource.task
}
