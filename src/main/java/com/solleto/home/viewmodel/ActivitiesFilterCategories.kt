/*
 * Holds the activity filter choices as a Parcelable value; with the defaults (no areas, showOpen
 * false), filtering is off.
 */
package com.solleto.home.viewmodel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ActivitiesFilterCategories(
    val filteredMountainAreas: Set<String> = emptySet(),
    val showOpen: Boolean = false
) : Parcelable {

    /**
     * Filtering counts as on when at least one mountain area is selected or showOpen is true.
     */
    fun isFilteringOn(): Boolean = filteredMountainAreas.isNotEmpty() || showOpen
}
