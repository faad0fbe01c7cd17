/*
 * Wraps a function as a LiveData Observer that passes each change to it. Two wrappers of the same
 * function count as equal and hash alike.
 */
package io.te2.refapp

import androidx.lifecycle.Observer

internal class RefApplicationObserver
(private val function: (t: Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        function(t)
    }

    override fun equals(other: Any?): Boolean =
        other is RefApplicationObserver && function == other.function

    override fun hashCode(): Int = function.hashCode()
}
