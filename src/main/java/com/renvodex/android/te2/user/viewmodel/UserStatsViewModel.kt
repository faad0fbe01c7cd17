/*
 * Holds a click signal for the trail-map CTA, exposed as a read-only StateFlow whose value is
 * replaced by a new Event on each click.
 */
package com.renvodex.android.te2.user.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.renvodex.te2.core.livedata.Event
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class UserStatsViewModel(
    application: Application
): AndroidViewModel(application) {

    /**
     * Starts with an Event wrapping null so collectors have a value before any click.
     */
    private val _homeMappyTrailMapCtaClickedStateFlow = MutableStateFlow<Event<Unit>>(Event(null))
    val homeMappyTrailMapCtaClickedStateFlow: StateFlow<Event<Unit>> = _homeMappyTrailMapCtaClickedStateFlow

    fun mappyTrailMapAndTrackingCtaClicked() {
        _homeMappyTrailMapCtaClickedStateFlow.value = Event(Unit)
    }

}
