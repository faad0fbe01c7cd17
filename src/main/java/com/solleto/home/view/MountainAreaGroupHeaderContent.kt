/*
 * Draws a mountain area group header as a clickable, square-cornered, elevated card, and passes
 * the title, subtitle, subtitle opacity and arrow angle on to MountainAreaGroupHeaderBody.
 */
package com.solleto.home.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class MountainAreaGroupHeaderContent(
    private val owner: LiftTrailsActivitiesListSharedCompose,
    private val title: String,
    private val subtitleText: String,
    private val arrowAngleDegrees: Float,
    private val subtitleOpacity: Float,
    private val onClick: () -> Unit
) {
    /**
     * Callers invoke the instance itself inside a composable, so each new set of constructor
     * values renders a new header.
     */
    @Composable
    operator fun invoke() {
        // More space below the header while the arrow is not rotated
        val bottomPadding = when (arrowAngleDegrees) {
            // The match is exact, so only 0f gets 6.dp; 90f or a mid-animation 0.5f both get 1.dp.
            0f -> 6.dp
            else -> 1.dp
        }

        Card(
            modifier = Modifier
                .padding(bottom = bottomPadding)
                .clickable(onClick = onClick),
            shape = MaterialTheme.shapes.small.copy(CornerSize(0.dp)),
            elevation = 4.dp,
        ) {
            MountainAreaGroupHeaderBody(
                arrowAngleDegrees = arrowAngleDegrees,
                owner = owner,
                title = title,
                subtitleText = subtitleText,
                subtitleOpacity = subtitleOpacity
            )
        }
    }
}
