/*
 * Turns a ComponentActivity into a zero-argument function that returns its ViewModelStore when
 * called.
 */
package io.te2.defaults

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0

/**
 * Used by the delegate for the [ComponentActivity.getViewModelStore].
 */
class BaseNavigationActivityViewModelStore8(private val activity: ComponentActivity) : Function0<ViewModelStore> {
    /**
     * The store is read when invoked, not when this object is built.
     */
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
