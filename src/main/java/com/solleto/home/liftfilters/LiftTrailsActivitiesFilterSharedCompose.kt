/*
 * Stateless Compose pieces for a filter page: a collapsible section header with a rotating
 * chevron, a list of checkbox rows with optional icons, a titled switch row, and apply/reset
 * buttons. None of them keeps filter state. Each draws the values it is given and reports taps
 * through callbacks, so the caller owns the selections and must recompose with new values before a
 * check, toggle or collapse shows on screen. The header draws its arrow with ChevronIconAtEnd, and
 * FilterTypeWithCheckBoxes draws one FilterTypeCheckBoxItem per state.
 */
package com.solleto.home.liftfilters

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.solleto.corecompose.AppTheme
import com.solleto.home.R

/**
 * Has no fields, so an instance only gives access to the composable member functions; any instance
 * behaves the same.
 */
class LiftTrailsActivitiesFilterSharedCompose {

    @Composable
    fun TitleWithDropDownIconListHeader(
        title:String = stringResource(R.string.filter_lift_category_chair_type),
        isAnyFilterSelected:Boolean = true,
        isCollapsed: Boolean = false,
        onClick: () -> Unit = {}
    ) {
        // Zero degrees shows the chevron drawable as drawn when collapsed; expanding turns it half
        // a turn.
        val arrowAngleDegrees = if (isCollapsed) 0f else 180f
        // Passing onClick to Surface makes the whole 48dp header tappable. When collapsed, the
        // bottom padding and elevation drop to zero so the header sits flat against the next
        // section.
        Surface(
            onClick = onClick,
            modifier = Modifier.padding(top = 1.dp, bottom = if (isCollapsed) 0.dp else 1.dp),
            color = MaterialTheme.colors.surface,
            elevation = if (isCollapsed) 0.dp else 1.dp
        ) {
            Row(modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
                verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = title,
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .widthIn(min = 32.dp),
                    color = AppTheme.navColor,
                    fontSize = 14.sp
                )

                // The accent dot appears only when the caller says a filter in this section is
                // selected; otherwise nothing takes its place.
                if (isAnyFilterSelected)
                    Image(
                        modifier = Modifier
                            .padding(start = 8.dp)
                            .size(8.dp),
                        painter = painterResource(id = R.drawable.ic_filter_selected_dot),
                        colorFilter = ColorFilter.tint(AppTheme.accentColor),
                        contentDescription = null
                    )

                // The first composition starts at the target angle without animating. Later
                // changes animate linearly over the platform short animation time, for example 180
                // to 0 degrees when isCollapsed turns true.
                val rotationAngle by animateFloatAsState(
                    targetValue = arrowAngleDegrees,
                    animationSpec = tween(
                        durationMillis = integerResource(id = android.R.integer.config_shortAnimTime),
                        easing = LinearEasing
                    )
                )
                // Inside the Row, the chevron's fillMaxWidth Box takes the width left after the
                // title and dot, which pushes the arrow to the end edge.
                ChevronIconAtEnd(rotationDegrees = rotationAngle)
            }
        }
    }

    @Composable
    fun FilterTypeWithCheckBoxes(
        checkboxStates: List<FilterCategoryCheckBoxState> = emptyList(),
        imageSize: Dp = 24.dp,
        onCheckChanged: (Boolean, String) -> Unit = { _, _ -> }
    ) {
        // The 16dp bottom padding is drawn even when the list is empty, so an empty section still
        // takes up space.
        Column(modifier = Modifier
            .background(MaterialTheme.colors.surface)
            .padding(bottom = 16.dp)
        ) {
            // Rows are emitted in list order without keys, so state is matched by position when
            // the list changes.
            checkboxStates.forEach { checkBoxState ->
                FilterTypeCheckBoxItem(checkBoxState, imageSize, onCheckChanged)
            }
        }
    }

    @Composable
    fun FilterTypeCheckBoxItem(checkboxState: FilterCategoryCheckBoxState,
                               imageSize: Dp,
                               onCheckChanged: (Boolean, String) -> Unit) {
        // The checked value is read from the caller's state and never changed here. Both tap
        // targets report the wanted value and the item id, and the box only flips once the caller
        // passes updated state.
        val isChecked: Boolean = checkboxState.checked
        Surface(modifier = Modifier
            .fillMaxWidth()
            .clickable {
                // A tap anywhere on the row sends the opposite of the current value, so a checked
                // item reports false.
                onCheckChanged(!isChecked, checkboxState.id)
            }) {
            Row(
                modifier = Modifier
                    .height(40.dp)
                    .padding(start = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A tap on the box itself reports the new value from Checkbox, which also equals
                // the opposite of isChecked.
                Checkbox(
                    checked = isChecked,
                    onCheckedChange = {
                        onCheckChanged(it, checkboxState.id)
                    },
                    colors = CheckboxDefaults.colors(
                            checkedColor = AppTheme.navColor,
                            uncheckedColor = AppTheme.navColor
                    )
                )

                Text(
                    modifier = Modifier.padding(end = 10.dp),
                    text = checkboxState.label,
                    color = MaterialTheme.colors.onSurface,
                    fontSize = 14.sp
                )
                // An SVG URL wins over a PNG URL, and the bundled resource is used only when both
                // URLs are null. For example, with SVG null and PNG set, the PNG is loaded. With
                // all three null, no icon is drawn.
                val iconUrl = checkboxState.iconSvgUrl ?: checkboxState.iconPngUrl
                val iconRes = checkboxState.iconResId

                if (iconUrl != null) {
                    // Coil loads the URL with the current Android context and draws it at
                    // imageSize, which is 24dp by default.
                    AsyncImage(
                        modifier = Modifier.size(imageSize),
                        contentDescription = null,
                        model = ImageRequest.Builder(LocalContext.current)
                            .data(iconUrl).build()
                    )
                }
                else if (iconRes != null) {
                    // This image has no size modifier, so the resource draws at its intrinsic size
                    // rather than at imageSize.
                    Image(painter = painterResource(id = iconRes),
                        contentDescription = null)
                }
            }
        }
    }

    @Composable
    fun FilterWithToggleCard(title:String = "",
                             checked:Boolean = false,
                             onCheckedChange: (Boolean) -> Unit = { }) {
        // Dividers above and below frame the row, so stacked toggle cards show a double divider
        // between them.
        Divider(color = AppTheme.colorLightHighlight)
        Row(modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(color = MaterialTheme.colors.surface),
            verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = title,
                modifier = Modifier.padding(start = 16.dp),
                color = AppTheme.navColor,
                fontSize = 14.sp
            )
            // The Box fills the space left after the title and aligns to the end, which keeps the
            // switch at the right edge whatever the title's length.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp),
                contentAlignment = Alignment.CenterEnd
            ) {
                // The switch only reports the new value; its position follows the checked
                // argument. A checked track alpha of 1 draws the checked track fully opaque.
                Switch(
                    checked = checked, onCheckedChange = { onCheckedChange(it) },
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = MaterialTheme.colors.background,
                        checkedTrackColor = AppTheme.navColor,
                        checkedTrackAlpha = 1f,
                        uncheckedThumbColor = MaterialTheme.colors.background,
                        uncheckedTrackColor = AppTheme.colorDarkHighlight)
                )
            }
        }
        Divider(color = AppTheme.colorLightHighlight)
    }


    @Composable
    fun FilterPageApplyResetButtons(onApplyClick: () -> Unit = {},
                                    onResetClick: () -> Unit = {}) {
        // The height is set before the padding, so the 70dp includes 24dp of vertical padding and
        // the button itself is 46dp tall.
        Divider(thickness = 1.dp)
        Button(onClick = { onApplyClick() }, modifier = Modifier
            .fillMaxWidth()
            .height(70.dp)
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp)
            ,
            colors = ButtonDefaults.buttonColors(backgroundColor = AppTheme.accentColor)
        ) {
            Text(
                text = stringResource(id = R.string.filter_lift_apply_filters),
                color = MaterialTheme.colors.background,
                modifier = Modifier.align(Alignment.CenterVertically),
                fontSize = 18.sp
            )
        }

        // Here the 80dp includes 32dp of bottom padding, so the reset button is 48dp tall and
        // keeps a gap below it.
        Button(onClick = onResetClick, modifier = Modifier
            .fillMaxWidth()
            .height(80.dp)
            .padding(start = 16.dp, end = 16.dp, bottom = 32.dp),
            elevation = ButtonDefaults.elevation(
                defaultElevation = 1.dp,
                pressedElevation = 2.dp,
                disabledElevation = 0.dp
            ),
            colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.colors.surface),

        ) {
            Text(
                text = stringResource(id = R.string.filter_lift_reset_filters),
                color = AppTheme.navColor,
                modifier = Modifier.align(Alignment.CenterVertically),
                fontSize = 18.sp
            )
        }
    }

    /**
     * By default the up chevron is drawn unrotated. The fillMaxWidth Box with CenterEnd alignment
     * keeps the 16dp icon 16dp from the end edge.
     */
    @Composable
    fun ChevronIconAtEnd(iconRes: Int = R.drawable.ic_chevron_up,
                         rotationDegrees: Float = 0f) {
        Box(modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.CenterEnd) {
            Image(painter = painterResource(id = iconRes),
                modifier = Modifier
                    .padding(end = 16.dp)
                    .height(16.dp)
                    .width(16.dp)
                    .rotate(degrees = rotationDegrees),
                colorFilter = ColorFilter.tint(AppTheme.navColor),
                contentDescription = null)
        }
    }
}
