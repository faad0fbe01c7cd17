package com.renvodex.android.te2.maps.sdk

/** Where the map server is (base url without its trailing slash) and its Basic credentials. */
class ServerConfig(val baseUrl: String, val username: String, val password: String)

/** What the map SDK needs: the map server and the app's identity and cache settings. */
class SDKConfig(val serverConfig: ServerConfig, val appConfig: AppConfig)
