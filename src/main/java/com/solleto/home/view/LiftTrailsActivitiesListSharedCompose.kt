/*
 * Compose pieces for a list of lifts, trails and activities: status and trailing icons, a
 * wait-time badge, item rows, a loading placeholder, an error message, a last-updated bar with a
 * filter button, an empty-filter page and area group headers. They are member composables of one
 * class with no state, so callers need an instance, and every value comes from parameters, theme
 * colors or resources. The item row and the group header pass their inputs, plus this instance, to
 * LiftTrailActivityItemRowContent and MountainAreaGroupHeaderContent. A filter click callback
 * travels from NoResultForFilterPage through LastUpdatedTimeCard and FilterIconAtTheEnd down to
 * FilterIcon.
 */
package com.solleto.home.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.BadgedBox
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.solleto.corecompose.AppTheme
import com.solleto.home.R
import com.solleto.home.model.Status
import timber.log.Timber

/**
 * Has no fields or constructor parameters, so any instance renders the same output.
 */
class LiftTrailsActivitiesListSharedCompose {

    @Composable
    fun StatusIconAtBeginningOfRow(status: Status? = Status.OPEN, color: String? = "") {
        // A null color means no tint. A string that parseColor rejects throws; the catch logs it
        // through Timber and draws the icon untinted rather than failing composition. A valid
        // value such as "#FF0000" tints the icon red.
        val tint: ColorFilter? = if (color != null) {
            try {
                ColorFilter.tint(Color(android.graphics.Color.parseColor(color)))
            } catch (e: Exception) {
                Timber.e(e)
                null
            }
        } else {
            null
        }
        // Null and any status other than the three listed fall through to the blank icon.
        val icon = when (status) {
            Status.OPEN -> R.drawable.ic_green_check
            Status.CLOSED -> R.drawable.ic_status_closed
            Status.HOLD -> R.drawable.ic_status_hold
            else -> R.drawable.ic_blank_status
        }
        // The 24dp icon plus its 16dp end padding is 40dp wide and aligned to the end of the 56dp
        // box, so the icon spans 16dp to 40dp from the box's start edge.
        Box(Modifier.width(56.dp).height(56.dp), contentAlignment = Alignment.CenterEnd) {
            Image(
                painter = painterResource(icon),
                modifier = Modifier.padding(end = 16.dp).height(24.dp).width(24.dp),
                contentDescription = null,
                colorFilter = tint
            )
        }
    }


    @Composable
    fun IconAtEndOfRow(
        url: String? = null, size: Dp, alpha: Float = 1.0f
    ) {
        Box {
            val context = LocalContext.current
            // Alpha comes first in the chain, so the whole image fades. Size is applied inside the
            // end padding, so a 32dp icon takes 48dp of width.
            AsyncImage(
                modifier = Modifier.alpha(alpha).padding(end = 16.dp)
                    .size(size),
                model = ImageRequest.Builder(context).data(url).build(),
                contentDescription = null,
            )
        }
    }


    @Composable
    fun WaitTimeIcon(text: String = "") {
        Box(

        ) {
            Column(
                modifier = Modifier.padding(8.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The icon uses the default content tint, while the text below is fixed black
                // whatever the theme.
                Icon(
                    painter = painterResource(R.drawable.ic_wait_time),
                    contentDescription = "Wait time icon"
                )
                Text(
                    text = text, color = Color.Black, fontSize = 10.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
    }


    @Composable
    fun LiftTrailActivityItemRow(
        status: Status? = Status.CLOSED,
        title: String? = null,
        category: String? = "Lift / Trail / Activity",
        subtitle: String? = "",
        waitTime: String? = null,
        iconSize: Dp = 32.dp,
        trailingImageUrl: String? = null,
        showIcon: Boolean? = false,
        showChevron: Boolean? = false,
        statusText: String? = "",
    ) {
        Surface {
            // Arguments are positional, and their order differs from this function's own parameter
            // order, so it must match the helper's signature exactly.
            LiftTrailActivityItemRowContent(
                status,
                waitTime,
                subtitle,
                this@LiftTrailsActivitiesListSharedCompose,
                title,
                category,
                statusText,
                showIcon,
                showChevron,
                trailingImageUrl,
                iconSize
            )
        }
    }


    @Composable
    fun NameToDisplayText(
        nameToDisplay: String, alpha: Float = 1.0f
    ) {
        // Alpha scales the theme's onSurface color, so callers can dim a name without changing its
        // hue.
        Text(
            nameToDisplay,
            modifier = Modifier.padding(end = 8.dp),
            color = MaterialTheme.colors.onSurface.copy(alpha = alpha),
            fontSize = 16.sp
        )
    }


    @Composable
    fun SubTitleText(s: String?, alpha: Float = 1.0f) {
        // A null subtitle renders as empty text. The padding reads start 0, top 4, end 8, bottom
        // 8, and copy's first argument is alpha.
        Text(
            s ?: "",
            modifier = Modifier.padding(start = 0.dp, 4.dp, 8.dp, 8.dp),
            color = AppTheme.textTertiaryColor.copy(alpha),
            fontSize = 14.sp
        )
    }


    @Composable
    fun LoadingScreen() {
        LazyColumn {
            // Four entries give four placeholder rows; values run from -1 to 2 while indexes run
            // from 0 to 3, and both go to LoadingScreenItem together with the whole list.
            val list = listOf(-1, 0, 1, 2)
            itemsIndexed(list) { index, it ->
                LoadingScreenItem(list, index, it)
            }
        }

    }

    @Composable
    fun ShowError() {
        Text(
            text = stringResource(R.string.network_error),
            textAlign = TextAlign.Center,
            color = MaterialTheme.colors.error,
            modifier = Modifier.fillMaxWidth().padding(32.dp)
        )
    }


    @Composable
    fun LastUpdatedTimeCard(
        showIconFilter: Boolean = true,
        updateFilter: Boolean = false,
        lastUpdatedTime: String? = "",
        onFilterClick: () -> Unit = {}
    ) {
        // The grey background is a fixed color and does not follow the theme.
        Row(
            modifier = Modifier.background(Color(0xFFF5F5F5)).height(48.dp).fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.last_updated, lastUpdatedTime ?: ""),
                modifier = Modifier.padding(start = 16.dp),
                fontSize = 14.sp
            )
            // With showIconFilter false, the row shows only the timestamp text.
            if (showIconFilter) {
                FilterIconAtTheEnd(updateFilter, onFilterClick)
            }
        }
    }


    @Composable
    private fun FilterIconAtTheEnd(
        updateFilter: Boolean = true,
        onFilterClick: () -> Unit = {}
    ) {
        // Inside the Row, fillMaxWidth takes the width left after the text, so end alignment pins
        // the icon 16dp from the right edge.
        Box(
            modifier = Modifier.fillMaxWidth().padding(end = 16.dp),
            contentAlignment = Alignment.CenterEnd
        ) {
            // When updateFilter is true, the icon is wrapped in a BadgedBox with an empty badge
            // slot; otherwise it is drawn directly, with the same click handler either way.
            if (updateFilter)
                BadgedBox(
                    badge = {},
                    content = {
                        FilterIcon(onFilterClick)
                    }
                )
            else
                FilterIcon(onFilterClick)

        }

    }

    @Composable
    private fun FilterIcon(onFilterClick: () -> Unit) {
        // Clickable comes after the size, so the touch area is the 24dp icon itself.
        Image(
            modifier = Modifier.height(24.dp).width(24.dp)
                .clickable(onClick = onFilterClick),
            painter = painterResource(R.drawable.ic_icon_filter),
            contentDescription = null,
            colorFilter = ColorFilter.tint(AppTheme.navColor)
        )
    }


    @Composable
    fun NoResultForFilterPage(
        onFilterClick: () -> Unit = {}
    ) {
        Column {
            // The bar is shown with updateFilter true and the default showIconFilter, so the
            // filter button always appears here; no time is passed, so the label gets an empty
            // time.
            LastUpdatedTimeCard(updateFilter = true, onFilterClick = { onFilterClick() })
            // Fills all space below the bar and centers the message column within it.
            Box(
                modifier = Modifier.fillMaxSize().background(colorResource(id = R.color.colorCard)),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    NoResultsForFilterSearchIconOnTop()
                    Text(
                        text = stringResource(
                            R.string.no_results_match_the_criteria
                        ),
                        modifier = Modifier.padding(
                            bottom = 8.dp
                        ),
                        color = AppTheme.textTertiaryColor,
                        fontSize = 16.sp
                    )
                    // The 200dp bottom padding lifts the centered column above the middle of the
                    // box. Clickable comes after the padding, so only the text itself responds to
                    // taps.
                    Text(
                        text = stringResource(
                            R.string.edit_filters
                        ),
                        color = AppTheme.navColor,
                        fontSize = 14.sp,
                        modifier = Modifier.padding(
                            bottom = 200.dp
                        ).clickable(
                            onClick = { onFilterClick() }
                        )
                    )
                }

            }

        }
    }


    @Composable
    fun MountainAreaGroupHeader(
        title: String = "Mountain Biking",
        openCount: Int = 0,
        totalCount: Int = 0,
        offset: Float = 0f,
        onFilterClick: () -> Unit = {},
    ) {


        // For example, openCount 15 and totalCount 17 give "15/17 " followed by the subtitle_open
        // string. Zero or a negative count gives area_closed instead, but only exactly zero gets
        // the 0.67 alpha.
        val subtitle: String = if (openCount > 0) {
            "$openCount" + "/$totalCount " + stringResource(id = R.string.subtitle_open)
        } else {
            stringResource(id = R.string.area_closed)
        }
        // Dim the header when nothing in the area is open
        MountainAreaGroupHeader(title, subtitle, offset, if (openCount == 0) .67f else 1f, onFilterClick)
    }

    @Composable
    fun MountainAreaGroupHeader(
        title: String = "Mountain Biking",
        subtitle: String = "15/17 open",
        offset: Float = 0f, alpha: Float = 0f,
        onFilterClick: () -> Unit = {},
    ) {
        // A 6dp elevation draws a shadow under the header. MountainAreaGroupHeaderContent returns
        // a value that is invoked at once by the trailing parentheses.
        Surface(
            modifier = Modifier.background(MaterialTheme.colors.surface),
            elevation = 6.dp,
        ) {
            MountainAreaGroupHeaderContent(
                this@LiftTrailsActivitiesListSharedCompose, title, subtitle, offset, alpha, onFilterClick
            )()
        }
    }


    @Composable
    fun ChevronIconAtEnd(
        iconRes: Int = R.drawable.ic_chevron_up,
        rotation: Float = 0f,
    ) {
        // Rotation is in degrees and is applied after sizing, so the 16dp icon turns about its own
        // center; 180f turns the up chevron to point down.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.CenterEnd
        ) {
            Image(
                painter = painterResource(iconRes),
                modifier = Modifier.padding(end = 16.dp)
                    .height(16.dp)
                    .width(16.dp)
                    .rotate(rotation),
                contentDescription = null,
                colorFilter = ColorFilter.tint(AppTheme.navColor)
            )
        }

    }


    @Composable
    private fun NoResultsForFilterSearchIconOnTop() {
        // Size comes before padding, so the 48dp box keeps a 48 by 32dp area for drawing, and the
        // square icon is scaled into it at 32dp with 16dp of space below.
        Image(
            modifier = Modifier.height(48.dp).width(48.dp).padding(bottom = 16.dp),
            painter = painterResource(R.drawable.ic_search),
            contentDescription = null,
            colorFilter = ColorFilter.tint(AppTheme.navColor)
        )

    }

}
