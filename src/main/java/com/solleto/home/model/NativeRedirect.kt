/*
 * Webcam selection outcome that carries the chosen webcam's data onward.
 */
package com.solleto.home.model

class NativeRedirect (val homeWebcamData : HomeWebcamData) : WebCamSelectedAction()
