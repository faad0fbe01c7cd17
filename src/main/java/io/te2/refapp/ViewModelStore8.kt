/*
 * The activity's ViewModel store is fetched on every call rather than captured at construction.
 */
package io.te2.refapp

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the activity's [ViewModelStore].
 */
class ViewModelStore8 (
  private val activity: ComponentActivity
) : () -> ViewModelStore {
  override fun invoke() = activity.viewModelStore
}
