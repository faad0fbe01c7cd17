package com.solleto.home.model

/**
 * Default implementation of [HomeWebcamData].
 */
object DefaultHomeWebcamData : HomeWebcamData()
