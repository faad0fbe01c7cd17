/*
 * Merges another JSON object into this one in place; matching keys take the other's values, and
 * all other keys stay.
 */
@file:JvmName("RemoteConfigUtilKt")

package io.te2.refapp.remoteConfig

import org.json.JSONObject

internal fun JSONObject.overwriteValuesWith(otherValues: JSONObject) {
    otherValues.keys().forEach { key ->
        put(key, otherValues.get(key))
    }
}
