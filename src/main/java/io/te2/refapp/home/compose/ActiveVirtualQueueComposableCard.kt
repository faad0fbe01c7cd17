/*
 * Renders one home-screen card for a virtual queue reservation and picks the label, colour and
 * clickability of its status pill from the reservation config and two countdown flows. The caller
 * passes functions that map the reservation's use-by and enter time strings to StateFlows of
 * remaining milliseconds, and collecting them recomposes the card each time a flow emits. The
 * status rules run top to bottom during composition and write three remembered state holders. The
 * layout below then reads those holders for the row background, the pill and whether a click
 * reaches onClick.
 */
package io.te2.refapp.home.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solleto.home.model.HomeActiveVirtualQueueConfig
import com.renvodex.te2.core.util.TimeUtils

import io.te2.refapp.R
import io.te2.refapp.home.ActiveVirtualQueuePreviewProvider

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The class holds no state and only groups the composable, so callers invoke it on an instance.
 */
class ActiveVirtualQueueComposableCard {

    /**
     * The callbacks default to flows fixed at 0 and a no-op click. With only a config passed, a
     * reservation that is neither on hold nor in the redeemable case without a use-by time is
     * shown as expired and disabled, because both countdowns read 0.
     */
    @Composable
    fun ActiveVirtualQueueComposable(
        @PreviewParameter(ActiveVirtualQueuePreviewProvider::class) config: HomeActiveVirtualQueueConfig,
        useByTimeFlow: (String) -> StateFlow<Long> = { MutableStateFlow(0) },
        enterTimeFlow: (String) -> StateFlow<Long> = { MutableStateFlow(0) },
        onClick: (HomeActiveVirtualQueueConfig) -> Unit = {}
    ) {
        val useByTime = config.reservations.useByTime
        // This is the remaining use-by time in milliseconds: exactly 0 is treated as expired, and
        // 1 to 900000 is the short countdown window below.
        val useByTimeValue: Long = useByTimeFlow(useByTime).collectAsState().value
        val idx = config.reservations.guestCount.toString()
        // These holders are remembered across recompositions, and the branches below overwrite
        // them while composing; buttonEnabled is only ever set to false in this function.
        val buttonText = remember { mutableStateOf("") }
        val buttonColor = remember { mutableStateOf(Color(R.color.queueingColor)) }
        val buttonEnabled = remember { mutableStateOf(true) }

        val enterTime = config.reservations.enterTime
        // The sign of this value picks the branch below: a negative value leads to the use-by
        // rules, and anything else leads to the enter-time countdown.
        val millisInFuture = TimeUtils.getMillisInFuture(enterTime)
        // More than one guest selects the plural string, and both strings take guestCount as text,
        // so 3 guests gives the plural form with "3".
        val usageTime = if (config.reservations.guestCount > 1) {
            stringResource(id = R.string.home_your_virtual_guests, idx)
        } else {
            stringResource(id = R.string.home_your_virtual_guest, idx)
        }
        val virtualQueueText = stringResource(
            id = R.string.queueing_reservation_guests_for_ride,
                                    usageTime,
                                    config.reservations.productDescription)

        // Being on hold overrides both countdowns, so neither flow's value changes the label or
        // colour in this case.
        if (config.reservations.isQueueingStateOnHold) {
            buttonText.value = stringResource(id = com.renvodex.android.te2.maps.R.string.virtual_queue_on_hold_value_label)
            buttonColor.value = colorResource(id = R.color.queueingWarningColor)
        } else {
            // changing default button text
            if (useByTime.isEmpty() && !config.reservations.isCancellable) {
                // A reservation with no use-by time that cannot be cancelled is shown as
                // redeemable with no countdown at all.
                buttonText.value = stringResource(id = com.renvodex.android.te2.maps.R.string.virtual_queue_redeemable_reservation_value_label)
                buttonColor.value = colorResource(id = R.color.queueingColor)
            } else {
                if (millisInFuture < 0) {
                    buttonColor.value = colorResource(id = R.color.queueingColor)
                    buttonText.value = stringResource(id = R.string.virtual_queue_redeemable_reservation_value_label)
                    // 900000 ms is 15 minutes, so the countdown and warning colour appear only in
                    // the last quarter hour. Larger or negative values keep the redeemable label
                    // set just above.
                    if (useByTimeValue in 1..900000) {
                        //handle use by countdown
                        val builder = StringBuilder()
                        // Whole minutes are taken first, and the leftover milliseconds then become
                        // seconds: 754000 ms gives 12 minutes with 34000 ms left, which is 34
                        // seconds, so the text reads "12:34".
                        var useByTimeInMins = TimeUnit.MILLISECONDS.toMinutes(useByTimeValue)
                        val useByTimeInSecs = useByTimeValue - TimeUnit.MINUTES.toMillis(useByTimeInMins)
                        // Zero padding keeps each part at two digits, so 5 minutes and 7 seconds
                        // shows as "05:07".
                        if (useByTimeInMins < 10)
                            builder.append('0')
                        builder.append(useByTimeInMins).append(':')

                        // The minutes variable is reused here to hold the seconds part of the
                        // countdown.
                        useByTimeInMins = TimeUnit.MILLISECONDS.toSeconds(useByTimeInSecs)

                        if (useByTimeInMins < 10)
                            builder.append('0')
                        builder.append(useByTimeInMins)

                        buttonText.value = stringResource(id = R.string.virtual_queue_expiring_reservation_value_label, builder.toString())
                        buttonColor.value = colorResource(id = R.color.queueingWarningColor)
                    } else if (useByTimeValue == 0L) {
                        // Exactly 0 marks the reservation expired: the row turns error-coloured
                        // and stops reacting to clicks.
                        buttonText.value = stringResource(id = R.string.virtual_queue_expired_reservation_value_label)
                        buttonColor.value = colorResource(id = R.color.colorError)
                        buttonEnabled.value = false
                    }
                } else {
                    buttonColor.value = colorResource(id = R.color.queueingColor)
                    // The enter-time flow is only collected while this branch runs, that is while
                    // getMillisInFuture is not negative.
                    val remainingEnterTime = enterTimeFlow(config.reservations.enterTime).collectAsState().value

                    if (remainingEnterTime > 0) {
                        val builder = StringBuilder()
                        // Hours are split off first and printed only when non-zero, which gives
                        // h:mm:ss or mm:ss. For example, 3725000 ms is 1 hour, 2 minutes and 5
                        // seconds and shows "1:02:05", while 125000 ms shows "02:05".
                        var enterTimeInMins = TimeUnit.MILLISECONDS.toHours(remainingEnterTime)
                        val enterTimeInMs = remainingEnterTime - TimeUnit.HOURS.toMillis(enterTimeInMins)
                        if (enterTimeInMins > 0)
                            builder.append(enterTimeInMins).append(':')

                        enterTimeInMins = TimeUnit.MILLISECONDS.toMinutes(enterTimeInMs)
                        val enterTimeInSecs = enterTimeInMs - TimeUnit.MINUTES.toMillis(enterTimeInMins)

                        if (enterTimeInMins < 10)
                            builder.append('0')
                        builder.append(enterTimeInMins).append(':')

                        // The seconds come from the remainder after hours and minutes have been
                        // taken, so this value always falls between 0 and 59.
                        val enterTimeInMinSecs = TimeUnit.MILLISECONDS.toSeconds(enterTimeInSecs)


                        if (enterTimeInMinSecs < 10)
                            builder.append('0')
                        builder.append(enterTimeInMinSecs)

                        buttonText.value = stringResource(id = R.string.virtual_queue_active_reservation_value_label, builder.toString())
                    } else if (useByTimeValue <= 0) {
                        // Once the enter countdown has run out, the use-by value decides: a
                        // negative value shows the reservation as redeemable, and 0 replaces that
                        // label with the expired state.
                        buttonText.value = stringResource(id = R.string.virtual_queue_redeemable_reservation_value_label)
                        if (useByTimeValue == 0L) {
                            buttonText.value = stringResource(id = R.string.virtual_queue_expired_reservation_value_label)
                            buttonColor.value = colorResource(id = R.color.colorError)
                            buttonEnabled.value = false
                        }
                    }
                }
            }
        }

        // Card Layout
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 2.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(buttonColor.value)
                .clickable(enabled = buttonEnabled.value) { onClick(config) },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Weight 1f gives the text column all the width the icon box leaves, which pushes the
            // icon to the end of the row.
            Column(
                modifier = Modifier
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The point-of-interest name is the first line and is drawn in the theme's
                // onPrimary colour over the status-coloured row.
                Text(
                    text = config.reservations.poiName,
                    modifier = Modifier.padding(start = 16.dp, top = 14.dp, end = 0.dp, bottom = 6.dp),
                    color = MaterialTheme.colors.onPrimary,
                    fontSize = 16.sp
                )

                // Half alpha dims the guest and product line under the name.
                Text(
                    text = virtualQueueText,
                    modifier = Modifier.padding(start = 16.dp, top = 2.dp, end = 16.dp, bottom = 2.dp),
                    color = MaterialTheme.colors.onPrimary.copy(alpha = 0.5f),
                    fontSize = 14.sp
                )

                // The pill uses the same colour as the row background, so only its white border
                // and label set it apart; the minimum width keeps short labels from shrinking it.
                Card(
                    modifier = Modifier
                        .padding(start = 16.dp, top = 12.dp, end = 0.dp, bottom = 16.dp)
                        .widthIn(min = 100.dp),
                    shape = RoundedCornerShape(30.dp),
                    backgroundColor = buttonColor.value,
                    border = BorderStroke(2.dp, Color.White)
                ) {
                    // The status label is uppercased here, so the chosen string resource appears
                    // in capitals whatever case it is written in.
                    Text(
                        text = buttonText.value.uppercase(),
                        modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
                        color = MaterialTheme.colors.onPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                }
            }
            Box(
                modifier = Modifier.padding(end = 16.dp),
                contentAlignment = Alignment.CenterEnd,
            ) {
                // Lowercasing makes the match ignore case: any description containing "virtual
                // queue" gets the virtual queue logo, and every other description gets the fast
                // track icon.
                val productDescription = config.reservations.productDescription.lowercase()
                // The icon has no content description, so accessibility services skip it and rely
                // on the text beside it.
                Image(
                    modifier = Modifier
                        .size(40.dp),
                    painter = painterResource(
                        id = if (productDescription.contains("virtual queue")) {
                            R.drawable.ic_vq_logo_white
                        } else {
                            R.drawable.ic_fasttrack_24
                        }
                    ),
                    contentDescription = null
                )
            }
        }
    }
}
