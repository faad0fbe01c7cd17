/*
 * Posts the activation-modal entries to the UI as a one-shot Event, filling any null or empty
 * entitlement name with the venue's label for the current locale language.
 */
package io.te2.qsmart.viewModel

import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.model.ActivateSessionModalDTO
import io.te2.qsmart.QSmartModule
import java.util.Locale

internal suspend fun VirtualQueueManagementViewModel.activateSessionClicked(activationModalDTO: List<ActivateSessionModalDTO>) {
    activateSessionClickedMutableLiveData.postValue(Event(
        activationModalDTO.map {
            if (it.entitlementDisplayName.isNullOrEmpty()) {
                // If the label lookup returns null, the entry keeps its original null or empty
                // name.
                it.copy(
                    entitlementDisplayName = QSmartModule.getEntitlementTypeDisplayLabel(
                        it.entitlementType, Locale.getDefault().language, QSmartModule.venueId
                    ) ?: it.entitlementDisplayName
                )
            } else {
                it
            }
        }
    ))
}
