package com.renvodex.android.te2.user.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Html
import androidx.core.content.ContextCompat

/**
 * Resolves an <img src='...'/> whose source is a full resource name ("package:drawable/name") to
 * that drawable, at its intrinsic size; unknown names show nothing.
 */
class ResourceIDImageGetter(private val context: Context) : Html.ImageGetter {

    override fun getDrawable(source: String?): Drawable? {
        val id = context.resources.getIdentifier(source, null, null)
        if (id == 0) return null
        return ContextCompat.getDrawable(context, id)?.apply { setBounds(0, 0, intrinsicWidth, intrinsicHeight) }
    }
}
