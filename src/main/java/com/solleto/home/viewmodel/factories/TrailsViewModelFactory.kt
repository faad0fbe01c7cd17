package com.solleto.home.viewmodel.factories

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.solleto.home.viewmodel.TrailsViewModel

/**
 * Builds a TrailsViewModel from this application and cacheAge, whatever modelClass asks for.
 */
class TrailsViewModelFactory(private val application: Application, private val cacheAge: Int) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return TrailsViewModel(application, cacheAge) as T
    }
}
