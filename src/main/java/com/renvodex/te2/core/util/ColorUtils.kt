/*
 * Color helpers that resolve a theme color attribute from an Activity and darken a packed color
 * int by lowering its HSL lightness. darken takes Color's HSV form, converts it to HSL, adjusts
 * lightness, then converts back to HSV for Color.HSVToColor.
 */
package com.renvodex.te2.core.util

import android.app.Activity
import android.graphics.Color
import android.util.TypedValue
import androidx.annotation.ColorInt
import androidx.annotation.Size

/**
 * If the Activity has no theme, the untouched TypedValue's data, 0, is returned.
 */
fun Activity.getThemeColorFromAttrId(colorAttrId: Int): Int {
    val typedValue = TypedValue()
    theme?.resolveAttribute(colorAttrId, typedValue, true)
    return typedValue.data
}

/**
 * amount is a percentage of lightness. Red (S=1, V=1) gives L=0.5; the default 3 makes L=0.47,
 * which converts back to V=0.94, S=1. Lightness is clamped at 0.
 */
fun @receiver:ColorInt Int.darken(amount: Int = 3): Int {
    val hsv = floatArrayOf(0f, 0f, 0f)
    Color.colorToHSV(this, hsv)
    val hsl = hsv2hsl(hsv)
    hsl[2] -= amount / 100f
    if (hsl[2] < 0) hsl[2] = 0f
    return Color.HSVToColor(hsl2hsv(hsl))
}

private fun hsv2hsl(@Size(3) hsv: FloatArray): FloatArray {
    val h = hsv[0]
    val s = hsv[1]
    val v = hsv[2]

    val newl = (2f - s) * v
    var news = (if (newl < 1f) newl else 2f - newl).let { if (it == 0f) 0f else s * v / it }
    if (news > 1f) news = 1f
    return floatArrayOf(h, news, newl / 2)
}

private fun hsl2hsv(@Size(3) hsl: FloatArray): FloatArray {
    val h = hsl[0]
    var s = hsl[1]
    val l = hsl[2]
    s *= if (l < 0.5f) l else 1 - l
    return floatArrayOf(h, if (l + s == 0f) 0f else 2 * s / (l + s), l + s)
}

/** For callers that name the helpers through ColorUtils. */
object ColorUtils {
    fun getThemeColorFromAttrId(activity: Activity, colorAttrId: Int): Int = activity.getThemeColorFromAttrId(colorAttrId)
}
