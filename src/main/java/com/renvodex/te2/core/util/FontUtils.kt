package com.renvodex.te2.core.util

import android.content.Context
import android.graphics.Typeface

object FontUtils {

    fun getNormalTypeFace(context: Context?): Typeface = Typeface.DEFAULT

    fun getBoldTypeFace(context: Context?): Typeface = Typeface.DEFAULT_BOLD
}
