package io.te2.refapp.multivenue

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * ViewModelStore provider invoked on dependency initialization.
 *
 * @property activity the [ComponentActivity] to fetch the ViewModelStore from.
 */
class ViewModelStoreProvider23(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    /**
     * Fetched at invoke time, not construction, so the activity's current store is returned.
     */
    override fun invoke(): ViewModelStore =
        activity.viewModelStore
}
