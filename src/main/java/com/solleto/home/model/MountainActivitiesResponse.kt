/*
 * List of activities from the JSON key activities, empty by default when absent.
 */
package com.solleto.home.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class MountainActivitiesResponse (

  @Json(name = "activities")
  val activities: List<ActivityInformation> = listOf()

)
