/*
 * Shows trail maps in a tabbed ViewPager, fed by trailMapImageUrlsLiveData on the activity-scoped
 * MapsModuleViewModel. onViewCreated builds the adapter, pager and tabs. onActivityCreated runs
 * after it: it replays any list kept from an earlier view, starts observing and asks the view
 * model to fetch. Each list that arrives is stored and handed to the adapter, and its size sets
 * the chrome: one map hides the tabs and shows its title in the activity toolbar, two get fixed
 * full-width tabs, and more get start-aligned tabs.
 */
package com.renvodex.android.te2.maps.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.renvodex.android.te2.maps.MapsModuleViewModel
import com.renvodex.android.te2.maps.R
import com.renvodex.android.te2.maps.adapter.TrailMapPagerAdapter
import com.renvodex.android.te2.maps.view.TrailMap

class MultiTrailMapFragment : Fragment() {

  private lateinit var tabLayout: TabLayout
  private lateinit var viewPager: ViewPager
  private lateinit var trailMapPagerAdapter: TrailMapPagerAdapter
  /**
   * This list outlives the view, so a fragment returning from the back stack can refill its new
   * adapter before LiveData delivers a value.
   */
  private var trailMaps: List<TrailMap>? = null
  private val mapsModuleViewModel: MapsModuleViewModel by activityViewModels()

  companion object {
    const val TAG = "MultiTrailMapFragment"

    fun newInstance(): MultiTrailMapFragment {
      return MultiTrailMapFragment()
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_multi_trail_map, container, false)
  }

  @Deprecated("Deprecated in Java")
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // The observer uses the adapter and the tab layout, so this step depends on onViewCreated
    // having already set them.
    trailMaps?.let { trailMapListObserver.onChanged(it) }
    mapsModuleViewModel.trailMapImageUrlsLiveData.observe(viewLifecycleOwner, trailMapListObserver)
    mapsModuleViewModel.fetchTrailMapImageLiveData()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    trailMapPagerAdapter = TrailMapPagerAdapter(childFragmentManager)
    viewPager = view.findViewById(R.id.trailMapViewPager)
    viewPager.adapter = trailMapPagerAdapter
    tabLayout = view.findViewById(R.id.trailMapTabLayout)
    tabLayout.setupWithViewPager(viewPager)
    tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
      override fun onTabSelected(tab: TabLayout.Tab?) {}

      override fun onTabUnselected(tab: TabLayout.Tab?) {}

      override fun onTabReselected(tab: TabLayout.Tab?) {}
    })
  }

  /**
   * An empty list only reaches the adapter and leaves the tabs untouched. With three or more maps,
   * tabMode is not set here and keeps its earlier value.
   */
  private val trailMapListObserver = Observer<List<TrailMap>> {
    trailMaps = it
    trailMapPagerAdapter.setData(it)
    when (trailMaps?.size) {
      0,
      null -> {}
      1 -> {
        tabLayout.visibility = View.GONE
        (activity as AppCompatActivity?)?.setSupportActionBar(requireActivity().findViewById<Toolbar>(R.id.toolbar))
        (activity as AppCompatActivity?)?.supportActionBar?.run {
          title = trailMapPagerAdapter.getPageTitle(0)
          setDisplayShowHomeEnabled(true)
          setDisplayHomeAsUpEnabled(true)
        }
      }
      2 -> {
        tabLayout.visibility = View.VISIBLE
        tabLayout.tabGravity = TabLayout.GRAVITY_FILL
        tabLayout.tabMode = TabLayout.MODE_FIXED
      }
      else -> {
        tabLayout.visibility = View.VISIBLE
        tabLayout.tabGravity = TabLayout.GRAVITY_START
      }
    }
  }
}
