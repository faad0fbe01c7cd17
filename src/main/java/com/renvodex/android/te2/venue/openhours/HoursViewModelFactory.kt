/*
 * Builds HoursViewModel for a ViewModelProvider from the stored application, config and auth
 * manager; the ViewModel's default argument supplies the repository.
 */
package com.renvodex.android.te2.venue.openhours

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.network.BaseModuleConfig

class HoursViewModelFactory(private val application: Application,
                                   private val moduleConfig: BaseModuleConfig?,
                                   private val authManager: AuthManager?) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This is true for HoursViewModel or any of its supertypes; any other class throws.
        if (modelClass.isAssignableFrom(HoursViewModel::class.java)) {
            return HoursViewModel(application, moduleConfig, authManager) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
