/*
 * Draws one lazy-list row by index: it takes that entry from the held list, casts it to
 * LiftInformation and passes it, with the fragment's poiDataList, to LiftsCompose.LiftItemRow.
 */
package com.solleto.home.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.solleto.home.model.LiftInformation

internal class LiftsItemContent(
    private val items: List<Any?>,
    private val fragment: LiftsTrailsComposeFragment
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Every entry must be a LiftInformation, or the cast throws.
        val liftInfo = items[index] as LiftInformation
        LiftsCompose().LiftItemRow(liftInfo = liftInfo, poiDataList = fragment.poiDataList)
    }
}
