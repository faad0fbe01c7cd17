/*
 * Holds a shared flag that turns true on an apply press. Nothing here resets it, so repeated
 * presses emit nothing new.
 */
package com.solleto.home.liftfilters.viewmodels

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class FiltersSharedViewModel : ViewModel() {
    private val _applyFiltersPressedStateFlow = MutableStateFlow(false)
    val applyFiltersPressedStateFlow: StateFlow<Boolean> = _applyFiltersPressedStateFlow

    fun applyFiltersPressed() {
        _applyFiltersPressedStateFlow.value = true
    }
}
