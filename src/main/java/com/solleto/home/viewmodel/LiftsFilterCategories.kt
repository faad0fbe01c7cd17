/*
 * Parcelable lift filter selections that default to empty sets with showOpen off. isFilteringOn()
 * is true if any set is non-empty or showOpen is true.
 */
package com.solleto.home.viewmodel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LiftsFilterCategories(
    val filteredMountainAreas: Set<String> = emptySet(),
    val filteredLifts: Set<String> = emptySet(),
    val showOpen: Boolean = false
) : Parcelable {

    fun isFilteringOn(): Boolean = filteredMountainAreas.isNotEmpty() || filteredLifts.isNotEmpty() || showOpen
}
