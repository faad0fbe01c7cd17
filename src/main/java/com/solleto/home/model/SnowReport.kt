/*
 * Snow report with update time, report text and a list of metrics; every field may be null, and it
 * is read and written by the committed SnowReportJsonAdapter.
 */
package com.solleto.home.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class SnowReport(@Json(name = "lastUpdate")
                      val lastUpdate: String?,
                      @Json(name = "report")
                      val report: String?,
                      @Json(name = "apiMetrics")
                      val apiMetrics: List<ApiMetrics>?)
