/*
 * Trails screen states: loading, an error with an optional cause, no rows after filtering, or
 * grouped trails.
 */
package com.solleto.home.viewmodel

sealed class TrailsUiState {

    object Loading : TrailsUiState()

    data class Error(
        val error: Throwable? = null
    ) : TrailsUiState()

    object NoResultsForFilter : TrailsUiState()

    data class Success(
        val trailsList: List<TrailInformationGroup>
    ) : TrailsUiState()
}
