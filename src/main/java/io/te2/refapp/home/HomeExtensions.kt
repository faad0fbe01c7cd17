/*
 * Chooses temperature units from a locale's country: LR, MM and US give Fahrenheit, and every
 * other country gives Celsius.
 */
package io.te2.refapp.home

import android.content.Context
import io.te2.refapp.R
import java.util.Locale

internal fun Locale.isMetricSystem() = when (country.uppercase(Locale.getDefault())) {
    "LR", "MM", "US" -> false
    else -> true
}

internal fun Locale.getTemperatureUnits(context: Context): String =
    if (isMetricSystem()) context.getString(R.string.unit_celcius) else context.getString(R.string.unit_fahrenheit)
