/*
 * Declares a sealed root type carrying no state or behavior itself.
 */
package com.solleto.home.model

sealed class HomeWebcamSetup
