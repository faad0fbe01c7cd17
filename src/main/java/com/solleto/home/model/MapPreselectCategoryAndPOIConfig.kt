package com.solleto.home.model

import com.google.gson.annotations.SerializedName

/**
 * Model for generic object that contains the poi id that should be preselected for the zoomed in
 * category.
 */
data class MapPreselectCategoryAndPOIConfig(

  @SerializedName("preselectedCategoryID")
  var categoryId: String? = null,

  @SerializedName("zoomedCenteredPOIID")
  var poiId: String? = null
)
