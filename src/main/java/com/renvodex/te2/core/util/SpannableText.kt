package com.renvodex.te2.core.util

/** A part of a text that runs [action] when tapped (see setClickableSpans). */
data class SpannableText(val subString: String, val action: () -> Unit)
