/*
 * Renders a clickable destination card: a venue background image with the title, description,
 * 24-hour snowfall, a weather icon and temperatures drawn over it, plus a full-width action button
 * underneath. WeatherMultivenueDestinationCard turns the optional MountainConditions into display
 * strings, keeps them in remembered state, and hands them to the smaller composables
 * RecentSnowfall, Temperature, TitleAndDescription and ActionButton. A missing high, low or
 * snowfall reaches those composables as the text "null", because toString() is called on a null
 * Int; they show that text as "--". removeDecimalsFromRange rounds each number in a range string
 * such as "20.4-30.7".
 */
package io.te2.refapp.multivenue.compose

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.solleto.home.model.MountainConditions
import com.renvodex.te2.core.model.Image as MultivenueImage
import io.te2.refapp.R
import kotlin.math.roundToInt

@Composable
fun WeatherMultivenueDestinationCard(
    context: Context,
    title: String?,
    images: List<MultivenueImage>?,
    venueDescription: String?,
    buttonText: String?,
    conditions: MountainConditions?,
    isMetric: Boolean = false,
    initialCurrentTemp: String = "-",
    initialHighTemp: String = "-",
    initialLowTemp: String = "-",
    initialSnowfall: String = "-",
    initialIconUrl: String = "",
    onClickCallback: () -> Unit = {}
) {
    // The remembered state is seeded from the initial* parameters only on the first composition,
    // so later changes to those parameters are not picked up; only a non-null conditions value
    // overwrites it.
    val currentTempMutable = remember { mutableStateOf<String?>(initialCurrentTemp) }
    val highTempMutable = remember { mutableStateOf<String?>(initialHighTemp) }
    val lowTempMutable = remember { mutableStateOf<String?>(initialLowTemp) }
    val recentSnowfallMutable = remember { mutableStateOf<String?>(initialSnowfall) }
    val iconUrlMutable = remember { mutableStateOf<String?>(initialIconUrl) }

    // These writes run during every composition in which conditions is non-null. When conditions
    // is null, the card keeps whatever the state already holds, either the initial values or
    // values from an earlier composition.
    conditions?.let { mountainConditions ->
        val currentConditions = mountainConditions.currentConditions
        // The rounded point temperature is used first (23.6 becomes "24"), then the rounded range
        // string. If both are missing the value is a real null, not "null", and Temperature then
        // hides the large reading.
        currentTempMutable.value = if (isMetric) {
            currentConditions?.currentTemp?.celsius?.roundToInt()?.toString()
                ?: currentConditions?.temperatureRangeCelsius?.removeDecimalsFromRange()
        } else {
            currentConditions?.currentTemp?.fahrenheit?.roundToInt()?.toString()
                ?: currentConditions?.temperatureRangeFahrenheit?.removeDecimalsFromRange()
        }
        // Calling toString() after ?.roundToInt() turns a missing value into the literal string
        // "null" rather than null, so the H/L row is still shown, with "--".
        highTempMutable.value =
            if (isMetric) currentConditions?.highTemp?.celsius?.roundToInt().toString() else currentConditions?.highTemp?.fahrenheit?.roundToInt()
                .toString()
        lowTempMutable.value =
            if (isMetric) currentConditions?.lowTemp?.celsius?.roundToInt().toString() else currentConditions?.lowTemp?.fahrenheit?.roundToInt()
                .toString()
        // Snowfall is always read in inches whatever isMetric says, and RecentSnowfall adds an
        // inch mark; a missing value becomes "null" and is shown as "--".
        recentSnowfallMutable.value = mountainConditions.recentSnowFall?.twentyFourHours?.max?.inches?.roundToInt().toString()
        // Picks the first non-empty value among the SVG, plain and PNG icon fields, in that order.
        // The result is null when skies is null or all three are null or empty.
        iconUrlMutable.value = currentConditions?.skies?.let { skies ->
            sequenceOf(
                skies.iconSvg,
                skies.icon,
                skies.iconPng
            ).firstOrNull { it?.isNotEmpty() == true }
        }
    }

    // Splits the first image src on the regex ".png", in which "." matches any character, trims
    // trailing empty pieces and keeps the first piece. For example, "mountain.png" splits to
    // ["mountain", ""] and gives "mountain", which is later looked up as a drawable name.
    val mountainImageStr: String? = images?.firstOrNull()?.src?.split(Regex(".png"))?.let { strs ->
        strs.take(strs.indexOfLast { it.isNotEmpty() } + 1)[0]
    }

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 2.dp, top = 8.dp, end = 2.dp, bottom = 0.dp)
            .clickable { onClickCallback() },
        shape = MaterialTheme.shapes.medium,
        backgroundColor = colorResource(id = R.color.colorPrimary),
        elevation = 2.dp
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The Box layers its children in order: the image at the back, the title block at the
            // top, the snowfall at the bottom start and the icon with temperatures at the bottom
            // end.
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.TopStart
            ) {
                // The image name is resolved to a drawable resource id in the app's own package,
                // and Coil loads that integer id. A null name gives a null model.
                AsyncImage(
                    model = mountainImageStr?.let { context.resources.getIdentifier(it, "drawable", context.packageName) },
                    contentDescription = "Background Image",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(200.dp),
                    contentScale = ContentScale.Crop,
                    alpha = 0.75f
                )

                TitleAndDescription(title, venueDescription)

                Column(
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(
                            start = 8.dp,
                            top = 0.dp,
                            end = 0.dp,
                            bottom = 4.dp
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    RecentSnowfall(recentSnowfallMutable.value)
                }

                Row(
                    modifier = Modifier.align(Alignment.BottomEnd)
                        .padding(start = 0.dp, top = 0.dp, end = 8.dp, bottom = 4.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The icon and its spacer are drawn only when a URL or path is present. While
                    // loading or on failure, a white-tinted thermometer drawable is shown instead.
                    if (!iconUrlMutable.value.isNullOrEmpty()) {
                        AsyncImage(
                            model = iconUrlMutable.value,
                            contentDescription = "Weather Icon",
                            modifier = Modifier.width(60.dp).height(60.dp),
                            placeholder = painterResource(id = R.drawable.ic_thermometer),
                            error = painterResource(id = R.drawable.ic_thermometer),
                            colorFilter = ColorFilter.tint(Color.White)
                        )
                        Spacer(modifier = Modifier.padding(2.dp))
                    }

                    Temperature(currentTempMutable.value, highTempMutable.value, lowTempMutable.value, isMetric)
                }
            }
            // The button fires the same callback as tapping anywhere on the card.
            ActionButton(onClickCallback, buttonText)
        }
    }
}

/**
 * Shows the title and the description in white, with "-" for a null value. The column fills the
 * width so it spans the top of the overlay box.
 */
@Composable
fun TitleAndDescription(title: String?, venueDescription: String?) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title ?: "-",
            modifier = Modifier
                .padding(
                    start = 12.dp,
                    top = 8.dp,
                    end = 0.dp,
                    bottom = 0.dp
                ),
            color = Color.White,
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold
        )
        Text(
            text = venueDescription ?: "-",
            modifier = Modifier
                .padding(
                    start = 12.dp,
                    top = 0.dp,
                    end = 0.dp,
                    bottom = 0.dp
                ),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

/**
 * Shows a snowflake, the amount with an inch mark, and a caption. The whole row is omitted when
 * snowfall is null; the string "null" is shown as "--".
 */
@Composable
fun RecentSnowfall(snowfall: String?) {
    val snowfallStr = when (snowfall) {
        "null" -> "--"
        else -> snowfall
    }

    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        snowfallStr?.let {
            // snowflake
            Image(
                painter = painterResource(id = R.drawable.ic_winterfest_apptransition_snowflake_30),
                contentDescription = "Snow Icon",
                modifier = Modifier
                    .size(52.dp)
                    .padding(start = 0.dp, top = 6.dp, end = 0.dp, bottom = 0.dp),
                colorFilter = ColorFilter.tint(color = Color.White),
            )
            Spacer(modifier = Modifier.padding(2.dp))
            // snowfall amount
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "${snowfallStr}\"",
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    fontSize = 40.sp
                )
                Text(
                    text = "24hr Snowfall",
                    color = Color.White,
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 12.sp
                )
            }
        }
    }
}

/**
 * The large reading and its unit are shown only when temperature is non-null, because the check is
 * on the raw parameter. Each "null" string is replaced by "--" for display.
 */
@Composable
fun Temperature(temperature: String? = null, high: String? = null, low: String? = null, isMetric: Boolean = false) {
    val temperatureStr = when (temperature) {
        "null" -> "--"
        else -> temperature
    }
    val highStr = when (high) {
        "null" -> "--"
        else -> high
    }
    val lowStr = when (low) {
        "null" -> "--"
        else -> low
    }

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.End
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            temperature?.let {
                Text(
                    text = "${temperatureStr}",
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    fontSize = 40.sp
                )
                Text(
                    text = if (isMetric) "ºC" else "ºF",
                    modifier = Modifier
                        .padding(
                            start = 0.dp,
                            top = 8.dp,
                            end = 0.dp,
                            bottom = 0.dp
                        ),
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    fontSize = 20.sp
                )
            }
        }
        // The H/L row needs both values to be non-null; a "null" string counts as present and
        // prints as "--", for example "H:--".
        if (high != null && low != null) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = "H:$highStr",
                    color = Color.White,
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 12.sp
                )
                Spacer(modifier = Modifier.padding(4.dp))
                Text(
                    text = "L:$lowStr",
                    color = Color.White,
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 12.sp
                )
            }
        }
    }
}

/**
 * Uses full width and a fixed height of 45 dp with no elevation; a null label falls back to
 * "Explore More".
 */
@Composable
fun ActionButton(onClickCallback: () -> Unit, buttonText: String?) {
    Button(
        modifier = Modifier
            .fillMaxWidth()
            .height(45.dp),
        onClick = { onClickCallback() },
        elevation = ButtonDefaults.elevation(
            defaultElevation = 0.dp
        ),
        colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(id = R.color.colorSecondary))
    ) {
        Text(
            text = buttonText ?: "Explore More",
            color = Color.White
        )
    }
}

/**
 * Splits on "-" and treats each empty piece as a minus sign. Each numeric piece is rounded and
 * followed by " - " unless it is the last piece. For example, "20.4-30.7" gives "20 - 31", and
 * "-5.2--1.8" splits to ["", "5.2", "", "1.8"] and gives "-5 - -2".
 */
fun String.removeDecimalsFromRange(): String {
    var result = ""
    val parts = split("-")
    parts.forEachIndexed { index, s ->
        if (s.isEmpty()) {
            // An empty piece comes from a leading "-" or from the second "-" in "--", so it
            // becomes the sign of the next number; no separator is added after it.
            result += "-"
        } else {
            // A piece that is not a number makes toFloat throw NumberFormatException. roundToInt
            // rounds a tie toward positive infinity, so "2.5" becomes "3".
            result = "$result${s.toFloat().roundToInt()}"
            // The separator is skipped only after the final piece, so a string with no "-", such
            // as "7.6", gives just "8".
            if (index != parts.size - 1) {
                result += " - "
            }
        }
    }
    return result
}
