/*
 * Reloads the lift page by calling the lift, trail and activity view models in that order; it
 * returns only after all three calls have returned.
 */
package com.solleto.home.view

import com.solleto.home.viewmodel.ActivitiesViewModel
import com.solleto.home.viewmodel.LiftsViewModel
import com.solleto.home.viewmodel.TrailsViewModel

internal suspend fun refreshLiftsPage(
    liftsViewModel: LiftsViewModel,
    trailsViewModel: TrailsViewModel,
    activitiesViewModel: ActivitiesViewModel
) {
    // Fetch all data
    liftsViewModel.refreshLiftConditionsList()
    trailsViewModel.getTrailsConditions()
    activitiesViewModel.getActivitiesConditions()
}
