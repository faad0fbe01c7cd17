/*
 * Renders a home-screen card that summarizes lift, trail and activity status from a
 * HomeLiftTrailsState. The public entry point wraps the content in MdcTheme so Material components
 * take their colors from the app's theme. The content then picks a body for the state under a
 * shared header row: a spinner while loading, one count row per item on success, or a network
 * error message on failure. Each count row draws a bold open/total fraction in a fixed-width box,
 * followed by its label.
 */
package io.te2.refapp.home.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.solleto.corecompose.ComposeUtils
import com.solleto.home.R
import com.solleto.home.compose.DrawChevronAtEndOfRow
import com.solleto.home.compose.StartStaticImageWithTint
import com.solleto.home.model.HomeLiftTrailsState
import com.google.accompanist.themeadapter.material.MdcTheme

import io.te2.refapp.home.LiftTrailsPreviewParameterProvider

class LiftTrailsActivitiesCard {

    /**
     * The PreviewParameter annotation lets tooling previews feed sample states from
     * LiftTrailsPreviewParameterProvider; onClick defaults to a no-op for previews and callers
     * that need no navigation.
     */
    @Composable
    fun LiftTrailActCard(
        @PreviewParameter(LiftTrailsPreviewParameterProvider::class)
        input: HomeLiftTrailsState,
        onClick: () -> Unit = {}
    ) {
        MdcTheme {
            LiftTrailActCardContent(homeLTSection = input, onClick = onClick)
        }
    }

    /**
     * The status row, then one open/total row per lift, trail and activity count; only a loaded
     * card is clickable and shows the chevron.
     */
    @Composable
    private fun LiftTrailActCardContent(homeLTSection: HomeLiftTrailsState, onClick: () -> Unit) {
        // The safe cast gives null for Loading and Failure, so this one value drives both the
        // click handler and the chevron.
        val success = homeLTSection as? HomeLiftTrailsState.Success
        var modifier = Modifier.fillMaxWidth().padding(16.dp, 8.dp)
        // Tapping a loading or failed card does nothing because clickable is only added here.
        if (success != null) modifier = modifier.clickable { onClick() }
        Card(modifier = modifier) {
            Column {
                LTAStatusTopRow(showChevron = success != null)
                when (homeLTSection) {
                    is HomeLiftTrailsState.Loading -> CircularProgressIndicator(modifier = Modifier.padding(16.dp))
                    is HomeLiftTrailsState.Success -> homeLTSection.homeLiftTrailsConfig.liftTrailActivities.forEach {
                        // Passes open as the highlighted count and total as the denominator, so
                        // open "5" and total "12" render as "5/12".
                        LtaRow(it.open, it.total, it.label)
                    }
                    is HomeLiftTrailsState.Failure -> Text(text = stringResource(id = R.string.network_error), modifier = Modifier.padding(16.dp))
                }
            }
        }
    }

    @Composable
    internal fun LTAStatusTopRow(showChevron: Boolean) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            StartStaticImageWithTint(resId = R.drawable.ic_mountain_24)
            Text(
                text = stringResource(id = R.string.lifts_trails_status)
            )
            if (showChevron) {
                DrawChevronAtEndOfRow()
            }
        }
    }

    @Composable
    internal fun LtaRow(thisMany: String, outOf: String, label: String) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // The fixed 100dp width keeps every label starting at the same horizontal position,
            // whether the fraction is "3/9" or "120/145".
            Box(modifier = Modifier.width(100.dp)) {
                Text(
                    text = buildLTNumberAnnotatedString(thisMany, outOf),
                    modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 8.dp, bottom = 8.dp),
                )
            }
            Text(
                text = label
            )
        }
    }

    @Composable
    private fun buildLTNumberAnnotatedString(thisMany: String, outOf: String): AnnotatedString =
        buildAnnotatedString {
            // The first span is colored through ComposeUtils.getColorAttribute with the
            // textColorNav attribute, and colorPrimary is passed as the second argument.
            withStyle(
                style = SpanStyle(
                    color = ComposeUtils.getColorAttribute(
                        R.attr.textColorNav,
                        colorResource(id = R.color.colorPrimary)
                    ), fontWeight = FontWeight.Bold
                )
            ) {
                append(thisMany)
            }

            // The denominator span uses a hard-coded color rather than a theme value, so it does
            // not follow theme changes.
            withStyle(
                style = SpanStyle(
                    color = Color(0xFF252525),
                    fontWeight = FontWeight.Bold
                )
            ) {
                // The slash is added here, so callers pass bare counts and must not include a
                // separator themselves.
                append("/$outOf")
            }
        }

}
