package com.renvodex.android.te2.maps.fragment

import com.renvodex.android.te2.maps.poi.MapPoiWrapper

/** Shows the selected POI (none for null) on the fragment's map. */
internal suspend fun selectedPoiWrapperUpdate(fragment: Te2MapFragment, selectedPoi: MapPoiWrapper?) {
    fragment.mapView.setSelectedPoi(selectedPoi)
}
