/*
 * Pages through a list of trail maps, each page a TrailMapFragment built from the map's image
 * name. setData swaps the list and refreshes the pager.
 */
package com.renvodex.android.te2.maps.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.renvodex.android.te2.maps.fragment.TrailMapFragment
import com.renvodex.android.te2.maps.view.TrailMap

/** One page per trail map, titled by the map's name. */
class TrailMapPagerAdapter(fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private var trailMaps: List<TrailMap> = emptyList()

    fun setData(trailMaps: List<TrailMap>) {
        this.trailMaps = trailMaps
        notifyDataSetChanged()
    }

    override fun getCount(): Int = trailMaps.size

    /**
     * POSITION_NONE makes the pager rebuild every page from the new list after setData instead of
     * keeping pages by position.
     */
    override fun getItemPosition(`object`: Any): Int = PagerAdapter.POSITION_NONE

    override fun getItem(position: Int): Fragment = TrailMapFragment.newInstance(trailMaps[position].imageName)

    override fun getPageTitle(position: Int): CharSequence? = trailMaps.getOrNull(position)?.name
}
