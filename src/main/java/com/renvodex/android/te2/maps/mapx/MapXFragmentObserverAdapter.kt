/*
 * Wraps a lambda as a LiveData observer. Equality and hash come from the wrapped function, so two
 * adapters around the same lambda count as one observer, for example when removing it.
 */
package com.renvodex.android.te2.maps.mapx

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class MapXFragmentObserverAdapter(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter)
            getFunctionDelegate() == other.getFunctionDelegate()
        else
            false
    }
    override fun hashCode() = getFunctionDelegate().hashCode()
    override fun getFunctionDelegate() = function
    override fun onChanged(t: Any?) {
        function(t)
    }
}
