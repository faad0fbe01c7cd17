/*
 * A Material TabLayout that rebuilds its tabs from a list of titles and reports both selection and
 * reselection as one position callback. Assigning a new non-null titles list clears all tabs and
 * inflates one TextView tab per title, in list order; assigning null keeps the current tabs. Every
 * constructor registers the internal tab listener. When attributes are given and shiftColorToWhite
 * is set, a solid background is replaced by a copy with each color channel lowered by a tenth.
 */
package io.te2.poi.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.google.android.material.tabs.TabLayout

import io.te2.poi.R

class SubCategoryTabLayout : TabLayout {

    internal var simpleTabSelectedListener: SimpleTabSelectedListener? = null

    var titles: List<String>? = null
        set(value) {
            // Comparing with the old field skips the rebuild when an equal list is assigned again;
            // list equality compares contents.
            if (value != null && value != field) {
                updateTiles(value)
            }
            field = value
        }

    internal var hideFlag = true
    var isHidden = true
        internal set

    /**
     * Reselection reports the same position as selection, so tapping the current tab still reaches
     * the callback; unselection is ignored.
     */
    internal var tabSelectedListener: TabLayout.OnTabSelectedListener =
        object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab) {
                if (simpleTabSelectedListener != null) {
                    simpleTabSelectedListener!!.onTabSelected(tab.position)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {
                if (simpleTabSelectedListener != null) {
                    simpleTabSelectedListener!!.onTabSelected(tab.position)
                }
            }
        }


    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    internal fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // This is registered before the attributes are read, so tabs later built from titles
        // report to simpleTabSelectedListener.
        addOnTabSelectedListener(tabSelectedListener)

        attrs?.let {
            val a = context.obtainStyledAttributes(attrs, R.styleable.SubCategoryTabLayout, defStyleAttr, 0)

            val shiftColorToWhite = a.getBoolean(R.styleable.SubCategoryTabLayout_shiftColorToWhite, false)

            val background = background
            // Only a ColorDrawable background is adjusted; other drawables stay as they are.
            if (shiftColorToWhite && background is ColorDrawable) {
                val color = background.color
                val red = Color.red(color).let {
                    // The integer truncation means a channel of 200 becomes 200 - 20 = 180, while
                    // 5 becomes 5 - 0 = 5, so very dark channels do not change.
                    var r = it - (it * .1).toInt(); if (r < 0) r = 0
                    r
                }
                val green = Color.green(color).let {
                    var r = it - (it * .1).toInt(); if (r < 0) r = 0
                    r
                }
                val blue = Color.blue(color).let {
                    var r = it - (it * .1).toInt(); if (r < 0) r = 0
                    r
                }
                val newColor =
                    Color.alpha(color).let {
                        Color.argb(it, red, green, blue)
                    }

                setBackground(ColorDrawable(newColor))
            }

            // The TypedArray is recycled inside the attrs branch, which is the only place it is
            // obtained.
            a.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(width, height)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if (hideFlag) {
            hideFlag = false
        }
    }

    fun setSimpleTabSelectedListener(l: SimpleTabSelectedListener) {
        simpleTabSelectedListener = l
    }

    /**
     * Tabs are added in title order, so the position passed to the callback equals the index in
     * titles.
     */
    private fun updateTiles(titles: List<String>) {
        // Clear all tabs and update their names
        removeAllTabs()
        val layoutInflater = LayoutInflater.from(context)
        for (title in titles) {
            val tv = createSubCategoryTextView(layoutInflater)
            tv.text = title
            addTab(this.newTab().setCustomView(tv))
        }
    }

    private fun createSubCategoryTextView(layoutInflater: LayoutInflater) =
        layoutInflater.inflate(R.layout.sub_category_text_view, null) as TextView

    fun hide() {
        isHidden = true
        visibility = View.GONE
    }

    fun show() {
        isHidden = false
        visibility = View.VISIBLE
    }

    // CALLBACKS/LISTENERS
    interface SimpleTabSelectedListener {
        fun onTabSelected(position: Int)
    }
}
