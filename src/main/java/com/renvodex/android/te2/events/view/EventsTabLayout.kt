/*
 * Builds the events tab strip from a fixed Today tab, an optional Trending tab, and then the
 * categories whose display mode is "tab". The selection indicator starts transparent and switches
 * to the theme's textColorNav when a tab is selected, through an internal listener that stays
 * registered even after clearOnTabSelectedListeners. tabLabelList mirrors the tab labels in order
 * and is used to skip duplicate labels. setTabTitles clears both the tabs and tabLabelList, so
 * addCategoryTabs has to follow it, not come before it.
 */
package com.renvodex.android.te2.events.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.renvodex.android.te2.events.R
import com.renvodex.android.te2.events.events2.CompleteEventsCategory
import java.util.Locale

class EventsTabLayout : TabLayout {

    /**
     * Starts at 0 and is set from the theme attribute in init.
     */
    internal var tabIndicatorColor: Int = 0
    var tabLabelList = mutableListOf<String>()

    private var colorNav = 0

    /**
     * Reapplies the indicator colour on each selection, so the transparent indicator set in init
     * stays until the first tab is selected.
     */
    internal var tabSelectedListener: OnTabSelectedListener = object : OnTabSelectedListener {
        override fun onTabSelected(tab: Tab) {
            setSelectedTabIndicatorColor(tabIndicatorColor)
        }
        override fun onTabReselected(tab: Tab) {}
        override fun onTabUnselected(tab: Tab) {}
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    internal fun init(context: Context) {
        addOnTabSelectedListener(tabSelectedListener)
        setSelectedTabIndicatorColor(Color.TRANSPARENT)

        val colorTypedValue = TypedValue()
        // The resolved data is used directly as the colour int for both colorNav and the
        // indicator.
        context.theme.resolveAttribute(R.attr.textColorNav, colorTypedValue, true)
        colorNav = colorTypedValue.data
        tabIndicatorColor = colorNav
    }

    override fun clearOnTabSelectedListeners() {
        // Adding the listener back after the clear stops outside callers from removing the
        // indicator colouring.
        super.clearOnTabSelectedListeners()
        addOnTabSelectedListener(tabSelectedListener)
    }

    /**
     * With Trending there are exactly two tabs, so fixed mode shares the width between them; with
     * Today alone, scrollable mode leaves room for category tabs to be added.
     */
    fun setTabTitles(isTrendingAvailable: Boolean) {
        removeAllTabs()
        tabLabelList.clear()
        // Add Today
        val inflater = LayoutInflater.from(context)
        val todayTV = createEventsTabTextView(inflater)
        todayTV.text = resources.getString(R.string.events_tab_today)
        addTab(newTab().setCustomView(todayTV))
        // Recording the label lets addCategoryTabs skip a category that has the same label.
        tabLabelList.add(todayTV.text.toString())
        if (isTrendingAvailable) {
            // Add Trending
            val trendingTV = createEventsTabTextView(inflater)
            trendingTV.text = resources.getString(R.string.events_tab_trending)
            addTab(newTab().setCustomView(trendingTV))
            tabLabelList.add(trendingTV.text.toString())
            tabMode = MODE_FIXED
        } else {
            tabMode = MODE_SCROLLABLE
        }
    }

    fun addCategoryTabs(categoryList: List<CompleteEventsCategory>) {
        for (cat in categoryList) {
            // Check if they are shown in tabs, if true add to tab.
            val displayMode = cat.displayMode?.toLowerCase(Locale.ROOT)
            // addTab appends each label, so duplicate labels within categoryList are skipped too.
            if (displayMode == "tab" && !tabLabelList.contains(cat.label)) {
                addTab(cat)
            }
        }
        // The mode ends up scrollable even if setTabTitles had chosen fixed for Trending.
        tabMode = MODE_SCROLLABLE
    }

    private fun addTab(completeEventsCategory: CompleteEventsCategory) {
        val inflater = LayoutInflater.from(context)
        val tabTV = createEventsTabTextView(inflater)
        tabTV.text = completeEventsCategory.label
        addTab(newTab().setCustomView(tabTV))
        tabLabelList.add(completeEventsCategory.label)
    }

    private fun createEventsTabTextView(inflater: LayoutInflater): TextView {
        // Inflated without a parent, since the tab takes it as its custom view.
        return inflater.inflate(R.layout.events_tab_text_view, null) as TextView
    }
}
