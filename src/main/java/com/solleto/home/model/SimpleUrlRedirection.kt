/*
 * Webcam selection outcome that only carries a URL to redirect to.
 */
package com.solleto.home.model

class SimpleUrlRedirection (val url : String) : WebCamSelectedAction()
