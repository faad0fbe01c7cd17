/*
 * Wraps one WebcamVenueDetail as a kind of HomeWebcamSetup.
 */
package com.solleto.home.model

class BasicHomeWebcamSetup(val webcamVenueDetail: WebcamVenueDetail): HomeWebcamSetup()
