/*
 * Adapts a Play Services Task to a coroutine Continuation: registered as the task's completion
 * listener, it resumes the continuation with the result on success or with the task's exception
 * otherwise.
 */
package io.te2.refapp.remoteConfig

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class AwaitOnCompleteListener<TResult>(
    private val task: Task<TResult>, private val continuation: Continuation<TResult>
) : OnCompleteListener<TResult> {
    override fun onComplete(it: Task<TResult>) {
        // The outcome is read from the constructor's task, not from the listener argument.
        if (task.isSuccessful) {
            continuation.resume(task.result)
        } else {
            val e = task.exception
            // A failed task with no exception, such as a canceled one, resumes with a cancellation.
            continuation.resumeWithException(e ?: CancellationException("Task was canceled"))
        }
    }
}
