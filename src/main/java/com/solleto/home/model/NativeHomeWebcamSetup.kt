/*
 * HomeWebcamSetup subtype that carries a list of HomeWebcamData entries.
 */
package com.solleto.home.model

class NativeHomeWebcamSetup(
    val homeWebcamDataList: List<HomeWebcamData>
) : HomeWebcamSetup()
