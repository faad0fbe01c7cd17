package com.renvodex.te2.core.model

import com.squareup.moshi.JsonClass

/** The screen size reported with device information. */
@JsonClass(generateAdapter = true)
data class DeviceInfo(
    var displayWidth: Int = 0,
    var displayHeight: Int = 0
)
