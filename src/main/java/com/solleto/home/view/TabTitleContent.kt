/*
 * Renders a tab title as text in the theme's onPrimary color, to contrast with the primary
 * background set on each tab.
 */
package com.solleto.home.view

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

class TabTitleContent(
    private val title: String,
) {

    @Composable
    operator fun invoke() {
        Text(
            text = title,
            color = MaterialTheme.colors.onPrimary
        )
    }

}
