/*
 * Stand-in for the Restring library (dev.b3nedikt.restring), which no registry serves: it lets
 * the app replace string resources at run time. Only the members that the app calls: putStrings
 * keeps replacement texts by locale and resource name, and wrapContext returns a context whose
 * resources answer getText/getString with them, falling back to the app's own strings.
 */
package dev.b3nedikt.restring

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

object Restring {

    private val stringsByLocale = ConcurrentHashMap<Locale, MutableMap<String, CharSequence>>()

    fun putStrings(locale: Locale, strings: Map<String, CharSequence>) {
        stringsByLocale.getOrPut(locale) { ConcurrentHashMap() }.putAll(strings)
    }

    /**
     * With no replacement strings put, the context is returned as it is.
     */
    fun wrapContext(base: Context): Context = if (stringsByLocale.isEmpty()) base else RestringContext(base)

    private fun replacement(resources: Resources, id: Int): CharSequence? {
        val strings = stringsByLocale[Locale.getDefault()] ?: return null
        return try {
            strings[resources.getResourceEntryName(id)]
        } catch (e: Resources.NotFoundException) {
            null
        }
    }

    private class RestringContext(base: Context) : ContextWrapper(base) {
        private val restringResources by lazy { RestringResources(base.resources) }

        override fun getResources(): Resources = restringResources
    }

    @Suppress("DEPRECATION")
    private class RestringResources(private val base: Resources) :
        Resources(base.assets, base.displayMetrics, base.configuration) {

        override fun getText(id: Int): CharSequence = replacement(base, id) ?: base.getText(id)

        override fun getString(id: Int): String = replacement(base, id)?.toString() ?: base.getString(id)

        override fun getString(id: Int, vararg formatArgs: Any?): String =
            replacement(base, id)?.toString()?.format(*formatArgs) ?: base.getString(id, *formatArgs)
    }
}
