/*
 * Declares two Compose font families over the same gotham_book resource, tagged with the weights
 * W100 and W600.
 */
package io.te2.refapp.user

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

import io.te2.refapp.R

object AppFontManager {

    val w100Font = FontFamily(
        Font(R.font.gotham_book, FontWeight.W100)
    )

    val w600Font = FontFamily(
        Font(R.font.gotham_book, FontWeight.W600),
    )
}
