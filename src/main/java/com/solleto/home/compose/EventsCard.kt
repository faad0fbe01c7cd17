package com.solleto.home.compose

import androidx.compose.runtime.Composable

class EventsCard {

    @Composable
    fun composeEventsListCard(buttonName: String, onClickCallback: () -> Unit = {}) {
        ButtonHomeCard(buttonName, onClickCallback)
    }
}
