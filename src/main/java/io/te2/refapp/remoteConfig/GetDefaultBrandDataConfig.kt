/*
 * Reads the multi-venue brand JSON from assets, preferring the file for the device language over
 * the English one, and tags the text with the language code; failures are logged and give empty
 * text.
 */
package io.te2.refapp.remoteConfig

import android.content.Context
import java.util.Locale
import timber.log.Timber

suspend fun getDefaultBrandDataConfig(context: Context): RemoteConfigRepository.LanguageSensitiveString {
    val language = Locale.getDefault().language
    try {
        val jsonFileName = "${language}_multi_venue.json"
        val defaultsHomeTileFiles = context.assets.list("multivenue")
        // For language fr this picks fr_multi_venue.json if it is listed, else
        // en_multi_venue.json, also when the listing is null.
        val jsonToLoad = if (defaultsHomeTileFiles != null && defaultsHomeTileFiles.contains(jsonFileName)) {
            jsonFileName
        } else {
            "en_multi_venue.json"
        }
        context.assets.open("multivenue/$jsonToLoad").use { inputStream ->
            return RemoteConfigRepository.LanguageSensitiveString(
                language,
                inputStream.bufferedReader().use { it.readText() }
            )
        }
    } catch (e: Exception) {
        Timber.e(e, "RemoteConfigRepository")
        // on failure an empty string is returned as the default
        return RemoteConfigRepository.LanguageSensitiveString(language, "")
    }
}
