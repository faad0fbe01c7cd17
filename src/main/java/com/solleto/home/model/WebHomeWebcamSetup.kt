/*
 * Home webcam setup variant that pairs webcam venue detail with web view details.
 */
package com.solleto.home.model

class WebHomeWebcamSetup(val webcamVenueDetail: WebcamVenueDetail, val homeWebViewDetails: HomeWebViewDetails) :
    HomeWebcamSetup()
