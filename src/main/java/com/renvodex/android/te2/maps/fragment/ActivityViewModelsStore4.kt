/*
 * Supplies the host activity's ViewModelStore, so view models kept there live as long as the
 * activity, not the fragment.
 */
package com.renvodex.android.te2.maps.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelsStore4(
    val thisActivityViewModels: Fragment
) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return thisActivityViewModels.requireActivity().viewModelStore
    }
}
