/*
 * Supplies two sample active virtual-queue reservations as Compose preview parameters, so the home
 * card can render without live data. The second sample uses longer ids and names than the first
 * and flips the eighth constructor argument from true to false, so the previews show both
 * variants.
 */
package io.te2.refapp.home

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.solleto.home.model.HomeActiveVirtualQueueConfig
import com.solleto.home.model.UiModelActiveReservation

class ActiveVirtualQueuePreviewProvider : PreviewParameterProvider<HomeActiveVirtualQueueConfig> {
    /**
     * Each element of the sequence becomes one preview rendering, so adding another config here
     * adds another preview.
     */
    override val values = sequenceOf(
        HomeActiveVirtualQueueConfig(
            UiModelActiveReservation(
                "12345",
                "Doomsday Destroyer",
                "2023-04-18T08:07:00.0000000+10:00",
                4,
                false,
                "566907",
                "",
                true,
                "Ride-Name-Here",
            )
        ),
        HomeActiveVirtualQueueConfig(
            UiModelActiveReservation(
                "1234567",
                "Justice League 3D - The ride with a long name",
                "2023-04-18T08:07:00.0000000+10:00",
                4,
                false,
                "56690327",
                "",
                false,
                "A-Very-Long-Ride-Name-Here Continued-Ride-Name-Here",
            )
        )
    )
}
