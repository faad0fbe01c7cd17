/*
 * Creates a StoreViewModel from the activity's application for any requested model class.
 */
package io.te2.defaults

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import te2.io.commerce.viewmodel.StoreViewModel

class BaseNavigationActivityStoreViewModelFactory(private val activity: BaseNavigationActivity): ViewModelProvider.Factory {
    /**
     * modelClass is ignored, so callers must request StoreViewModel or a supertype of it.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = StoreViewModel(activity.application) as T
}
