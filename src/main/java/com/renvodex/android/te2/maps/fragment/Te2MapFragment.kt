/*
 * Hosts a MapView and wires it to the activity-scoped MapsModuleViewModel: LiveData observers push
 * the map image URLs, user position, compass bearing, highlighted and selected POIs into the view.
 * Map-move callbacks flow the other way, storing per-venue zoom and center and reporting them
 * through Te2MapFragmentListener. Location updates arrive through onLocationUpdate, which forwards
 * on-map positions to the view model and recenters once after a resume, provided the map has
 * signalled it is ready. View state is kept across stop and start: onStop snapshots the view, and
 * onStart restores scale, center, last position, selected POI and image. onViewCreated must run
 * before onActivityCreated, because the latter uses mapView.
 */
package com.renvodex.android.te2.maps.fragment

import android.content.Context
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.davemorrissey.labs.subscaleview.ImageViewState
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.renvodex.android.te2.maps.MapsModule
import com.renvodex.android.te2.maps.MapsModuleViewModel
import com.renvodex.android.te2.maps.R
import com.renvodex.android.te2.maps.databinding.FragmentTe2MapBinding
import com.renvodex.android.te2.maps.dataprovider.MapsDataProvider
import com.renvodex.android.te2.maps.poi.MapPoiWrapper
import com.renvodex.android.te2.maps.view.MapUrls
import com.renvodex.android.te2.maps.view.MapView
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.Position

import io.te2.poi.LocationUpdateListener

import kotlinx.coroutines.launch

class Te2MapFragment : Fragment(), LocationUpdateListener, MapView.OnPoiSelectedListener {

    companion object {

        /**
         * Attaches an empty argument Bundle, so arguments is non-null from the start.
         */
        fun newInstance(): Te2MapFragment {
            val fragment = Te2MapFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }

        const val TAG = "Te2MapFragment"

    }

    /**
     * Scoped to the host activity, so the map data, selection and position are shared with other
     * fragments of that activity.
     */
    private val mapsModuleViewModel: MapsModuleViewModel by activityViewModels()

    private var isMapsModuleFirstLoading = false
    /**
     * Set to true only by mMapReadyObserver; until then onLocationUpdate updates the position but
     * never recenters.
     */
    var isMapIsReady = false
    private var isFirstTE2Loading = false
    /**
     * Keyed by venue id and filled on every map move that has a venue and a position; both maps
     * are handed to centerMapToCurrentPosition to restore the view per venue.
     */
    var mLastVenueZoom: MutableMap<String, Float> = HashMap()
    var mLastPositionMap: MutableMap<String, PointF> = HashMap()
    /**
     * Assigned in onViewCreated; any use before that throws UninitializedPropertyAccessException.
     */
    internal lateinit var mapView: MapView
    internal var recenterFab: FloatingActionButton? = null
    internal var listener: Te2MapFragmentListener? = null
    /**
     * When false, map-move callbacks leave the FAB's visibility alone, although panning still
     * shows it.
     */
    internal var recenterFabEnabled = true
    private var mLastPosition: Position? = null
    private var mPoiWrapper: MapPoiWrapper? = null
    private var mapImageUri: String? = null
    private var mapImagePreviewUri: String? = null
    /**
     * Captured in onStop and applied again in onStart.
     */
    private var mapState: ImageViewState? = null
    private var mRequestManager: RequestManager? = null
    private var mCircleRequestOptions: RequestOptions? = null
    private var mapsDataProvider: MapsDataProvider? = null
    private var mParentListener2: OnChildFragmentInteractionListener2? = null
    /**
     * Cleared whenever the highlighted POI list changes; onStart recenters only while this is true
     * and a highlight list exists.
     */
    private var mShouldRecenterMap = false

    private var _binding: FragmentTe2MapBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws on
     * the !! operator.
     */
    private val binding get() = _binding!!

    interface OnChildFragmentInteractionListener2 {
        fun messageFromPoiChildToParent2()
    }

    interface Te2MapFragmentListener {
        fun isNotFirst()
        fun rememberLastLocation(lastVenueZoom: Map<String, Float>, lastPosition: Map<String, PointF>)
    }

    /**
     * As a nested fragment the parent must implement the listener or attachment fails; a fragment
     * with no parent leaves mParentListener2 null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (parentFragment != null) {
            if (parentFragment is OnChildFragmentInteractionListener2) {
                mParentListener2 = parentFragment as OnChildFragmentInteractionListener2
            } else {
                throw IllegalArgumentException("The parent fragment must implement OnChildFragmentInteractionListener")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentTe2MapBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mapView = binding.mapView
        mapView.setBackgroundColor(ContextCompat.getColor(mapView.context, R.color.colorMapBackground))
        mapView.setOnPoiSelectedListener(this)
        // observer waiting until map became ready, and hide map loading indicator
        mapView.mapReadyLiveData.observe(viewLifecycleOwner) { binding.mapLoadingContainer.visibility = View.GONE }
        mapView.setMinimumTileDpi(320)
        recenterFab = binding.recenterMapViewFab.apply {
            setOnClickListener { mapView.centerMapToCurrentPositionFab(true) }
        }
        // Tells the parent that the map view and FAB now exist.
        mParentListener2?.messageFromPoiChildToParent2()
        mapsModuleViewModel.userCompassBearingLiveData.observe(viewLifecycleOwner, compassBearingObserver)
    }

    /**
     * Runs after onViewCreated, so mapView is already assigned when the listeners below are
     * attached.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initGlideIfNull()
        mapsDataProvider = mapsModuleViewModel.mapsDataProvider
        mapView.setOnMapMovedListener(object : MapView.OnMapMovedListener {
            override fun onMapMoved(currentLocationCentered: Boolean, lastZoomScale: Float, lastPosition: PointF?) {
                // A null or empty venue id, or a null position, skips storing; e.g. venue "A" with
                // scale 2.5 overwrites the earlier entry for "A" and reports both maps.
                val venueId = mapsModuleViewModel.mapsDataProvider.currentVenueId
                if (venueId != null && venueId.isNotEmpty() && lastPosition != null) {
                    mLastVenueZoom?.put(venueId, lastZoomScale)
                    mLastPositionMap?.put(venueId, lastPosition)
                    listener?.rememberLastLocation(mLastVenueZoom, mLastPositionMap)
                }
                // The FAB is hidden while the user's location is centered and shown as soon as the
                // map drifts away from it.
                if (recenterFabEnabled) {
                    if (currentLocationCentered) {
                        recenterFab?.hide()
                    } else {
                        recenterFab?.show()
                    }
                }
            }
        }
        )
        // Panning reveals the FAB at half opacity, regardless of recenterFabEnabled.
        mapView.onPanListener = {
            recenterFab?.show()
            recenterFab?.alpha = 0.5f
        }
        mapsModuleViewModel.getHighlightedPoiLiveData().observe(
            viewLifecycleOwner,
            mHighlightedPoiObserver
        )
        mapsModuleViewModel.selectedPoiLiveData.observe(
            viewLifecycleOwner,
            mSelectedMapPoiWrapperObserver
        )
        mapsModuleViewModel.fetchMapImageLiveData()
            .observe(viewLifecycleOwner, mMapUrlsObserver)
        mapsModuleViewModel.currentLocationLiveData
            .observe(viewLifecycleOwner, mUserPositionObserver)
    }

    /**
     * Observers are kept as fields so the same instances are registered on each lifecycle owner.
     */
    private val compassBearingObserver = Observer { bearing: Float? ->
        bearing?.let {
            mapView.setCompassBearingOrientation(it)
        }
    }
    private val mMapUrlsObserver = Observer { mapUrls: MapUrls? ->
        mapUrls?.let { updateMapImage(it.mapImageUrl, it.mapImagePreviewUrl) }
    }
    private val mHighlightedPoiObserver = Observer<List<Poi>> {
        mShouldRecenterMap = false
    }
    /**
     * The selection update runs in a coroutine bound to the fragment's lifecycle.
     */
    private val mSelectedMapPoiWrapperObserver = Observer { selectedPoi: MapPoiWrapper? ->
        lifecycleScope.launch {
            selectedPoiWrapperUpdate(this@Te2MapFragment, selectedPoi)
        }
    }
    private val mUserPositionObserver = Observer { position: Position? ->
        mapView.currentPosition = position
    }
    /**
     * Marks the map ready and recenters only when at least one venue zoom and position have been
     * remembered.
     */
    private val mMapReadyObserver = Observer<Any?> {
        isMapIsReady = true
        if (mLastPositionMap.isNotEmpty() && mLastVenueZoom.isNotEmpty()) {
            mapView.centerMapToCurrentPositionFab(true)
        }
    }

    /**
     * The URIs are stored before the null check, so onStart can reapply them; a null image URI
     * returns without loading anything or observing readiness.
     */
    private fun updateMapImage(mapImageUri: String?, mapImagePreviewUri: String?) {
        var fragment: Te2MapFragment = this
        var view: MapView = mapView
        Log.d(TAG, "_xxx_updateMapImage: ")
        this.mapImageUri = mapImageUri
        this.mapImagePreviewUri = mapImagePreviewUri
        mapView.setImage(mapImageUri ?: return, mapImagePreviewUri)
        mapView.mapReadyLiveData.observe(viewLifecycleOwner, mMapReadyObserver)
    }

    /**
     * Positions are treated as normalized map coordinates: x or y outside 0..1, e.g. x = 1.2,
     * counts as off-map.
     */
    override fun onLocationUpdate(position: Position?) {
        mLastPosition = position
        // we need to make sure our position is on the map
        if (position == null || position.x !in 0.0..1.0 || position.y !in 0.0..1.0) {
            // With no usable position, the map is centered on the remembered view for the current
            // venue instead of the user.
            if (isMapIsReady) {
                if (isMapsModuleFirstLoading) {
                    //map initial loading
                    isMapsModuleFirstLoading = false
                    listener?.isNotFirst()
                    mapView.post {
                        mapView.centerMapToCurrentPosition(
                            true,
                            mLastPositionMap,
                            mLastVenueZoom,
                            mapsDataProvider!!.currentVenueId
                        )
                        // Clears the position marker, because the user is not on this map.
                        mapView.currentPosition = null
                    }
                } else if (isFirstTE2Loading) {
                    //map selected loading
                    mapView.post {
                        mapView.centerMapToCurrentPosition(
                            true,
                            mLastPositionMap,
                            mLastVenueZoom,
                            mapsDataProvider!!.currentVenueId
                        )
                    }
                    // Cleared right after queuing, so only the first update after a resume
                    // recenters.
                    isFirstTE2Loading = false
                }
            }
            return
        }

        // if position is valid, update position
        mapsModuleViewModel.updateUserPosition(position)

        // if map view is ready
        if (isMapIsReady) {
            if (isMapsModuleFirstLoading) {
                //map initial loading
                isMapsModuleFirstLoading = false
                listener?.isNotFirst()

                mapView.post {  mapView.centerMapToCurrentPositionFab(true) }
            } else if (isFirstTE2Loading) {
                //map selected loading
                isMapsModuleFirstLoading = false
                listener?.isNotFirst()
                // Recentering is skipped when the hosting activity's simple class name is
                // WalkingDirectionsActivity.
                if (activity?.javaClass?.simpleName != "WalkingDirectionsActivity") {
                    mapView.post { mapView.centerMapToCurrentPositionFab(true) }
                }
                isFirstTE2Loading = false
            }
        }
    }

    override fun onOrientationUpdate(orientationInDegrees: Float) {
        // Do nothing
    }

    override fun onLocationTurnedOn() {
    }

    override fun onLocationTurnedOff() {
    }

    override fun onPoiSelected(selectedPoi: MapPoiWrapper?) {
    }

    /**
     * Posted so it runs after pending view work; if the map is not ready yet, the path is drawn
     * once readiness is signalled.
     */
    fun showWalkingPathForPoi(walkingPath: List<Position>) {
        mapView.post {
            if (mapView.isMapReady) {
                mapView.showWalkingPath(walkingPath)
            } else {
                mapView.mapReadyLiveData.observe(viewLifecycleOwner) { mapView.showWalkingPath(walkingPath) }
            }
        }
    }

    /**
     * A marker drawable is loaded only when the POI has a marker icon with an id and the data
     * provider is set; otherwise the wrapper's drawable is null.
     */
    fun selectPoi(poi: Poi) {
        val poiWrapper = MapPoiWrapper(poi)
        if (poi.markerIcon != null) {
            var drawable: Pair<String?, Drawable?>? = null
            val markerIconId = poi.let { it.markerIcon }?.let { it.id }
            if (markerIconId != null) {
                mapsDataProvider?.let { drawable = it.loadDrawable(markerIconId) }
            }
            poiWrapper.drawable = drawable
        }

        // The walking path is requested before the selection is published.
        mapsModuleViewModel.onPoiWalkingPath(poi)
        mapsModuleViewModel.setSelectedPoi(poiWrapper)
    }

    private fun initGlideIfNull() {
        // Each value is created only once, and only when still null.
        mRequestManager ?: run { mRequestManager = Glide.with(this) }
        mCircleRequestOptions ?: run {
            mCircleRequestOptions = RequestOptions()
            mCircleRequestOptions!!.circleCrop()
        }
    }

    /**
     * Remembers the wrapper so onStart can select it again after a restart.
     */
    private fun selectPoiWrapper(poiWrapper: MapPoiWrapper) {
        mPoiWrapper = poiWrapper
        mapsModuleViewModel.setSelectedPoi(poiWrapper)
    }

    /**
     * Keeps the module's visibility flag in step with show and hide transactions, which do not
     * trigger onPause or onResume.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            MapsModule.getInstance()?.setMapIsVisible(true)
        } else {
            MapsModule.getInstance()?.setMapIsVisible(false)
        }
    }

    override fun onStart() {
        super.onStart()
        if (mapsModuleViewModel.getHighlightedPoiLiveData().value != null &&
            mShouldRecenterMap) {
            mapView.recenterMap()
        }
        // Replays the last location on the next message-loop pass, after the rest of onStart has
        // run.
        mLastPosition?.let { Handler().post { onLocationUpdate(it) } }
        mPoiWrapper?.let {
            selectPoiWrapper(it)
        }
        mapState?.let {
            mapView.setScaleAndCenter(it.scale, it.center)
        }
        // The image is reloaded only when both the full and the preview URI are known.
        if (mapImageUri != null && mapImagePreviewUri != null) {
            updateMapImage(mapImageUri, mapImagePreviewUri)
        }
    }

    override fun onResume() {
        super.onResume()
        // Arms the one-time recenter for the next location update.
        isFirstTE2Loading = true
        MapsModule.getInstance()?.setMapIsVisible(true)
    }

    override fun onPause() {
        super.onPause()
        MapsModule.getInstance()?.setMapIsVisible(false)
    }

    override fun onStop() {
        super.onStop()
        // Saves zoom and center so onStart can restore them.
        mapState = mapView.state
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the destroyed view hierarchy is not retained.
        _binding = null
    }
}
