/*
 * Adapts Restring to ViewPump's WrapContext hook, handing back whatever context
 * Restring.wrapContext returns.
 */
package io.te2.defaults

import android.content.Context
import dev.b3nedikt.restring.Restring
import dev.b3nedikt.viewpump.WrapContext

internal class RestringWrapContext(private val restring: Restring) : WrapContext {
    override fun perform(context: Context): Context {
        return Restring.wrapContext(context)
    }
}
