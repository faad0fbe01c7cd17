/*
 * Shows one trail map image, chosen by an image name from the arguments, in a tiled map view.
 * onCreate reads the name. onActivityCreated observes the activity-scoped list of trail maps with
 * the view lifecycle, and every new list triggers a lookup of that name and an image update. The
 * binding exists only between onCreateView and onDestroyView.
 */
package com.renvodex.android.te2.maps.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer

import com.renvodex.android.te2.maps.MapsModuleViewModel
import com.renvodex.android.te2.maps.databinding.FragmentTrailMapBinding
import com.renvodex.android.te2.maps.view.TrailMap

class TrailMapFragment : Fragment() {
    private val mapsModuleViewModel: MapsModuleViewModel by activityViewModels()
    private var trailMapImageName: String? = null
    private var trailMaps: List<TrailMap>? = null

    private var _binding: FragmentTrailMapBinding? = null
    /**
     * Throws if accessed before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * Stores each new list and picks the entry whose image name equals the argument exactly.
     */
    private val mMapUrlsObserver: Observer<List<TrailMap>> = Observer { trailMaps ->
        this@TrailMapFragment.trailMaps = trailMaps
        val trailMap = trailMaps.firstOrNull { trailMap -> trailMap.imageName == trailMapImageName }
        updateMapImage(trailMap)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            trailMapImageName = it.getString(ARG_PARAM_TRAIL_MAP_IMAGE_NAME)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentTrailMapBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.mapView.setMinimumTileDpi(320)
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed, before the
        // binding they touch is cleared.
        mapsModuleViewModel.trailMapImageUrlsLiveData.observe(viewLifecycleOwner, mMapUrlsObserver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun updateMapImage(trailMap: TrailMap?) {
        Log.d(TAG, "_xxx_updateMapImage: ")
        binding.mapView.apply {
            // With no match or a null URI, nothing is set and the view keeps its previous image.
            // Otherwise the same URI is passed as both arguments.
            trailMap?.imageUri?.let {
                setImage(it,it)
            }
        }
    }

    companion object {
        private const val ARG_PARAM_TRAIL_MAP_IMAGE_NAME = "image_name"

        /**
         * The name is stored in the arguments, so onCreate can read it back when the fragment is
         * recreated.
         */
        fun newInstance(imageName: String) = TrailMapFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_PARAM_TRAIL_MAP_IMAGE_NAME, imageName)
            }
        }

        const val TAG = "TrailMapFragment"
    }
}
