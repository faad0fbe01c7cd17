/*
 * Turns a ComponentActivity into a zero-argument function that yields its default ViewModel
 * factory when called.
 */
package io.te2.defaults

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0

/**
 * Used by the delegate for the [ComponentActivity.defaultViewModelProviderFactory].
 */
class BaseNavigationActivityProviderFactory40(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
    /**
     * The property is read on every call and nothing is stored here.
     */
    override fun invoke() = activity.defaultViewModelProviderFactory
}
