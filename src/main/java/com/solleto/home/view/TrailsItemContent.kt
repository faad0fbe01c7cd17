/*
 * Renders one lazy-list row: looks up the trail at position in items and draws it with
 * TrailItemRow, passing the fragment's POI list; position must be a valid index of items.
 */
package com.solleto.home.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solleto.home.model.TrailInformation

class TrailsItemContent(
    private val items: List<TrailInformation>,
    private val fragment: LiftsTrailsComposeFragment,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, position: Int) {
        items[position].let {
            TrailsCompose().TrailItemRow(
                trail = it,
                poiList = fragment.poiDataList,
            )
        }
    }

}
