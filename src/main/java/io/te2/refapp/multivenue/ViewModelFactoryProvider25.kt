package io.te2.refapp.multivenue

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * ViewModel factory provider invoked on dependency initialization.
 *
 * @property activity the [ComponentActivity] to fetch the ViewModel factory from.
 */
class ViewModelFactoryProvider25(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    /**
     * Read on every invoke, not at construction, so the activity's current default factory is
     * returned.
     */
    override fun invoke(): ViewModelProvider.Factory =
        activity.defaultViewModelProviderFactory
}
