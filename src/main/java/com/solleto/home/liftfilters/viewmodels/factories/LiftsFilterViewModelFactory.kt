/*
 * Supplies ViewModelProvider with a LiftsFilterViewModel built from the Application and cache age
 * this factory holds.
 */
package com.solleto.home.liftfilters.viewmodels.factories

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.solleto.home.liftfilters.viewmodels.LiftsFilterViewModel

class LiftsFilterViewModelFactory(private val application: Application, private val cacheAge: Int) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>) : T {
        // modelClass is never read; the unchecked cast holds only when this view model type was
        // the one requested.
        return LiftsFilterViewModel(application, cacheAge) as T
    }
}
