/*
 * On selection, asks the application's navigation listener, if it is a NavigationListener, to show
 * FunPix.
 */
package io.te2.refapp

import com.renvodex.te2.core.model.User

import io.te2.usercore.PluginListener

internal class FunpixAccountPluginListener(
    private val application: RefApplication
): PluginListener() {
    override fun onSelection(user: User) {
        (application.navigationListener as? NavigationListener)?.showFunPix()
    }
}
