package com.renvodex.android.te2.maps.sdk.model

import com.squareup.moshi.JsonClass

/** The map image; src is its url (or an asset path for a map the app ships). */
@JsonClass(generateAdapter = true)
data class Image(val src: String)
