/*
 * Narrows a list of activities by the filter categories, applying the mountain-area filter and
 * then the open-status filter, each only when it is active; with neither active, the receiver list
 * itself is returned.
 */
@file:JvmName("ActivitiesViewModelKt")

package com.solleto.home.viewmodel

import com.solleto.home.model.ActivityInformation
import com.solleto.home.model.Status

internal fun List<ActivityInformation>.filterActivities(filterCategories: ActivitiesFilterCategories): List<ActivityInformation> {

    var updatedActivities = this
    // Mountain Area Filter
    if (filterCategories.filteredMountainAreas.isNotEmpty()) {
        updatedActivities = updatedActivities.filter { filterCategories.filteredMountainAreas.contains(it.mountainArea) }
    }

    // Open Status Filter
    if (filterCategories.showOpen) {
        updatedActivities = updatedActivities.filter { it.status == Status.OPEN }
    }

    return updatedActivities
}
