/*
 * Gives Compose previews one list that holds a single open intermediate trail, for composables
 * that take a list of trails rather than one trail.
 */
package com.solleto.home.view.previewproviders

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.solleto.home.model.Status
import com.solleto.home.model.TrailInformation

class TrailInformationListPreviewProvider : PreviewParameterProvider<List<TrailInformation>>  {

    /**
     * The sequence has one element, so one preview is produced. Its trail has every is-flag false
     * and uses the same color code string as the lift samples.
     */
    override val values: Sequence<List<TrailInformation>>
        get() = sequenceOf(
            listOf(
                TrailInformation(
                    name = "Deer Camp",
                    status = Status.OPEN,
                    statusDesc = "Open",
                    rating = "INTERMEDIATE",
                    type = "Blue Technical",
                    isPark = false,
                    isNightSkiing = false,
                    isSnowBasinWest = false,
                    isSignatureTrail = false,
                    isTerrainGardens = false,
                    direction = "Downhill",
                    groomingStatusCode = "#36B44C"
                )
            )
        )
}
