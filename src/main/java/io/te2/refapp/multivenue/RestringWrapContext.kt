/*
 * Plugs Restring into ViewPump's WrapContext hook so that contexts get Restring's wrapping.
 */
package io.te2.refapp.multivenue

import android.content.Context
import dev.b3nedikt.restring.Restring
import dev.b3nedikt.viewpump.WrapContext

/**
 * [WrapContext] implementation which calls Restring.wrapContext.
 */
private class RestringWrapContext(private val restring: Restring) : WrapContext {
    /**
     * Callers must use the returned context, not the one passed in.
     */
    override fun perform(context: Context): Context =
        Restring.wrapContext(context)
}
