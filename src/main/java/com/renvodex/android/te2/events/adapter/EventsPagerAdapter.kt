/*
 * Supplies the pages of the events pager: getCount is the tab count given by the caller, and
 * getItem picks a fragment by position and wraps it with CommonEventsListFragment.newInstance
 * along with that position.
 */
package com.renvodex.android.te2.events.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.renvodex.android.te2.events.fragment.CategoryListFragment
import com.renvodex.android.te2.events.fragment.CommonEventsListFragment
import com.renvodex.android.te2.events.fragment.TodayEventsListFragment
import com.renvodex.android.te2.events.fragment.TrendingEventsListFragment

/** The events tabs' pages: Today, Trending when the venue has trending events, then one page a category tab. */
class EventsPagerAdapter(fragmentManager: FragmentManager, private val tabCount: Int, private val isTrendingAvailable: Boolean) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = tabCount

    override fun getItem(position: Int): Fragment = CommonEventsListFragment.newInstance(
        when (position) {
            0 -> TodayEventsListFragment()
            // With tabCount 4 and trending available, pages are Today, Trending, Category,
            // Category; without trending, page 1 is Category too.
            1 -> if (isTrendingAvailable) TrendingEventsListFragment() else CategoryListFragment()
            else -> CategoryListFragment()
        }, position)
}
