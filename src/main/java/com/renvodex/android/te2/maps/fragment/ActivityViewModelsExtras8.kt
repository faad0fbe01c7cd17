/*
 * Supplies CreationExtras for a view model: the given producer's result when one is set, otherwise
 * the host activity's defaults.
 */
package com.renvodex.android.te2.maps.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityViewModelsExtras8(
    val extrasProducer: (
        Function0<CreationExtras>)?,
    val thisActivityViewModels: Fragment
) : Function0<CreationExtras> {

    override fun invoke(): CreationExtras {
        // requireActivity throws if the fragment has no activity.
        return extrasProducer?.invoke() ?: thisActivityViewModels.requireActivity().defaultViewModelCreationExtras
    }
}
