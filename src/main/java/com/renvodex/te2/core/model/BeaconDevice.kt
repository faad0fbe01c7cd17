/*
 * A beacon identity for JSON; setting generator makes Moshi codegen skip this class.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class BeaconDevice(
    val proximityUUID: String? = null,
    val major: Int = 0,
    val minor: Int = 0
)
