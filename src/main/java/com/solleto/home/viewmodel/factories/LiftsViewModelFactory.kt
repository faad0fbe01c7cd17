package com.solleto.home.viewmodel.factories

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.solleto.home.viewmodel.LiftsViewModel

/**
 * Builds a LiftsViewModel from this application and cacheAge, whatever modelClass asks for.
 */
class LiftsViewModelFactory(private val application: Application, private val cacheAge: Int) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return LiftsViewModel(application, cacheAge) as T
    }
}
