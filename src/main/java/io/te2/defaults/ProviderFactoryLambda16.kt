/*
 * Defers reading the activity's default ViewModel factory until invoked, so each call reads it
 * afresh.
 */
package io.te2.defaults

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ProviderFactoryLambda16(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
