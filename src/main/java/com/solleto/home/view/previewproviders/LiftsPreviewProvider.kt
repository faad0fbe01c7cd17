/*
 * Feeds Compose previews two sample lifts; because the sequence holds two elements, each lift
 * becomes its own preview parameter value.
 */
package com.solleto.home.view.previewproviders

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.solleto.home.model.Availability
import com.solleto.home.model.LiftInformation
import com.solleto.home.model.Status

class LiftsPreviewProvider : PreviewParameterProvider<LiftInformation> {
    /**
     * Both samples are open high-speed quads with the same color code. The first has an hours map
     * for all seven days, keyed by lowercase weekday name and each set to 10:00 AM to 5:00 PM. The
     * second sets hours to null, so one preview shows a lift with hours and the other shows one
     * without.
     */
    override val values: Sequence<LiftInformation>
        get() = sequenceOf(
            LiftInformation(
                name = "Homestake Express",
                status = Status.OPEN,
                statusDesc = "open",
                hours = mapOf(
                    Pair("sunday", Availability("10:00 AM", "5:00 PM")),
                    Pair("monday", Availability("10:00 AM", "5:00 PM")),
                    Pair("tuesday", Availability("10:00 AM", "5:00 PM")),
                    Pair("wednesday", Availability("10:00 AM", "5:00 PM")),
                    Pair("thursday", Availability("10:00 AM", "5:00 PM")),
                    Pair("friday", Availability("10:00 AM", "5:00 PM")),
                    Pair("saturday", Availability("10:00 AM", "5:00 PM"))
                ),
                liftType = "High-Speed Quad",
                direction = "Multi-directional",
                null,
                groomingStatusCode = "#36B44C"
            ),
            LiftInformation(
                name = "Sterling Express",
                status = Status.OPEN,
                statusDesc = "open",
                hours = null,
                liftType = "High-Speed Quad",
                direction = "Multi-directional",
                null,
                groomingStatusCode = "#36B44C"
            )
        )
}
