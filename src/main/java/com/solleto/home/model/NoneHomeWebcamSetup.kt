/*
 * Webcam setup case with no webcam, recording whether webcam data was valid.
 */
package com.solleto.home.model

class NoneHomeWebcamSetup(val webcamDataValid : Boolean) : HomeWebcamSetup()
