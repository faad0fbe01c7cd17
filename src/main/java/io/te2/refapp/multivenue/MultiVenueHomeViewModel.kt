/*
 * Applies a venue chosen on the multi-venue home screen by updating shared singletons: it sets the
 * current UI venue id and the current resort, logs an analytics event with the venue name, and
 * then clears two repository caches.
 */
package io.te2.refapp.multivenue

import androidx.lifecycle.ViewModel

import com.solleto.home.HomeRepository
import com.solleto.home.liftfilters.LiftTrailsActivitiesFiltersRepository
import com.renvodex.te2.core.model.Module

import io.te2.defaults.BaseApplication
import io.te2.defaults.DefaultsModule
import io.te2.refapp.user.AppDranoRenManager

class MultiVenueHomeViewModel : ViewModel() {

    var module: Module? = null

    fun setVenueSelected(venueId: String, venueName: String) {
        DefaultsModule.getInstance().currentUiVenueId = venueId
        AppDranoRenManager.setCurrentResort(venueId)
        BaseApplication.getInstance().googleAnalytics.venueSelectedFromMultiVenueHome(venueName)
        // Both repositories are cleared after the new venue is set, so data cached under the
        // previous venue is dropped instead of being reused.
        HomeRepository.clearCache()
        LiftTrailsActivitiesFiltersRepository.clear()
    }

}
