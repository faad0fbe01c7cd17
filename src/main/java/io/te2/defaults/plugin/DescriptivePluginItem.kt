package io.te2.defaults.plugin

import android.graphics.drawable.Drawable
import io.te2.usercore.PluginListener

/**
 * A plugin of the account screen shown as an icon, a title and a description
 * (BaseApplication.convertToAccountPluginItem turns it into an AccountPluginItem).
 */
class DescriptivePluginItem(
    val title: String,
    val description: String,
    val icon: Drawable?,
    val pluginListener: PluginListener?
)
