/*
 * Renders one collapsible group in a lazy lifts list: a header for the mountain area and its
 * lifts, then an animated body with the lift list and point-of-interest data. Tapping the header
 * flips a locally remembered flag, reports it to the view model by group number and retargets the
 * body's transition.
 */
package com.solleto.home.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import com.solleto.home.viewmodel.LiftsInformationGroup
import com.solleto.home.viewmodel.LiftsViewModel

class LiftsListItem(
    private val items: List<LiftsInformationGroup>,
    private val liftsCompose: LiftsCompose,
    private val thisApply: ColumnScope,
    private val viewModel: LiftsViewModel,
    private val poiDataList: List<PoiData>
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, it: Int) {
        val group = items[it]
        val mountain = group.mountainAreaName
        val liftInformationList = group.liftInformationList

        // Both states are seeded once from the group's stored flag; remember keeps them across
        // recompositions, so later changes to that flag do not reseed them.
        val expandedState = remember { mutableStateOf(group.groupExpanded) }
        // Arrow points up when expanded, down when collapsed
        val rotation = if (expandedState.value) 0f else 180f
        val transitionState = remember {
            MutableTransitionState(group.groupExpanded).apply {
                targetState = group.groupExpanded
            }
        }

        liftsCompose.LiftsGroupHeader(
            mountain,
            liftInformationList,
            rotation
        ) {
            // Sends the value the toggle is about to produce, computed before the local flip
            // below.
            viewModel.updateLiftInformationGroupExpandState(
                group.num,
                !expandedState.value
            )
            expandedState.value = !expandedState.value
            // Retargeting starts the animation; going from true to false collapses the body.
            transitionState.targetState = expandedState.value
        }

        thisApply.AnimatedVisibility(
            visibleState = transitionState,
        ) {
            liftsCompose.LiftsListContent(
                liftInformationList,
                poiDataList,
            )
        }
    }
}
