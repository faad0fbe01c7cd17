/*
 * Opens a url in a Custom Tab, reachable three ways: a top-level function, an Activity extension
 * and an object for Java callers, all ending in the same code.
 */
package com.renvodex.te2.core.customtab

import android.app.Activity
import android.net.Uri
import androidx.annotation.ColorInt
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent

/** Opens [url] in a Custom Tab, with its toolbar in [toolbarColor] when given. */
fun displayChromeCustomTab(activity: Activity, url: String?, @ColorInt toolbarColor: Int? = null) {
    if (url.isNullOrEmpty()) return
    val builder = CustomTabsIntent.Builder()
    toolbarColor?.let {
        builder.setDefaultColorSchemeParams(CustomTabColorSchemeParams.Builder().setToolbarColor(it).build())
    }
    builder.build().launchUrl(activity, Uri.parse(url))
}

/**
 * On the JVM both functions take (Activity, String, Integer), so this name keeps their signatures
 * apart.
 */
@JvmName("displayChromeCustomTabFrom")
fun Activity.displayChromeCustomTab(url: String?, @ColorInt toolbarColor: Int? = null) =
    displayChromeCustomTab(this, url, toolbarColor)

object ChromeCustomTabUtils {
    // Fully qualified so that the call reaches the top-level function rather than this member
    // itself.
    fun displayChromeCustomTab(activity: Activity, url: String?, @ColorInt toolbarColor: Int? = null) =
        com.renvodex.te2.core.customtab.displayChromeCustomTab(activity, url, toolbarColor)
}
