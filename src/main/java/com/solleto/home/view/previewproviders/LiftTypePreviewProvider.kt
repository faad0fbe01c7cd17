/*
 * Supplies Compose previews with one sample list of six lift type labels, so a preview gets the
 * whole list as a single parameter value.
 */
package com.solleto.home.view.previewproviders

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class LiftTypePreviewProvider : PreviewParameterProvider<List<String>> {

    override val values: Sequence<List<String>>
        get() = sequenceOf(
            listOf(
                "Gondola",
                "Double Chair",
                "Triple Chair",
                "High-Speed Quad",
                "High-Speed 6 Chairs",
                "Magic Carpet"
            )
        )

}
