package com.renvodex.te2.core.debug

/** Named debug switches (e.g. "http.body") that parts register with a description. */
object DebugConfig {

    private val descriptions = LinkedHashMap<String, String>()

    fun register(key: String, description: String) {
        descriptions[key] = description
    }
}
