/*
 * Feeds Compose previews of the home lift and trail summary with four states in order: failure,
 * loading, a success whose counts are the placeholder "-", and a success with the counts "100" and
 * "200".
 */
package io.te2.refapp.home

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.solleto.home.model.HomeLiftTrailsConfig
import com.solleto.home.model.HomeLiftTrailsState
import com.solleto.home.model.OpenTotalCountsAndLabel
import kotlin.sequences.Sequence
import kotlin.sequences.sequenceOf

class LiftTrailsPreviewParameterProvider : PreviewParameterProvider<HomeLiftTrailsState> {
    /**
     * Counts are passed as strings, so a dash can sit where a number would, and each read of this
     * getter builds a new sequence.
     */
    override val values: Sequence<HomeLiftTrailsState>
        get() = sequenceOf(
            HomeLiftTrailsState.Failure(),
            HomeLiftTrailsState.Loading,
            HomeLiftTrailsState.Success(
                HomeLiftTrailsConfig(
                    listOf(
                        OpenTotalCountsAndLabel("-", "-", "label")
                    )
                )
            ),
            HomeLiftTrailsState.Success(
                HomeLiftTrailsConfig(
                    listOf(
                        OpenTotalCountsAndLabel("100", "200", "label")
                    )
                )
            )
        )
}
