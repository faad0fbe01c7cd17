/*
 * Lays out children left to right and wraps to a new row when the next child does not fit, with a
 * configurable horizontal gap and no vertical gap. Children get in only through addChildViews,
 * which opens the canAddView gate and sizes measureResults to match the views; any other addView
 * call is dropped. onMeasure stores each child's top-left corner in measureResults, and onLayout
 * places the children at those points. This means measureResults must hold at least childCount
 * entries. Each row is as tall as its tallest child.
 */
package com.renvodex.android.te2.events.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.renvodex.android.te2.events.R
import kotlin.math.max

class TagContainerLayout : ViewGroup {

    /**
     * Read in pixels from TagContainer_childHorizontalGap and truncated to an Int; it is 0 if
     * unset.
     */
    private var childHorizontalGap = 0
    /**
     * True only while addChildViews is adding views; addView checks it.
     */
    private var canAddView = false
    /**
     * Holds one Point per child at the same index.
     */
    private var measureResults: Array<Point>? = null

    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.TagContainer, 0, 0)
        childHorizontalGap = typedArray.getDimension(R.styleable.TagContainer_childHorizontalGap, 0f).toInt()
        typedArray.recycle()
    }

    fun addChildViews(views: List<View>) {
        // Replaces the current children; an empty list leaves the container empty and keeps the
        // old measureResults.
        if (childCount > 0) {
            removeAllViews()
        }
        val size = views.size
        if (size > 0) {
            measureResults = Array(size) { Point(0, 0) }
            canAddView = true
            for (i in 0 until size) {
                addView(views[i])
            }
            canAddView = false
        }
    }

    override fun addView(child: View?, index: Int, params: LayoutParams?) {
        // addView(View) calls from addChildViews end up in this overload, so the gate blocks every
        // other way of adding a child.
        if (canAddView) {
            super.addView(child, index, params)
        }
    }

    override fun measureChild(child: View, parentWidthMeasureSpec: Int, parentHeightMeasureSpec: Int) {
        // do nothing
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val count = childCount
        if (count <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val childHorizontalGap = childHorizontalGap
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val selfWidth = widthSize - paddingEnd - paddingStart
        var left = paddingStart
        var top = paddingTop
        val bottom = paddingBottom
        var maxChildHeight = 0
        var remainingWidth = selfWidth
        for (i in 0 until count) {
            val child = getChildAt(i)
            // Each child may be at most the content width; the parent's height spec is passed on
            // unchanged.
            val measureSpec = MeasureSpec.makeMeasureSpec(selfWidth, MeasureSpec.AT_MOST)
            child.measure(measureSpec, heightMeasureSpec)
            val measuredWidth = child.measuredWidth
            val measuredHeight = child.measuredHeight
            // Example with selfWidth 100, a gap of 10 and widths 40, 40, 30: the first child fits
            // at left 0 and leaves 50; the second fits at left 50 and leaves 0; the third (30 > 0)
            // starts a new row at left 0 and leaves 60.
            if (measuredWidth <= remainingWidth) {
                // still have extra space on the right
                maxChildHeight = max(measuredHeight, maxChildHeight)
                // The space already used (earlier widths plus their gaps) gives this child's x
                // offset.
                left = selfWidth - remainingWidth + paddingStart
            } else {
                // in a new row
                top += maxChildHeight
                maxChildHeight = measuredHeight
                remainingWidth = selfWidth
                left = paddingStart
            }
            // A gap is subtracted after every child, so the next child only fits if there is room
            // for the gap as well.
            remainingWidth -= (measuredWidth + childHorizontalGap)
            val point = measureResults!![i]
            point.left = left
            point.top = top
        }
        // The width is the spec size whatever the mode; the height is the top padding, plus every
        // row, plus the bottom padding.
        setMeasuredDimension(widthSize, top + maxChildHeight + bottom)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)
            val childMeasuredWidth = child.measuredWidth
            val childMeasuredHeight = child.measuredHeight
            // These coordinates come from the most recent onMeasure and are relative to this view.
            val point = measureResults!![i]
            point?.let {
                val left = point.left
                val top = point.top
                child.layout(left, top, left + childMeasuredWidth, top + childMeasuredHeight)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching drops every child, so addChildViews must be called again after the view is
        // reattached.
        removeAllViews()
    }

    /**
     * Mutable so that each measure pass can overwrite the points in place.
     */
    data class Point(var left: Int, var top: Int)
}
