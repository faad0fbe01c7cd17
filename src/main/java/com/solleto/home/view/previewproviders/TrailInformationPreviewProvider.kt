/*
 * Supplies Compose previews with a single open intermediate trail. It has the same values as the
 * list provider's sample, but is passed as one TrailInformation instead of a list.
 */
package com.solleto.home.view.previewproviders

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.solleto.home.model.Status
import com.solleto.home.model.TrailInformation

class TrailInformationPreviewProvider : PreviewParameterProvider<TrailInformation> {

    /**
     * All five is-flags are false, so the sample shows a trail with none of those flags set.
     */
    override val values: Sequence<TrailInformation>
        get() = sequenceOf(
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

}
