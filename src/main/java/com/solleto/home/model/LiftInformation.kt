package com.solleto.home.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Information about the lift
 */
@JsonClass(generateAdapter = true, generator = "committed")
data class LiftInformation(
  @Json(name = "name")
  val name: String,
  @Json(name = "status")
  val status: Status?,
  @Json(name = "statusLabel")
  val statusLabel: String?,
  @Json(name = "hours")
  val hours: Map<String, Availability>?,
  @Json(name = "type")
  val type: String?,
  @Json(name = "mountainArea")
  val mountainArea: String?,
  @Json(name = "dranoRenGuid")
  val liftGUID: String?,
  @Json(name = "statusColor")
  val statusColor: String? = null,
  @Json(name = "liftIconPNG")
  val liftIconPNG: String? = null,
  @Json(name = "liftIconSVG")
  val liftIconSVG: String? = null,
  @Json(name = "poiId")
  val poiId: String? = null,
)
