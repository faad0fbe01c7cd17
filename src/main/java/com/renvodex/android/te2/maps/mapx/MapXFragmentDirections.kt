/*
 * Builds the navigation action from the map screen to the POI detail screen. The companion factory
 * is the only way to create the action. The private data class fixes the action id and writes the
 * POI, walking time and park-open flag into a new Bundle each time arguments is read.
 */
package com.renvodex.android.te2.maps.mapx

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.renvodex.android.te2.maps.R
import com.renvodex.te2.core.model.Poi
import java.io.Serializable

class MapXFragmentDirections private constructor() {

  private data class ActionMapXFragmentToPoiDetailFragment(val argPoi: Poi, val argWalkingTime: String?, val isParkSystemOpen: Boolean = false) : NavDirections {
    override val actionId: Int = R.id.action_mapXFragment_to_poiDetailFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Parcelable is tried before Serializable. A Poi implementing neither makes reading
        // arguments throw, while creating the action still succeeds.
        if (Parcelable::class.java.isAssignableFrom(Poi::class.java)) {
          result.putParcelable("arg-poi", this.argPoi as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Poi::class.java)) {
          result.putSerializable("arg-poi", this.argPoi as Serializable)
        } else {
          throw UnsupportedOperationException(Poi::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putString("arg-walking-time", this.argWalkingTime)
        result.putBoolean("isParkSystemOpen", this.isParkSystemOpen)
        return result
      }
  }

  companion object {
    /**
     * @param argPoi POI for the POIDetailFragment
     * @param argWalkingTime String with walking time estimate to the [argPoi]
     */
    fun actionMapXFragmentToPoiDetailFragment(
      argPoi: Poi,
      argWalkingTime: String?,
      isParkSystemOpen: Boolean = false
    ): NavDirections = ActionMapXFragmentToPoiDetailFragment(argPoi, argWalkingTime, isParkSystemOpen)
  }
}
