package io.te2.refapp.home

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/** Where the home screen's collapsing app bar stands. */
enum class AppBarLayoutState { EXPANDED, COLLAPSED, IDLE }

/**
 * Turns the app bar's scroll offsets into its state (fully expanded, fully collapsed, or in
 * between) and reports each change of state once.
 */
abstract class HomeBarLayoutStateChangedListener : AppBarLayout.OnOffsetChangedListener {
    private var currentState = AppBarLayoutState.IDLE

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val state = when {
            verticalOffset == 0 -> AppBarLayoutState.EXPANDED
            abs(verticalOffset) >= appBarLayout.totalScrollRange -> AppBarLayoutState.COLLAPSED
            else -> AppBarLayoutState.IDLE
        }
        if (state != currentState) {
            currentState = state
            onStateChanged(appBarLayout, state)
        }
    }

    abstract fun onStateChanged(appBarLayout: AppBarLayout, appBarLayoutState: AppBarLayoutState)
}
