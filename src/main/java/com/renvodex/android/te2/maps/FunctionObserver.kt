/*
 * Adapts a single-argument Kotlin function into a LiveData Observer that forwards each value to
 * it, and bases equals and hashCode on that function through FunctionAdapter.
 */
package com.renvodex.android.te2.maps

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

// Observer wrapping a function; equal to any other observer wrapping the same function
internal class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {

    override fun onChanged(value: T) = function.invoke(value)

    override fun equals(other: Any?): Boolean {
        // Only objects that implement both Observer and FunctionAdapter can match, so a plain
        // Observer lambda never equals a FunctionObserver.
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        return this.functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun getFunctionDelegate(): kotlin.Function<*> {
        return function
    }
}
