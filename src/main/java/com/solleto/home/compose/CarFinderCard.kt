package com.solleto.home.compose

import androidx.compose.runtime.Composable

class CarFinderCard {

    @Composable
    fun composeCarFinderCard(buttonName: String, onClickCallback: () -> Unit = {}) {
        ButtonHomeCard(buttonName, onClickCallback)
    }
}
