/*
 * Wraps the lift trails count entries, which default to an empty list.
 */
package com.solleto.home.model

class HomeLiftTrailsConfig (
    val liftTrailActivities: List<OpenTotalCountsAndLabel> = emptyList()
)
