/*
 * Holds one account plugin entry (title, image, optional layout, listener); a nonzero layout marks
 * it custom.
 */
package com.renvodex.android.te2.user.plugin

import io.te2.usercore.PluginListener

class AccountPluginItem(
    var title: String? = null,
    val imageResource: Int = 0,
    val layoutResource: Int = 0,
    var pluginListener: PluginListener
) {
    fun isCustomLayout(): Boolean {
        return layoutResource != 0
    }
}
