/*
 * Turns a provider's JSON string into a map of its string entries, and reports whether that string
 * has changed since a startup snapshot. The snapshot is taken lazily on the first call to either
 * method, so whichever runs first fixes the baseline for every later check.
 */
package io.te2.refapp.remoteConfig

import org.json.JSONObject
import timber.log.Timber

class RemoteStringResourceManager(val stringResourceJsonProvider: () -> String) {

    private val stringDiffChecker: StringDiffChecker by lazy {
        StringDiffChecker(stringResourceJsonProvider())
    }

    fun getStringResourcesChangedSinceStartup(): Boolean {
        val newStringRes = stringResourceJsonProvider()
        return stringDiffChecker.hasStringChanged(newStringRes)
    }

    fun getStringResourcesMap(): Map<String, String> {
        val stringResFromFirebaseConfig = stringResourceJsonProvider()
        // make sure the startup snapshot for the diff checker is taken
        stringDiffChecker
        Timber.d("stringResFromFirebaseConfig = $stringResFromFirebaseConfig")

        if (!stringResFromFirebaseConfig.isNullOrBlank()) {
            return try {
                val jsonObject = JSONObject(stringResFromFirebaseConfig)
                // Entries whose values are not strings, such as numbers or nested objects, are
                // dropped; for example, {"a":"x","b":1} yields {a=x}. Blank or unparsable input
                // gives an empty map.
                jsonObject
                    .keys()
                    .asSequence()
                    .mapNotNull { key ->
                        (jsonObject[key] as? String)
                            ?.let { key to it }
                    }
                    .toMap()
            } catch (e: Exception) {
                Timber.e(e)
                emptyMap()
            }
        }
        return emptyMap()
    }
}
