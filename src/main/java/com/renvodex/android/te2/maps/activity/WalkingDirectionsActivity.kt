/*
 * Shows a map with walking directions to one point of interest, chosen by the launching intent.
 * onCreate gets both view models, hooks up the walking-path and analytics observers, puts a
 * Te2MapFragment in the container and reads the poi id. The first onResume then observes that Poi:
 * it selects the Poi on the map, opens the directions popup and asks for the walking path, which
 * returns through walkingPathObserver. Location updates for the fragment are registered in
 * onResume and removed in onPause, and closing the popup finishes the activity.
 */
package com.renvodex.android.te2.maps.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.renvodex.android.te2.maps.MapsModule
import com.renvodex.android.te2.maps.MapsModuleViewModel
import com.renvodex.android.te2.maps.R
import com.renvodex.android.te2.maps.dataprovider.MapsDataProvider
import com.renvodex.android.te2.maps.fragment.Te2MapFragment
import com.renvodex.android.te2.maps.util.WaitTimeUtils
import com.renvodex.android.te2.maps.view.WalkingDirectionsPopupWindow
import com.renvodex.te2.core.analytics.CoreAnalytics
import com.renvodex.te2.core.analytics.CoreAnalyticsEventFactory
import com.renvodex.te2.core.livedata.EventObserver
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.Position
import io.te2.poi.MapsModuleListener
import io.te2.poi.PoiModuleViewModel

/**
 * Launch it through createIntent so that the extras are under the keys the companion reads back.
 */
class WalkingDirectionsActivity : AppCompatActivity() {

    private var te2MapFragment: Te2MapFragment? = null
    internal var mapsDataProvider: MapsDataProvider? = null
    private var poiId: String? = null
    /**
     * Guards the Poi observation so it is added once per activity instance. Without it, every
     * resume would add another observer to the same LiveData and repeat the selection, popup and
     * path request.
     */
    private var poiObserved = false
    var moduleListener: MapsModuleListener? = null
    private lateinit var mapsModuleViewModel: MapsModuleViewModel
    private lateinit var poiModuleViewModel: PoiModuleViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_walking_directions)
        val viewModelProvider = ViewModelProviders.of(this)
        val mapsModuleViewModel = viewModelProvider.get(MapsModuleViewModel::class.java)
        mapsDataProvider = mapsModuleViewModel.mapsDataProvider
        // walkingPathObserver is a property initializer, so it already exists at construction,
        // even though it is declared lower in the class.
        mapsModuleViewModel.poiWalkingPathLiveData
                .observe(this, walkingPathObserver)
        this.mapsModuleViewModel = mapsModuleViewModel

        val poiModuleViewModel = viewModelProvider.get(PoiModuleViewModel::class.java)
        poiModuleViewModel.screenFirebaseAnalyticsEventLiveData
                .observe(this, EventObserver<String> {
                    CoreAnalytics.log(CoreAnalyticsEventFactory.viewItem(it))
                })
        this.poiModuleViewModel = poiModuleViewModel

        val fragment = Te2MapFragment.newInstance()
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.map_fragment_container, fragment)
                .commit()
        te2MapFragment = fragment

        val intent = intent
        // Read once in onCreate; the first onResume observes the Poi for this id.
        poiId = getPoiIdFromIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // The observer below captures this list, so each emission of the Poi appends to it before
        // wait times are applied to the whole list.
        val poiList = mutableListOf<Poi>()
        poiId?.takeIf { !poiObserved }?.let {
            poiObserved = true
            mapsModuleViewModel.getPoiLiveData(it)
                    .observe(this, Observer<Poi> { clickedPoi ->
                        poiList.add(clickedPoi)
                        val updatedPois = WaitTimeUtils.updateRideWaitTimes(poiList, mapsModuleViewModel.shouldShowWaitTimes())
                        mapsModuleViewModel.setSelectedPois(updatedPois)
                        te2MapFragment!!.selectPoi(clickedPoi)
                        // A Poi passed in the intent takes priority as the popup's destination. If
                        // it is absent, the observed Poi is used instead.
                        val destinationPoi = getPoiFromIntent(intent) ?: clickedPoi
                        // The popup receives the destination paired with the Boolean returned by
                        // getPoiWithActiveReservation.
                        showWalkingDirectionsPopupWindow(mapsModuleViewModel.getPoiWithActiveReservation(destinationPoi))
                        mapsModuleViewModel.showWalkingPath(clickedPoi)
                    })
        }
        te2MapFragment?.let { mapsDataProvider?.registerLocationUpdateListener(it) }
        MapsModule.instance?.setMapIsVisible(true)
    }

    private fun showWalkingDirectionsPopupWindow(poiWithReservation: Pair<Poi, Boolean>) {
        // Skips the popup when the activity is already finishing.
        if (!isFinishing) {
            val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.view_walking_directions, null)
            // Posting to the content view delays creating and showing the popup until that view's
            // queued work runs, so it is anchored to an attached view.
            findViewById<View>(android.R.id.content).post {
                val popupWindowListener = object : WalkingDirectionsPopupWindow.WalkingDirectionsPopupWindowListener {
                    override fun onPopupWindowClosed() {
                        // Dismissing the popup ends the whole screen.
                        finish()
                    }
                }
                val popupWindow = WalkingDirectionsPopupWindow(this, view, poiWithReservation, popupWindowListener,
                        mapsDataProvider!!, poiModuleViewModel, mapsModuleViewModel.isParkSystemOpen())
                popupWindow.showAtLocation(findViewById<View>(android.R.id.content),
                        Gravity.TOP, 0, 0)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Balances the registration in onResume so the fragment gets no location updates while
        // paused.
        te2MapFragment?.let { mapsDataProvider?.unregisterLocationUpdateListener(it) }
        moduleListener?.mapPageLeft()
    }

    /**
     * A null list gets the shuttle-required dialog instead of a route; a non-null list is drawn on
     * the map.
     */
    private val walkingPathObserver = EventObserver<List<Position>?> { walkingPositions ->
        if (!isFinishing) {
            if (walkingPositions == null) {
                AlertDialog.Builder(this, R.style.Base_ThemeOverlay_AppCompat_Dialog_Alert)
                        .setTitle(R.string.shuttle_required_title)
                        .setMessage(R.string.shuttle_required_message)
                        .setPositiveButton(R.string.shuttle_required_ok) { _, _ ->
                            // only making them acknowledge the dialog
                        }
                        .create()
                        .show()
            } else {
                te2MapFragment!!.showWalkingPathForPoi(walkingPositions)
            }
        }
    }

    companion object {

        private const val EXTRA_DESTINATION_POI_ID = "extra-destination_poi_id"
        private const val EXTRA_DESTINATION_POI = "extra-destination_poi"

        /**
         * poi is optional. When it is null, getPoiFromIntent returns null and the activity falls
         * back to the Poi observed by id.
         */
        fun createIntent(context: Context, poiId: String, poi: Poi? = null): Intent {
            return Intent(context, WalkingDirectionsActivity::class.java).apply {
                putExtra(EXTRA_DESTINATION_POI_ID, poiId)
                putExtra(EXTRA_DESTINATION_POI, poi)
            }
        }

        /**
         * Returns null when the intent lacks the id. onResume then observes nothing and shows no
         * popup.
         */
        fun getPoiIdFromIntent(intent: Intent): String? {
            return intent.getStringExtra(EXTRA_DESTINATION_POI_ID)
        }

        fun getPoiFromIntent(intent: Intent): Poi? {
            return intent.getParcelableExtra(EXTRA_DESTINATION_POI)
        }
    }
}
