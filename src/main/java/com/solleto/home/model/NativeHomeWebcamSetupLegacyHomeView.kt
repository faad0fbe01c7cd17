/*
 * HomeWebcamSetup subtype that carries exactly one HomeWebcamData entry.
 */
package com.solleto.home.model

class NativeHomeWebcamSetupLegacyHomeView(
    val homeWebcamData: HomeWebcamData
) : HomeWebcamSetup()
