package com.renvodex.android.te2.maps.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.core.util.Pair
import com.renvodex.android.te2.maps.MapsModule
import com.renvodex.te2.core.model.Menu
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.Position
import com.renvodex.te2.core.model.Tag
import io.te2.poi.LocationUpdateListener

/** The POI detail's data: walking time from the user's position, menus, and what the user did. */
class PoiDetailViewModel : ViewModel() {
    private val mapsDataProvider get() = MapsModule.getInstance().mapsDataProvider

    val poiDetailsPageViewedLiveData = MutableLiveData<Poi>()
    val poiDetailsCallToActionClickedLiveData = MutableLiveData<Pair<Poi, Tag>>()

    val isLocationAccessible: Boolean
        get() = mapsDataProvider.isLocationAccessible

    /** A walking time is shown to a user in the venue whose position is known. */
    val shouldShowWalkingTime: Boolean
        get() = MapsModule.getInstance().isUserInVenue() && isLocationAccessible && mapsDataProvider.currentPosition != null

    /** Seconds to walk from the user's position to the given one; null when there is no walkable way. */
    fun fetchWalkingTimeLiveData(destination: Position?): LiveData<Long?> = liveData {
        val start = mapsDataProvider.currentPosition
        emit(if (start == null || destination == null) null else try {
            mapsDataProvider.fetchWalkingTime(start, destination)
        } catch (e: Exception) {
            if (e is kotlinx.coroutines.CancellationException) throw e
            null
        })
    }

    fun getMenu(poi: Poi): LiveData<List<Menu>?> = liveData {
        emit(try { mapsDataProvider.getMenus(poi.id, poi.menuUrl) } catch (e: Exception) {
            if (e is kotlinx.coroutines.CancellationException) throw e
            null
        })
    }

    fun registerLocationUpdateListener(listener: LocationUpdateListener) = mapsDataProvider.registerLocationUpdateListener(listener)

    fun unregisterLocationUpdateListener(listener: LocationUpdateListener) = mapsDataProvider.unregisterLocationUpdateListener(listener)

    fun updatePoiDetailsPageViewedLiveData(poi: Poi) = poiDetailsPageViewedLiveData.postValue(poi)

    fun updatePoiDetailsCallToActionClickedLiveData(poiAndTag: Pair<Poi, Tag>) = poiDetailsCallToActionClickedLiveData.postValue(poiAndTag)
}
