/*
 * Draws a park opening-hours card by switching on an OpeningHoursState: a spinner while loading, a
 * two-line "not available" message on failure or an empty list, and otherwise one or all hour
 * rows. The caller owns the expanded flag: taps go out through onToggleHours, and the new value
 * comes back in as isExpanded.
 */
package io.te2.refapp.home.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.solleto.home.model.OpeningHoursState
import com.google.accompanist.themeadapter.material.MdcTheme
import io.te2.refapp.R
import io.te2.refapp.home.HoursPreviewParameterProvider
import java.util.Locale

class OpeningHoursCard {

    private fun isSpanish(): Boolean {
        val systemLocale = Locale.getDefault().toString()
        return systemLocale.startsWith("es")
    }

    @Composable
    fun OpenHoursCard(
            @PreviewParameter(HoursPreviewParameterProvider::class) input: OpeningHoursState,
            isExpanded: Boolean = false,
            onToggleHours: () -> Unit = {},
    ) {
        // MdcTheme applies the Material theme of the hosting Context, so the card's colours and
        // type follow the app's theme.
        MdcTheme {
            OpenHoursCardContent(onToggleHours, input, isExpanded)
        }
    }

    /**
     * Today's hours: the first entry, or every entry when expanded; a tap toggles the list.
     */
    @Composable
    private fun OpenHoursCardContent(onToggleHours: () -> Unit, input: OpeningHoursState, isExpanded: Boolean) {
        // The whole card is clickable, so a tap anywhere calls onToggleHours. The card keeps no
        // state of its own.
        Card(modifier = Modifier.fillMaxWidth().padding(16.dp, 8.dp).clickable { onToggleHours() }) {
            Column(modifier = Modifier.padding(16.dp)) {
                Text(text = stringResource(id = R.string.park_hours_title), fontWeight = FontWeight.Bold)
                when (input) {
                    is OpeningHoursState.Loading -> CircularProgressIndicator()
                    is OpeningHoursState.Failure -> displayError()
                    is OpeningHoursState.Success -> {
                        // With an empty list the error shows and the take loop below runs over
                        // nothing, so the error is all that appears.
                        if (input.hoursItems.isEmpty()) displayError()
                        // When collapsed, only the first entry shows: 7 items give 1 row, and
                        // expanded they give all 7.
                        input.hoursItems.take(if (isExpanded) input.hoursItems.size else 1).forEach {
                            Text(text = "${it.label}: ${it.statusLabel}")
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun displayError() {
        // Both lines stack inside the caller's Column.
        Text(text = stringResource(id = R.string.home_hours_not_available_label))
        Text(text = stringResource(id = R.string.home_hours_not_available_message))
    }
}
