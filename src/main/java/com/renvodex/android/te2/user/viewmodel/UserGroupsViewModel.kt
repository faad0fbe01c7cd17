/*
 * Holds a StateFlow that receives a new Event each time the trail map group manage action is
 * clicked; it starts with Event(null), so collectors first see an empty value.
 */
package com.renvodex.android.te2.user.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.renvodex.te2.core.livedata.Event
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class UserGroupsViewModel(application: Application) : AndroidViewModel(application) {

    private val _homeMappyTrailMapGroupManageClickedStateFlow = MutableStateFlow(Event<Unit>(null))
    val homeMappyTrailMapGroupManageClickedStateFlow: StateFlow<Event<Unit>> = _homeMappyTrailMapGroupManageClickedStateFlow

    fun mappyTrailMapAndTrackingGroupManageClick() {
        _homeMappyTrailMapGroupManageClickedStateFlow.value = Event(Unit)
    }

}
