/*
 * Reads the home navigation tile JSON from assets, preferring a file for the device language, and
 * tags the text with that language code; any failure is logged and returns empty text.
 */
package io.te2.refapp.remoteConfig

import android.content.Context
import java.util.Locale
import timber.log.Timber

suspend fun getHomeDefaultNavTileConfig(context: Context): RemoteConfigRepository.LanguageSensitiveString {
    val language = Locale.getDefault().language
    try {
        val jsonFileName = "home_tiles-${language}.json"
        val defaultsHomeTileFiles = context.assets.list("home")
        // For language de this picks home_tiles-de.json if it is listed, else the generic
        // home_tiles.json.
        val jsonToLoad = if (defaultsHomeTileFiles != null && defaultsHomeTileFiles.contains(jsonFileName)) {
            jsonFileName
        } else {
            "home_tiles.json"
        }
        context.assets.open("home/$jsonToLoad").use { inputStream ->
            return RemoteConfigRepository.LanguageSensitiveString(
                language,
                inputStream.bufferedReader().use { it.readText() }
            )
        }
    } catch (e: Exception) {
        Timber.e(e)
        // on failure an empty string is returned as the default
        return RemoteConfigRepository.LanguageSensitiveString(language, "")
    }
}
