/*
 * Renders a text range in a fixed typeface by setting that face on the paint for both drawing and
 * measuring, and a helper wraps a whole string in the medium sans-serif face.
 */
package com.renvodex.android.te2.user.util

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Draws its text in the given typeface; the user module's titles use the medium sans-serif face.
 */
class CustomTypefaceSpan(private val typeface: Typeface) : MetricAffectingSpan() {

    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.typeface = typeface
    }

    /**
     * Setting the face here as well makes layout measure the text in the face it is drawn with, so
     * line widths and wrapping match what is shown.
     */
    override fun updateMeasureState(textPaint: TextPaint) {
        textPaint.typeface = typeface
    }

    companion object {
        @JvmStatic
        fun createSpan(context: Context, text: CharSequence): CharSequence {
            val spannable = SpannableString(text)
            // The span runs from 0 to the full length, so it covers the whole text, and exclusive
            // ends keep it from growing over text inserted at either edge.
            spannable.setSpan(CustomTypefaceSpan(Typeface.create("sans-serif-medium", Typeface.NORMAL)), 0, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return spannable
        }
    }
}
