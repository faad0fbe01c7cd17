/*
 * Maps a saved takeover swatch name to the Android style resource for that theme, falling back to
 * the light app theme.
 */
package io.te2.defaults.takeover

import androidx.annotation.StyleRes

import io.te2.defaults.R

object TakeoverUtil {
    @StyleRes
    fun getTakeoverThemeId(swatch: String?): Int {
        // Null or empty input, including the "" that getTakeoverThemeSwatch returns for a venue
        // with no stored swatch, gives the light theme.
        if (swatch.isNullOrEmpty()) return R.style.RefAppTheme_Light

        // Matching is exact and case-sensitive, so "Berry1" or " berry1" falls to the else branch
        // and gives RefAppTheme_Light. A new swatch name sent by the server needs its own branch
        // here before its theme is applied.
        return when (swatch) {
            "berry1" -> R.style.berry1
            "berry2" -> R.style.berry2
            "berry3" -> R.style.berry3
            "haunt1" -> R.style.haunt1
            "haunt2" -> R.style.haunt2
            "haunt3" -> R.style.haunt3
            "primary1" -> R.style.primary1
            "primary2" -> R.style.primary2
            "primary3" -> R.style.primary3
            "CP150anniversary" -> R.style.CP150anniversary
            "oktoberfest1" -> R.style.oktoberfest1
            "oktoberfest2" -> R.style.oktoberfest2
            "nye1" -> R.style.nye1
            "nye2" -> R.style.nye2
            "nye3" -> R.style.nye3
            "bright1" -> R.style.bright1
            "bright2" -> R.style.bright2
            "bright3" -> R.style.bright3
            "patrioticAUS1" -> R.style.patrioticAUS1
            "patrioticAUS2" -> R.style.patrioticAUS2
            "patrioticMEX1" -> R.style.patrioticMEX1
            "patrioticMEX2" -> R.style.patrioticMEX2
            "patrioticUSA1" -> R.style.patrioticUSA1
            "patrioticUSA2" -> R.style.patrioticUSA2
            "castle1" -> R.style.castle1
            "castle2" -> R.style.castle2
            "valentines1" -> R.style.valentines1
            "valentines2" -> R.style.valentines2
            "winter1" -> R.style.winter1
            "winter2" -> R.style.winter2
            "winter3" -> R.style.winter3
            "winter4" -> R.style.winter4
            "winter5" -> R.style.winter5
            "winter6" -> R.style.winter6
            else -> R.style.RefAppTheme_Light
        }
    }
}
