/*
 * Parcelable trail filter selections made of three id sets and three toggles. isFilteringOn() is
 * true if any set is non-empty or any toggle is on; for example, groomedTodayToggleOn alone
 * returns true, and the defaults return false.
 */
package com.solleto.home.viewmodel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TrailsFilterCategories(
    val filteredMountainAreas: Set<String> = emptySet(),
    val filteredDifficultyIds: Set<String> = emptySet(),
    val filteredFeatures: Set<String> = emptySet(),
    val showOpenTrailsToggleOn: Boolean = false,
    val groomedTodayToggleOn: Boolean = false,
    val nightSkiingToggleOn: Boolean = false
) : Parcelable {

    fun isFilteringOn(): Boolean = filteredMountainAreas.isNotEmpty() || filteredDifficultyIds.isNotEmpty() ||
            filteredFeatures.isNotEmpty() || showOpenTrailsToggleOn || groomedTodayToggleOn || nightSkiingToggleOn
}
