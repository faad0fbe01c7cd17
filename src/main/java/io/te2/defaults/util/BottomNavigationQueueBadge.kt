package io.te2.defaults.util

import android.content.Context
import android.content.res.Resources
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.te2.defaults.R

/**
 * The dot on the bottom bar's first item (Home) while the user holds an active virtual queue
 * reservation.
 */
object BottomNavigationQueueBadge {
    private const val HOME_ITEM_INDEX = 0

    fun showBadge(bottomNavigationView: BottomNavigationView, context: Context, resources: Resources) {
        showBadgeAt(bottomNavigationView, HOME_ITEM_INDEX, resources.getColor(R.color.colorQueueBadge, context.theme))
    }

    /** Removes the dot of the item at [index]; an index past the menu's end does nothing. */
    fun removeBadge(bottomNavigationView: BottomNavigationView, index: Int) {
        val menu = bottomNavigationView.menu
        if (index < menu.size()) bottomNavigationView.removeBadge(menu.getItem(index).itemId)
    }

    internal fun showBadgeAt(bottomNavigationView: BottomNavigationView, index: Int, color: Int) {
        val menu = bottomNavigationView.menu
        if (index >= menu.size()) return
        bottomNavigationView.getOrCreateBadge(menu.getItem(index).itemId).apply {
            backgroundColor = color
            isVisible = true
        }
    }
}
