/*
 * Wraps ButtonHomeCard; if no callback is passed, a click does nothing.
 */
package com.solleto.home.compose

import androidx.compose.runtime.Composable

class WebCamCard {

    @Composable
    fun WebCamCardCompose(buttonName: String, onClickCallback: () -> Unit = {}) {
        ButtonHomeCard(buttonName, onClickCallback)
    }
}
