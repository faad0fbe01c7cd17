/*
 * Shows one tab per POI category that has a loadable icon, and keeps the selected-tab indicator
 * hidden until a tab is selected. Assigning categories builds parallel icon and label lists, which
 * setTabIcons turns into tabs after removing the old ones. A built-in selection listener is
 * registered at construction and re-registered whenever listeners are cleared; it switches the
 * indicator from transparent to the themed color.
 */
package com.renvodex.android.te2.maps.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.renvodex.android.te2.maps.R
import io.te2.poi.util.ImageUtils
import com.renvodex.te2.core.model.Category

/**
 * Tab layout for map fragment. Listens for POI categories with icons and sets to tabs.
 * Adds listener to tab to change indicator color.
 */
class CategoryTabLayout : TabLayout {

    /**
     * Themed indicator color, read in init and applied by tabSelectedListener on selection.
     */
    internal var tabIndicatorColor = 0

    var categories: List<@JvmSuppressWildcards Category>? = null
        set(value) {
            // A null assignment leaves the existing tabs in place and only stores null.
            if (value != null) {
                val drawables: MutableList<Pair<String, Drawable>> = mutableListOf()
                val labels: MutableList<String?> = mutableListOf()
                // A category whose icon cannot be loaded gets no tab, and its label is skipped
                // too, so labels stays index-aligned with drawables; for example, [A with icon, B
                // without, C with] yields two tabs, A then C.
                value.filterNotNull().forEach {
                    val categoryIcon = it.icon
                    val iconDrawable = categoryIcon?.id?.let { iconId ->

                        ImageUtils.loadDrawable(context, iconId)
                    }

                    if (iconDrawable != null) {
                        drawables.add(iconDrawable)
                        labels.add(it.label)
                    }
                }

                setTabIcons(drawables, labels)
            }

            field = value
        }

    internal var tabSelectedListener: OnTabSelectedListener = object: OnTabSelectedListener {
        override fun onTabSelected(tab: Tab) {
            setSelectedTabIndicatorColor(tabIndicatorColor)
        }
        override fun onTabUnselected(tab: Tab) {
            // no-op
        }
        override fun onTabReselected(tab: Tab) {
            // no-op
        }
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    internal fun init() {
        addOnTabSelectedListener(tabSelectedListener)
        // The indicator starts transparent, so none shows before the first selection.
        setSelectedTabIndicatorColor(Color.TRANSPARENT)
        tabIndicatorColor = ContextCompat.getColor(context, R.color.tab_indicator_color)
    }

    override fun clearOnTabSelectedListeners() {
        super.clearOnTabSelectedListeners()
        // Re-adds the built-in listener so that clearing listeners never drops the indicator color
        // change.
        addOnTabSelectedListener(tabSelectedListener)
    }

    /** Each tab shows its category's icon and reads its category's label. */
    private fun setTabIcons(icons: List<@JvmSuppressWildcards Pair<String, Drawable>>, labels: List<String?>) {
        removeAllTabs()

        for ((index, icon) in icons.withIndex()) {
            val tabView = CategoryTabView(context)
            // Glide loads the pair's string, showing the pair's drawable while loading and on
            // failure.
            Glide.with(context)
                .load(icon.first)
                .placeholder(icon.second)
                .error(icon.second)
                .into(tabView)

            // Each tab is added unselected; labels[index] relies on both lists having the same
            // order and length.
            addTab(newTab().setCustomView(tabView).setText(labels[index]), false)
            tabView.isSelected = false
        }
    }
}
