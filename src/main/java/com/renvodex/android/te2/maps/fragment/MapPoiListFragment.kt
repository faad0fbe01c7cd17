package com.renvodex.android.te2.maps.fragment

import androidx.fragment.app.activityViewModels
import com.renvodex.android.te2.maps.MapsModuleViewModel
import com.renvodex.te2.core.model.Poi
import io.te2.poi.fragment.PoiListFragment

/** The POI list of the map's categories: a tapped POI opens its detail. */
class MapPoiListFragment : PoiListFragment() {
    private val mapsModuleViewModel: MapsModuleViewModel by activityViewModels()

    override fun poiItemSelected(poi: Poi) {
        super.poiItemSelected(poi)
        mapsModuleViewModel.onPoiItemSelected(poi)
    }

    companion object {
        fun newInstance() = MapPoiListFragment()
    }
}
