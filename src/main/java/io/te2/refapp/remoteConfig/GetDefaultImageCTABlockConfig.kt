/*
 * Reads home/image_cta_block.json from assets as text; returns null if opening or reading throws.
 */
package io.te2.refapp.remoteConfig

import android.content.Context
import timber.log.Timber

suspend fun getDefaultImageCTABlockConfig(context: Context): String? {
    return try {
        context.assets.open("home/image_cta_block.json").use { inputStream ->
            inputStream.bufferedReader().use { it.readText() }
        }
    } catch (e: Exception) {
        Timber.e(e)
        null
    }
}
