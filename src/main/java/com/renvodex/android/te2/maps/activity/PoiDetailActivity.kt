/*
 * Shows a PoiDetailFragment in poi_detail_container, built from an intent made by one of the two
 * createIntent overloads. When both extras are present, the full POI is used rather than the id.
 * An intent with neither extra closes the activity at once. The data provider and listener are
 * held through setters, and only the listener reaches the fragment, on the id path.
 */
package com.renvodex.android.te2.maps.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.renvodex.android.te2.maps.R
import com.renvodex.android.te2.maps.dataprovider.MapsDataProvider
import com.renvodex.android.te2.maps.fragment.PoiDetailFragment
import com.renvodex.te2.core.model.Poi
import io.te2.poi.MapsModuleListener

/**
 * A POI's detail on its own screen, for POIs opened from outside the map: by the POI itself (with
 * its walking time text) or by its id.
 */
class PoiDetailActivity : AppCompatActivity() {
    private var mapsDataProvider: MapsDataProvider? = null
    private var moduleListener: MapsModuleListener? = null

    fun setMapsDataProvider(provider: MapsDataProvider?) {
        mapsDataProvider = provider
    }

    fun setModuleListener(listener: MapsModuleListener?) {
        moduleListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_poi_detail)
        // After a recreation the fragment manager restores the fragment, so none is built again.
        if (savedInstanceState != null) return
        val poi: Poi? = intent.getParcelableExtra(EXTRA_POI)
        val poiId = intent.getStringExtra(EXTRA_POI_ID)
        val fragment = when {
            // takeIf turns an empty walking time into null, the same as an absent extra.
            poi != null -> PoiDetailFragment.newInstance(poi, intent.getStringExtra(EXTRA_WALKING_TIME)?.takeIf { it.isNotEmpty() })
            // moduleListener is read once here, so a listener set after this point does not reach
            // the fragment.
            poiId != null -> PoiDetailFragment.newInstance(poiId, moduleListener)
            else -> {
                finish()
                return
            }
        }
        supportFragmentManager.beginTransaction().replace(R.id.poi_detail_container, fragment).commit()
    }

    companion object {
        private const val EXTRA_POI = "extra-poi"
        private const val EXTRA_POI_ID = "extra-poi-id"
        private const val EXTRA_WALKING_TIME = "extra-walking-time"

        @JvmStatic
        fun createIntent(context: Context, poi: Poi, walkingTime: String): Intent =
            Intent(context, PoiDetailActivity::class.java)
                .putExtra(EXTRA_POI, poi)
                .putExtra(EXTRA_WALKING_TIME, walkingTime)

        @JvmStatic
        fun createIntent(context: Context, poiId: String): Intent =
            Intent(context, PoiDetailActivity::class.java).putExtra(EXTRA_POI_ID, poiId)
    }
}
