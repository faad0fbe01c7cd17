/*
 * Builds a trail key by joining difficultyLabel and trailIcon; a null part becomes "null".
 */
package com.solleto.home.model

fun TrailInformation.id() = difficultyLabel + trailIcon
