package com.renvodex.te2.core.model

/** A device registered as a test device, with the app's library versions. */
class TestDevice {
    var appId: String? = null
    var appUserId: String? = null
    var pushDeviceToken: String? = null
    var registeredVenues: List<String>? = null
    val libraryInfo: MutableMap<String, String> = mutableMapOf()

    fun addLibraryInfo(name: String, version: String) {
        libraryInfo[name] = version
    }
}
