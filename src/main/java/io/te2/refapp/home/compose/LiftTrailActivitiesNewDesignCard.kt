/*
 * Renders a home-screen card that summarises open versus total counts for a list of labelled
 * entries taken from a HomeLiftTrailsState. LiftTrailActivitiesCard picks what to draw from the
 * state: nothing on Failure, a spinner on Loading, and a row of entries on Success. Each visible
 * entry is handed to LtaRow, which draws an icon, a styled "open/total" number and the label. The
 * number's two-part styling comes from buildLTNumberAnnotatedString.
 */
package io.te2.refapp.home.compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solleto.corecompose.ComposeUtils
import com.solleto.home.R
import com.solleto.home.model.HomeLiftTrailsState
import com.google.accompanist.themeadapter.material.MdcTheme

class LiftTrailActivitiesNewDesignCard {
    @Composable
    fun LiftTrailActivitiesCard(input: HomeLiftTrailsState, onClickCallback: () -> Unit = {}) {
        // On Failure the composable returns before emitting anything, so no card, padding or
        // placeholder takes up space on the screen.
        when (input) {
            is HomeLiftTrailsState.Failure -> {
                return
            }
            else -> {}
        }

        // MdcTheme builds the Compose MaterialTheme from the host's Material Components theme, so
        // Card and Text below pick up those colours and typography.
        MdcTheme {
            var modifier =
                Modifier.padding(16.dp, 8.dp, 16.dp, 8.dp).wrapContentHeight().fillMaxWidth()
            // Only the Success state makes the card clickable; a loading card ignores taps, so
            // onClickCallback cannot fire before data exists.
            if (input is HomeLiftTrailsState.Success) {
                modifier = modifier.clickable { onClickCallback() }
            }
            Card(
                modifier = modifier,
                shape = RoundedCornerShape(14.dp),
                backgroundColor = ComposeUtils.getColorAttribute(
                    R.attr.backgroundCardColor,
                    colorResource(id = R.color.colorCard)
                ),
                elevation = dimensionResource(id = R.dimen.card_elevation)
            ) {
                Row(modifier = Modifier.fillMaxWidth().padding(16.dp, 8.dp, 16.dp, 2.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top) {

                    // Failure has already returned above, so this branch sees Loading, Success or
                    // any other subtype; other subtypes leave the card with an empty row.
                    when (input) {
                        is HomeLiftTrailsState.Loading -> {
                            Box(
                                contentAlignment = Alignment.Center, modifier = Modifier.fillMaxWidth()
                            ) {
                                CircularProgressIndicator(modifier = Modifier.padding(16.dp))
                            }
                        }
                        is HomeLiftTrailsState.Success -> {
                            val liftTrailActivities =
                                input.homeLiftTrailsConfig.liftTrailActivities
                            // Entries without a usable total are not shown
                            for ((index, lta) in liftTrailActivities.filter { it.total != "0" && it.total != "-" }.withIndex()) {
                                // The index counts only entries that passed the filter, so spacers
                                // appear only between shown entries. If the first entry has total
                                // "0", the next one becomes index 0 and gets no leading spacer.
                                if (index != 0) {
                                    Spacer(modifier = Modifier.fillMaxHeight().width(40.dp))
                                }
                                // The label is lowercased before matching, so "Lifts" and "LIFTS"
                                // both pick the gondola icon. Any unrecognised label also falls
                                // back to the gondola icon.
                                val image = when (lta.label.lowercase()) {
                                    "lifts" -> R.drawable.ic_gondola_white
                                    "trails" -> R.drawable.ic_trails_white
                                    "activities" -> R.drawable.ic_hike_white
                                    else -> R.drawable.ic_gondola_white
                                }
                                // Open, total and label are passed through unchanged as strings,
                                // so no numeric parsing or validation happens on the way to
                                // display.
                                LtaRow(lta.open, lta.total, lta.label, image)
                            }
                        }
                        else -> {}
                    }

                }
            }
        }

    }

    /**
     * Stacks a 56dp circular icon, the combined count and the label in a centred column; each
     * parameter has a default, so the row can be called with no arguments.
     */
    @Composable
    fun LtaRow(open: String = "45", total: String = "50", label: String = "Lift", @DrawableRes image: Int = R.drawable.ic_trails_white) {
        Column(modifier = Modifier.padding(top = 24.dp, bottom = 24.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            Box(
                Modifier.size(56.dp).clip(CircleShape).background(ComposeUtils.getColorAttribute(R.attr.colorPrimary, colorResource(R.color.colorPrimary))),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(id = image),
                    contentDescription = "avatar",
                    modifier = Modifier.size(32.dp),
                    contentScale = ContentScale.Crop
                )
            }
            // For open "45" and total "50" this yields the text "45/50", with the two parts styled
            // differently.
            val number = buildLTNumberAnnotatedString(open, total)
            // The fixed 70dp width keeps count columns aligned across entries; longer numbers wrap
            // inside that width instead of widening the row.
            Text(
                text = number,
                modifier = Modifier.width(70.dp).padding(top = 8.dp, bottom = 8.dp),
                textAlign = TextAlign.Center
            )
            Text(
                text = label,
                modifier = Modifier.wrapContentWidth(),
                color = ComposeUtils.getColorAttribute(R.attr.textTertiary, colorResource(R.color.textTertiary)),
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
        }
    }

    @Composable
    private fun buildLTNumberAnnotatedString(open: String = "45", total: String = "50"): AnnotatedString =
        buildAnnotatedString {
            withStyle(
                style = SpanStyle(
                    color = ComposeUtils.getColorAttribute(R.attr.colorPrimary, colorResource(R.color.colorPrimary)),
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold
                )
            ) {
                append(open)
            }
            withStyle(
                style = SpanStyle(
                    color = ComposeUtils.getColorAttribute(R.attr.textTertiary, colorResource(R.color.textTertiary)),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Normal
                )
            ) {
                // The slash is added here rather than by callers, so LtaRow passes the raw total.
                // For total "30" this span reads "/30".
                append("/${total}")
            }
        }
}
