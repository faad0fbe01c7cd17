package com.solleto.home.model

import com.google.gson.annotations.SerializedName

/**
 * Configuration for brand webmap in home screen
 * Contains settings about whether the webmap is enabled and the call to action details
 */
data class BrandWebMapConfig(
    @SerializedName("showBrandWebMapIcon") val showBrandWebMapIcon: Boolean = false,
    @SerializedName("ctaUrl") val ctaUrl: String,
    @SerializedName("ctaUnavailableText") val ctaUnavailableText: String
)
