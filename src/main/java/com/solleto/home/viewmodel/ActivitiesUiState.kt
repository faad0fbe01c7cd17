/*
 * Models the activities UI state as one of four cases: loading, error with an optional cause, no
 * results for the current filter, or success holding the grouped activity lists.
 */
package com.solleto.home.viewmodel

sealed class ActivitiesUiState {

    object Loading : ActivitiesUiState()

    data class Error(
        val error: Throwable? = null
    ) : ActivitiesUiState()

    object NoResultsForFilter: ActivitiesUiState()

    data class Success(
        val activitiesListGroup: List<ActivitiesInformationGroup>
    ) : ActivitiesUiState()

}
