/*
 * Sealed root for webcam selection actions; subclasses must share its module and package.
 */
package com.solleto.home.model

sealed class WebCamSelectedAction
