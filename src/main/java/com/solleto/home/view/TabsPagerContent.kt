/*
 * Compose content that draws the fragment's activities pager only when the fragment has at least
 * one tab, and otherwise emits nothing.
 */
package com.solleto.home.view

import androidx.compose.runtime.Composable

class TabsPagerContent(
    private val fragment: LiftsTrailsComposeFragment
) {

    @Composable
    operator fun invoke() {
        if (fragment.listOfTabs.isNotEmpty()) {
            fragment.LiftsTrailsActivitiesPager(fragment.listOfTabs)
        }
    }
}
