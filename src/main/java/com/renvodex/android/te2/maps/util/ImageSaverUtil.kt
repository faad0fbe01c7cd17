package com.renvodex.android.te2.maps.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

/** Keeps downloaded icon bitmaps as PNG files in the app's files, by their url or id. */
object ImageSaverUtil {

    private fun fileFor(context: Context, key: String): File =
        File(File(context.filesDir, "icons"), key.replace(Regex("[^A-Za-z0-9._-]"), "_"))

    /** The saved bitmap, or null when none was saved under the key. */
    fun loadImageBitmap(context: Context, key: String): Bitmap? {
        val file = fileFor(context, key)
        return if (file.exists()) BitmapFactory.decodeFile(file.absolutePath) else null
    }

    fun saveImageBitmap(context: Context, bitmap: Bitmap, key: String) {
        val file = fileFor(context, key)
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
