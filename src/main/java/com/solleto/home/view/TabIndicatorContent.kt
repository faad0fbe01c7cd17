/*
 * Draws the tab row's indicator and moves it with the pager: pagerTabIndicatorOffset reads
 * pagerState's page and scroll offset against the tab positions, so the indicator slides between
 * tabs while swiping.
 */
package com.solleto.home.view

import androidx.compose.material.TabPosition
import androidx.compose.material.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.pagerTabIndicatorOffset

class TabIndicatorContent(
    private val pagerState: PagerState,
) {

    @ExperimentalPagerApi
    @Composable
    operator fun invoke(tabPositions: List<TabPosition>) {
        TabRowDefaults.Indicator(
            modifier = Modifier.pagerTabIndicatorOffset(
                pagerState = pagerState,
                tabPositions = tabPositions
            ),
        )
    }

}
