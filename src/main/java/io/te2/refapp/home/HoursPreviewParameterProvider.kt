/*
 * Supplies sample opening-hours states for Compose previews, so a preview using this provider
 * renders once per state: loading, failure with default arguments, a success with one generically
 * labelled entry, and a success with two entries carrying display-style labels. Every entry's
 * schedule takes both start and end from the current local time, so the previewed schedule is
 * essentially zero-length and changes with when the preview runs.
 */
package io.te2.refapp.home

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.solleto.home.model.OpeningHoursState
import com.renvodex.te2.core.model.openinghours.OpeningHours
import com.renvodex.te2.core.model.openinghours.OpeningSchedule
import kotlin.sequences.Sequence
import kotlin.sequences.sequenceOf
import org.joda.time.LocalDateTime

class HoursPreviewParameterProvider : PreviewParameterProvider<OpeningHoursState> {
    /**
     * Because values is a getter rather than a stored property, every read builds a fresh sequence
     * and calls LocalDateTime.now() again, so repeated reads give different timestamps; the two
     * now() calls in each schedule are separate and may differ slightly.
     */
    override val values: Sequence<OpeningHoursState>
        get() = sequenceOf(
            OpeningHoursState.Loading,
            OpeningHoursState.Failure(),
            OpeningHoursState.Success(
                listOf(
                    OpeningHours(
                        label = "label",
                        status = "status",
                        statusLabel = "statusLabel",
                        displaySchedule = true,
                        url = "https://www.example.com",
                        schedule = OpeningSchedule(
                            start = LocalDateTime.now(),
                            end = LocalDateTime.now()
                        )
                    )
                )
            ),
            OpeningHoursState.Success(
                listOf(
                    OpeningHours(
                        "Panorama Gondola",
                        status = "status",
                        statusLabel = "8:00 AM - 4:00 PM",
                        displaySchedule = true,
                        url = "https://www.example.com",
                        schedule = OpeningSchedule(
                            start = LocalDateTime.now(),
                            end = LocalDateTime.now()
                        )
                    ),
                    OpeningHours(
                        "General Info",
                        status = "status",
                        statusLabel = "8:00 AM - 4:00 PM",
                        displaySchedule = true,
                        url = "https://www.example.com",
                        schedule = OpeningSchedule(
                            start = LocalDateTime.now(),
                            end = LocalDateTime.now()
                        )
                    )
                )
            )
        )
}
