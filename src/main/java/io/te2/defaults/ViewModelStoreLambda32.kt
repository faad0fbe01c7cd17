/*
 * Returns the activity's ViewModelStore on each call, read at invoke time, not construction.
 */
package io.te2.defaults

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreLambda32(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
