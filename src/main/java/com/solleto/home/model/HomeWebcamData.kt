/*
 * Declares a sealed root type with no members of its own.
 */
package com.solleto.home.model

sealed class HomeWebcamData
