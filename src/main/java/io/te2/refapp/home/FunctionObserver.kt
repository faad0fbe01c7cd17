package io.te2.refapp.home

import androidx.lifecycle.Observer

import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

/**
 * Observer that forwards every change to the wrapped function. Two adapters are equal
 * when they wrap the same function.
 */
class FunctionObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function(value)
    }

    /**
     * Matches any Observer that is also a FunctionAdapter wrapping an equal function, not only
     * this class.
     */
    override fun equals(other: Any?): Boolean {
        return (other is Observer<*>) &&
            (other is FunctionAdapter) &&
            functionDelegate == other.functionDelegate
    }

    /**
     * Hash follows the delegate to stay consistent with equals.
     */
    override fun hashCode(): Int = functionDelegate.hashCode()
}
