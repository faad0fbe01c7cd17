/*
 * Gson maps the ctaImage, ctaUrl and ctaUnavailableText keys onto these three string fields.
 */
package com.solleto.home.model

import com.google.gson.annotations.SerializedName

data class ImageCTABlockConfig(
  @SerializedName("ctaImage")
  val imageUrl: String,

  @SerializedName("ctaUrl")
  val deepLink: String,

  @SerializedName("ctaUnavailableText")
  val unavailableText: String
)
