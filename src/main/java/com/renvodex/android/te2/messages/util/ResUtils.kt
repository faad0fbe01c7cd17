package com.renvodex.android.te2.messages.util

import android.content.ContentResolver
import android.content.res.Resources

object ResUtils {
    /** The android.resource:// address of a resource, e.g. for an image loader. */
    fun getStringUri(resId: Int, res: Resources): String =
        ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + res.getResourcePackageName(resId) + "/" +
                res.getResourceTypeName(resId) + "/" + res.getResourceEntryName(resId)
}
