/*
 * Webcam data with a title, description, page URL and thumbnail URL, all non-null strings.
 */
package com.solleto.home.model

data class StandardHomeWebcamData(val title: String,
                                  val description: String,
                                  val url: String,
                                  val thumbnailUrl: String) : HomeWebcamData()
