/*
 * A plugin listener whose selection handler does nothing.
 */
package io.te2.refapp

import com.renvodex.te2.core.model.User

import io.te2.usercore.PluginListener

internal class SeasonPassAccountPluginListener(): PluginListener() {
    override fun onSelection(user: User) { }
}
