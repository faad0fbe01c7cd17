package com.renvodex.te2.core.util

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Base64
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * Runs function only for a non-null, non-empty string and returns whether it ran.
 */
fun String?.ifNotNullOrEmpty(function: (String) -> Unit): Boolean {
    (if (this == null || this.isEmpty()) null else this)?.also { function(it) }?.let { return true }
    return false
}

/**
 * Transforms a normal textview to a spannable string with a colored substring
 *
 * Example 1:
 * text = "hello world"
 * Transformed Text = textView.text = text
 *                                    .setColorForSubString(context, "hello", R.color.red)
 */
fun String.setColorForSubString(context: Context, subString: String, @ColorRes colorId: Int): Spannable {
    return SpannableString(this).apply {
        val color = ContextCompat.getColor(context, colorId)
        // Only the first occurrence is coloured. If subString is absent, the text comes back with
        // no span.
        indexOf(subString).let {
            if (it != -1) {
                setSpan(ForegroundColorSpan(color), it, it + subString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
}

fun String.setClickableSpans(context: Context, @ColorRes colorId: Int, spannableTextList: List<SpannableText>): Spannable {
    return SpannableString(this).apply {
        val color = ContextCompat.getColor(context, colorId)
        // iterate through spannable text list
        spannableTextList.iterator().forEach { spannableText: SpannableText ->
            val clickableSpan = object : ClickableSpan() {
                // on click execute spannableText lambda
                override fun onClick(textView: View) {
                    spannableText.action.invoke()
                }

                // customize text
                override fun updateDrawState(ds: TextPaint) {
                    // The base style is applied first so that the two settings below override the
                    // default underline and link colour.
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                    ds.color = color
                }
            }

            // set Spannable for substring
            val index = indexOf(spannableText.subString)
            if (index != -1) {
                setSpan(clickableSpan, index, index + spannableText.subString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
}

/**
 * Decode Base64 strings
 *
 * Returns a decoded string
 */
fun String.fromBase64(): String = Base64.decode(this, Base64.DEFAULT).toString(Charsets.UTF_8)
