package io.te2.defaults.util

import android.content.Context
import android.content.res.Resources
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.te2.defaults.R

/**
 * The dot on the bottom bar's Me item (the fourth, index 3) that tells of unanswered user
 * preferences.
 */
object BottomNavigationBadgeView {
    private const val ME_ITEM_INDEX = 3

    fun showBadge(bottomNavigationView: BottomNavigationView, context: Context, resources: Resources) {
        BottomNavigationQueueBadge.showBadgeAt(bottomNavigationView, ME_ITEM_INDEX, resources.getColor(R.color.colorBadge, context.theme))
    }

    fun removeBadge(bottomNavigationView: BottomNavigationView, index: Int) {
        BottomNavigationQueueBadge.removeBadge(bottomNavigationView, index)
    }
}
