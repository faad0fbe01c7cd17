/*
 * Describes a group of account plugin items built with either a title or a layout resource, never
 * both. The unused one stays null or zero, and a nonzero layout marks the section as custom.
 */
package com.renvodex.android.te2.user.plugin

import io.te2.usercore.PluginListener

class AccountPluginSection {
    val title: String?
    val items: List<AccountPluginItem>
    val layoutResource: Int
    var pluginListener: PluginListener?

    constructor(title: String?, pluginListener: PluginListener?, items: List<AccountPluginItem>) {
        this.title = title
        this.items = items
        this.pluginListener = pluginListener
        layoutResource = 0
    }

    constructor(layoutResource: Int, pluginListener: PluginListener?, items: List<AccountPluginItem>) {
        title = null
        this.items = items
        this.layoutResource = layoutResource
        this.pluginListener = pluginListener
    }

    val isCustomLayout: Boolean
        get() = layoutResource != 0
}
