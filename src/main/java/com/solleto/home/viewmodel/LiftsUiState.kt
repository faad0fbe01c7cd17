/*
 * Lifts screen states: loading, an error with an optional cause, no rows after filtering, or
 * grouped lifts.
 */
package com.solleto.home.viewmodel

sealed class LiftsUiState {

    object Loading : LiftsUiState()

    data class Error(
        val error: Throwable? = null
    ) : LiftsUiState()

    object NoResultsForFilter : LiftsUiState()

    data class Success(
        val liftsList: List<LiftsInformationGroup>
    ) : LiftsUiState()
}
