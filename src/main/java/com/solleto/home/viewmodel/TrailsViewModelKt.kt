/*
 * Narrows a sequence of trails by the active filter categories, applying each non-empty filter in
 * turn. Difficulty, mountain-area, open, groomed and night-skiing filters all combine as AND. The
 * selected features instead combine as OR, keeping a trail that matches any one of them. An empty
 * set or an off toggle leaves the trails unchanged.
 */
package com.solleto.home.viewmodel

import com.solleto.home.liftfilters.viewmodels.TrailsFilterFeature
import com.solleto.home.model.Status
import com.solleto.home.model.TrailInformation

fun Sequence<TrailInformation>.filterTrails(filterCategories: TrailsFilterCategories) : Sequence<TrailInformation> {
    var trailsList = this

    if (filterCategories.filteredDifficultyIds.isNotEmpty()) {
        // Difficulty ids are matched against the difficulty label concatenated directly with the
        // trail icon.
        trailsList = trailsList.filter { filterCategories.filteredDifficultyIds.contains(it.difficultyLabel + it.trailIcon) }
    }

    if (filterCategories.filteredMountainAreas.isNotEmpty()) {
        trailsList = trailsList.filter { filterCategories.filteredMountainAreas.contains(it.mountainArea) }
    }

    if (filterCategories.filteredFeatures.isNotEmpty()) {
        // Trails matching any of the selected features
        val filteredTrailsCollection = mutableSetOf<TrailInformation>()

        // A feature value that matches none of the three cases adds nothing, so if only such
        // values are selected, no trails remain.
        filterCategories.filteredFeatures.forEach { feature ->
            when (feature) {
                TrailsFilterFeature.SNOW_MAKING.value -> {
                    // The set removes duplicates of trails that match several features and keeps
                    // the order in which they were first added.
                    filteredTrailsCollection.addAll(
                        trailsList.filter {
                            it.snowMaking == true
                        })
                }
                TrailsFilterFeature.MOGULS.value -> {
                    filteredTrailsCollection.addAll(
                        trailsList.filter {
                            it.moguls == true
                        })
                }
                TrailsFilterFeature.GLADES.value -> {
                    filteredTrailsCollection.addAll(
                        trailsList.filter {
                            it.glades == true
                        })
                }
            }
        }
        // The lazy filters above are evaluated again for each feature, and the trails that pass
        // are collected here.
        trailsList = filteredTrailsCollection.asSequence()
    }

    if (filterCategories.showOpenTrailsToggleOn) {
        trailsList = trailsList.filter { it.status == Status.OPEN }
    }

    if (filterCategories.groomedTodayToggleOn) {
        trailsList = trailsList.filter { it.grooming == true }
    }

    if (filterCategories.nightSkiingToggleOn) {
        trailsList = trailsList.filter { it.nightSkiing == true }
    }
    return trailsList
}
