/*
 * Gives Compose previews a single virtual-queue configuration, built from a string resource id and
 * the flag true, so the preview renders exactly once.
 */
package io.te2.refapp.home

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.solleto.home.model.HomeVirtualQueueConfig
import io.te2.refapp.R
import kotlin.sequences.Sequence
import kotlin.sequences.sequenceOf

class VirtualQueuePreviewParameterProvider : PreviewParameterProvider<HomeVirtualQueueConfig> {
    override val values: Sequence<HomeVirtualQueueConfig>
        get() = sequenceOf(
            HomeVirtualQueueConfig(R.string.home_virtual_queue_enter_park, true)
        )
}
