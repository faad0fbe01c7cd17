/*
 * Draws the ski patrol entry by passing its label and tap callback straight to ButtonHomeCard.
 */
package com.solleto.home.compose

import androidx.compose.runtime.Composable

class SkiPatrolCard {

    @Composable
    fun composeSkiPatrolCard(buttonName: String, onClickCallback: () -> Unit = {}) {
        ButtonHomeCard(buttonName, onClickCallback)
    }
}
