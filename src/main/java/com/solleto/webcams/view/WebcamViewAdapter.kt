/*
 * Maps a WebcamData to the details passed on when a row is tapped.
 */
package com.solleto.webcams.view

import com.solleto.webcams.domain.data.WebcamData

fun WebcamData.toWebcamSelectedDetails() =
    WebcamSelectedDetails(
        title,
        description,
        url
    )
