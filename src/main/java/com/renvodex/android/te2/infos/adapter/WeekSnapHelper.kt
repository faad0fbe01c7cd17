/*
 * snappedPosition holds the first position of the current week. findSnapView rounds the first
 * visible item to the nearest multiple of seven, reports a change through onSnapped and returns
 * that item's view. calculateDistanceToFinalSnap scrolls that view's left edge to the padding.
 * findTargetSnapPosition moves one week from snappedPosition, depending on the direction of the
 * fling.
 */
package com.renvodex.android.te2.infos.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps the park-hours day strip a whole week (seven days) at a time and reports the first
 * position of the week it settles on.
 */
class WeekSnapHelper(private val onSnapped: (Int) -> Unit) : LinearSnapHelper() {
    private var snappedPosition = 0

    /**
     * Sets the current week start directly, without calling onSnapped.
     */
    fun changeSnappedPosition(position: Int) {
        snappedPosition = position
    }

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        // Only a horizontal distance is returned, so the strip is assumed to scroll horizontally.
        val start = layoutManager.getDecoratedLeft(targetView) - layoutManager.paddingLeft
        return intArrayOf(start, 0)
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        val linearLayoutManager = layoutManager as? LinearLayoutManager ?: return null
        val first = linearLayoutManager.findFirstVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION) return null
        // Integer division rounds to the nearest week start. For example, first 10 gives
        // (10+3)/7*7 = 7, and first 11 gives 14/7*7 = 14.
        val week = (first + DAYS_IN_WEEK / 2) / DAYS_IN_WEEK * DAYS_IN_WEEK
        if (week != snappedPosition) {
            snappedPosition = week
            onSnapped(week)
        }
        // Returns null when the week's first item is not laid out, in which case no snap view is
        // found.
        return layoutManager.findViewByPosition(week)
    }

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        val target = if (velocityX > 0) snappedPosition + DAYS_IN_WEEK else snappedPosition - DAYS_IN_WEEK
        // The target is clamped to the list. For example, with 20 items and snappedPosition 14, a
        // forward fling gives 21, clamped to 19. An empty list clamps to 0.
        return target.coerceIn(0, maxOf(layoutManager.itemCount - 1, 0))
    }

    companion object {
        private const val DAYS_IN_WEEK = 7
    }
}
