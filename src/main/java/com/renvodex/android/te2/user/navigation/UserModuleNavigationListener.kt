package com.renvodex.android.te2.user.navigation

/**
 * Implemented by the activity that hosts the user module's navigation graph.
 */
interface UserModuleNavigationListener {
    fun showUserModuleScreen(screen: UserModuleScreen)
}
