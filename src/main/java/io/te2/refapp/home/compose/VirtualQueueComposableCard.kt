/*
 * Draws the home-screen virtual queue card from a HomeVirtualQueueConfig, using the config's
 * status, a string resource id, as the state that drives the whole layout. That status picks the
 * pill's label, its opacity, whether the card responds to taps and whether an add-tickets banner
 * appears. The site-down status hides everything. Taps on the card and on the pill go to
 * virtualQueueClick, and taps on the banner go to addTicketsClick. Both callbacks default to
 * no-ops, so a preview can call the composable with only a config.
 */
package io.te2.refapp.home.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solleto.corecompose.ComposeUtils
import com.solleto.home.model.HomeVirtualQueueConfig
import io.te2.refapp.R
import io.te2.refapp.home.VirtualQueuePreviewParameterProvider
import java.util.Locale

/**
 * Holder class with no state of its own, so callers need an instance to reach the composable.
 */
class VirtualQueueComposableCard {
    
    /**
     * The same status id serves as a state marker, through the when branches and equality checks,
     * and as the text to show. Any id without its own branch is simply resolved and displayed.
     */
    @Composable
    fun VirtualQueueComposable(
        @PreviewParameter(VirtualQueuePreviewParameterProvider::class) config: HomeVirtualQueueConfig,
        virtualQueueClick: () -> Unit = {},
        addTicketsClick: () -> Unit = {},
    ) {
        val statusUi = config.status
        // True only when both hold. With status enter_park and the flag false, the card still
        // shows dimmed but no banner appears below it.
        val displayAddTicketSuggestion =
            statusUi == R.string.home_virtual_queue_enter_park
                    && config.showVirtualQueueAddTicketsHomeCTA
    
        // Plain var set inside the when while composing, not remembered state, so it is recomputed
        // on every recomposition. It drops to 0.5 only for closed and enter_park.
        var statusAlpha = 1f
        val statusText = when (statusUi) {
            R.string.closed -> {
                statusAlpha = 0.5f
                stringResource(R.string.closed)
            }
            R.string.home_virtual_queue_enter_park -> {
                statusAlpha = 0.5f
                stringResource(R.string.home_virtual_queue_enter_park)
            }
            // Loading needs no text because the pill draws a progress spinner in this state. The
            // empty string is never shown.
            R.string.loading -> {
                ""
            }
            else -> {
                // Fallback for every other status. config.status must be a valid string resource
                // id, or stringResource fails.
                stringResource(config.status)
            }
        }
    
        // If site is down, we will not display the virtual queue card
        if (statusUi != R.string.home_virtual_queue_site_down) {
            // Outer column stacks the queue card and the optional banner, so the banner sits
            // directly beneath the card.
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Clip comes before background and clickable, so the fill and the touch ripple
                // both stay inside the 4dp rounded corners. Tapping is switched off only in the
                // enter_park state. For example, a closed queue stays tappable but dimmed.
                Column(
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 2.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(color = colorResource(id = R.color.queueingColor))
                        .fillMaxWidth()
                        .clickable(
                            onClick = {
                                virtualQueueClick()
                            },
                            enabled = statusUi != R.string.home_virtual_queue_enter_park
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Title and description never change with status. Only the pill below reflects
                    // the state.
                    Text(
                        modifier = Modifier
                            .padding(start = 16.dp, top = 14.dp, bottom = 6.dp),
                        fontSize = 16.sp,
                        text = stringResource(R.string.home_virtual_queue_title),
                        color = MaterialTheme.colors.onPrimary,
                    )
                    Text(
                        modifier = Modifier
                            .padding(start = 16.dp, end = 16.dp, top = 2.dp, bottom = 2.dp),
                        fontSize = 14.sp,
                        text = stringResource(R.string.home_virtual_queue_desc),
                        color = MaterialTheme.colors.onPrimary,
                    )
                    // Status pill. It has the same click target and enabled rule as the card.
                    // widthIn(min = 100.dp) keeps it at least that wide whether it holds the
                    // spinner or a short label. The 30dp clip rounds it into a capsule and also
                    // bounds its ripple and background.
                    Box(modifier = Modifier
                        .padding(
                            start = 16.dp,
                            top = 8.dp,
                            bottom = 16.dp
                        )
                        .widthIn(min = 100.dp)
                        .clip(RoundedCornerShape(30.dp))
                        .clickable(
                            onClick = {
                                virtualQueueClick()
                            },
                            enabled = statusUi != R.string.home_virtual_queue_enter_park
                        )
                        .background(color = ComposeUtils.getColorAttribute(
                            R.attr.backgroundCardColor,
                            colorResource(id = R.color.colorCard)
                        )),
                        contentAlignment = Alignment.Center
                    ) {
                        when (statusUi) {
                            // Spinner replaces the label while loading, which is why statusText is
                            // empty in that branch.
                            R.string.loading -> {
                                CircularProgressIndicator(
                                    modifier = Modifier
                                        .padding(start = 14.dp, end = 14.dp, top = 2.dp, bottom = 2.dp),
                                    color = colorResource(id = R.color.queueingColor)
                                )
                            }
                            else -> {
                                // Locale.ROOT keeps the uppercasing the same whatever the device
                                // language, so a closed status renders as the upper-case form of
                                // the closed string at 0.5 alpha.
                                Text(
                                    modifier = Modifier
                                        .padding(
                                            start = 14.dp,
                                            end = 14.dp,
                                            top = 6.dp,
                                            bottom = 6.dp
                                        )
                                        .alpha(statusAlpha),
                                    fontWeight = FontWeight.Bold,
                                    text = statusText.uppercase(Locale.ROOT),
                                    color = colorResource(id = R.color.queueingColor)
                                )
                            }
                        }
                    }
                }
    
                if (displayAddTicketSuggestion) {
                    // The banner is the only route to addTicketsClick. It has no child content,
                    // and its test tag lets UI tests find it when the enter_park and flag
                    // conditions both hold.
                    Card(
                        onClick = {
                            addTicketsClick()
                        },
                        shape = MaterialTheme.shapes.medium,
                        backgroundColor = ComposeUtils.getColorAttribute(
                            R.attr.backgroundCardColor,
                            colorResource(id = R.color.colorCard)
                        ),
                        elevation = dimensionResource(id = R.dimen.card_elevation),
                        modifier = Modifier
                            .padding(start = 16.dp, end = 16.dp, top = 4.dp, bottom = 2.dp)
                            .fillMaxWidth()
                            .testTag("Banner To Add Tickets")
                    ) { }
                }
            }
        }
    }
}
