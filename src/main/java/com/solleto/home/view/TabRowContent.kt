/*
 * Builds one tab per title and marks the tab at the pager's current page as selected. Clicking a
 * tab launches an animated scroll to that tab's index in the given coroutine scope, because
 * animateScrollToPage suspends. Title order must match the pager's page order.
 */
package com.solleto.home.view

import androidx.compose.foundation.background
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Tab
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TabRowContent(
    private val tabTitles: List<String>,
    private val pagerState: PagerState,
    private val coroutineScope: CoroutineScope,
) {

    @ExperimentalPagerApi
    @Composable
    operator fun invoke() {
        tabTitles.forEachIndexed { index, title ->
            Tab(
                selected = pagerState.currentPage == index,
                onClick = {
                    coroutineScope.launch {
                        pagerState.animateScrollToPage(page = index)
                    }
                },
                modifier = Modifier.background(MaterialTheme.colors.primary),
                text = { TabTitleContent(title)() }
            )
        }
    }
}
