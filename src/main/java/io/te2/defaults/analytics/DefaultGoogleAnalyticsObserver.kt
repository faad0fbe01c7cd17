/*
 * Wraps a Kotlin function as a LiveData Observer that passes each changed value to it, and
 * compares and hashes by the wrapped function, so two wrappers of one function count as equal
 * observers.
 */
package io.te2.defaults.analytics

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class DefaultGoogleAnalyticsObserver(private val function: (t:Any?)->Unit): Observer<Any?>,
    FunctionAdapter {

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override val functionDelegate: Function<*>
        get() = function

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }
}
