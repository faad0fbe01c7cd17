package com.solleto.home.viewmodel.factories

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.solleto.home.viewmodel.ActivitiesViewModel

/**
 * Builds a ActivitiesViewModel from this application and cacheAge, whatever modelClass asks for.
 */
class ActivitiesViewModelFactory(private val application: Application, private val cacheAge: Int) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ActivitiesViewModel(application, cacheAge) as T
    }
}
