/*
 * Draws a settings row with a label on the left and, on the right, either a progress spinner or a
 * switch, depending on the opt-in state the view model publishes. LeaderBoardOptInComposeView
 * collects two flows from the view model. The opt-in state picks the spinner or the switch, and an
 * error event opens a generic error dialog once per new event. Flipping the switch passes the new
 * value straight to leaderBoardOptInSwitched. The switch holds no state of its own, so its
 * position changes only when the view model publishes a new Success value.
 */
package com.io.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.solleto.corecompose.AppTheme
import com.solleto.corecompose.ComposeUtils
import com.io.viewmodel.LeaderBoardOptInState
import com.io.viewmodel.LeaderBoardOptInViewModel
import com.io.wearlynxtracking.R

class ProfilePublicLeaderBoardOptIn {

    @Composable
    fun LeaderBoardOptInComposeView(model: LeaderBoardOptInViewModel = viewModel()) {
        // collectAsState recomposes this function on each new emission, which is what swaps the
        // spinner for the switch.
        val leaderBoardOptInOutState by model.leaderBoardOptInOutStateFlow.collectAsState()
        val showError by model.showErrorValueFlow.collectAsState()

        // The event is read once per new value and the result is kept across recompositions; the
        // dialog is composed only when it was true.
        val showErrorDialog = remember(showError) { showError.getContentIfNotHandled() == true }
        if (showErrorDialog) {
            // Keyed by the event, so a later error opens the dialog again after one was dismissed.
            key(showError) {
                ComposeUtils.GenericErrorDialog(
                    titleText = R.string.leaderboard_opt_in_out_error_message,
                    confirmButtonText = R.string.ok
                )
            }
        }

        Divider(
            color = AppTheme.colorLightHighlight
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(55.dp)
                .background(MaterialTheme.colors.surface),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.public_leaderboard_opt_in_toggle),
                modifier = Modifier.padding(start = 16.dp),
                color = AppTheme.navColor,
                fontSize = 14.sp,
            )
            // fillMaxSize takes the rest of the row's width and its 55dp height, and CenterEnd
            // pins the spinner or switch to the right edge.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp),
                contentAlignment = Alignment.CenterEnd
            ) {
                // Any state other than Loading or Success leaves the box empty.
                when (leaderBoardOptInOutState) {
                    is LeaderBoardOptInState.Loading -> {
                        // Padding comes after size, so the 16dp end padding sits inside the 40dp
                        // box and leaves a 24dp-wide area for the indicator.
                        CircularProgressIndicator(
                            modifier = Modifier
                                .size(40.dp)
                                .padding(end = 16.dp),
                        )
                    }
                    is LeaderBoardOptInState.Success -> {
                        // The cast is needed because a `by`-delegated local cannot be smart-cast,
                        // even inside the matching `when` branch.
                        val initialChecked = (leaderBoardOptInOutState as LeaderBoardOptInState.Success).checked
                        // A tap reports the requested value, for example false while the switch
                        // shows true. The switch keeps its old position until the state flow emits
                        // a new Success.
                        ShowToggle(initialChecked, model::leaderBoardOptInSwitched)
                    }
                }
            }
        }

        Divider(
            color = AppTheme.colorLightHighlight
        )
    }


    /**
     * The switch is controlled: it draws exactly initialChecked and forwards taps without updating
     * itself. The thumb is the background colour in both states, so only the track colour marks
     * checked versus unchecked. checkedTrackAlpha 1f shows the checked track at full opacity
     * instead of the library's reduced default alpha.
     */
    @Composable
    private fun ShowToggle(initialChecked: Boolean, onCheckedChange: (checked: Boolean) -> Unit) {
        Switch(
            checked = initialChecked,
            onCheckedChange = onCheckedChange,
            colors = SwitchDefaults.colors(
                checkedThumbColor = MaterialTheme.colors.background,
                checkedTrackColor = AppTheme.navColor,
                checkedTrackAlpha = 1f,
                uncheckedThumbColor = MaterialTheme.colors.background,
                uncheckedTrackColor = AppTheme.colorDarkHighlight
            )
        )
    }
}
