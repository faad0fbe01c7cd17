/*
 * Holds which toolbar variant the app bar shows; HOME until setupMapsToolbar switches it.
 */
package io.te2.refapp.appbar

import androidx.lifecycle.ViewModel

class AppBarViewModel : ViewModel() {
    
    var toolbarState = ToolbarState.HOME
    
    fun setupMapsToolbar() {
        toolbarState = ToolbarState.MAP
    }
    
    enum class ToolbarState {
        HOME,
        MAP,
        STORE
    }
}
