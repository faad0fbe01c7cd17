/*
 * A BottomSheetBehavior that ignores touches and nested scrolls while isSwipeEnabled is false, so
 * the sheet cannot be dragged.
 */
package com.renvodex.android.te2.maps.mapx

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** A bottom sheet whose dragging can be switched off (isSwipeEnabled). */
class LockableBottomSheetBehavior<V : View> : BottomSheetBehavior<V> {

    constructor() : super()

    /**
     * The two-argument form is the one a CoordinatorLayout uses when the behavior is named in
     * layout XML; a null context fails at the !! check.
     */
    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null) : super(context!!, attrs)

    /**
     * Read on every touch and nested-scroll start, so changing it takes effect at the next event;
     * it is true by default.
     */
    var isSwipeEnabled = true

    /**
     * While disabled, this returns false without calling super, so drag detection never starts.
     */
    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean =
        isSwipeEnabled && super.onInterceptTouchEvent(parent, child, event)

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean =
        isSwipeEnabled && super.onTouchEvent(parent, child, event)

    /**
     * Refusing nested scroll stops a scrolling child inside the sheet, such as a list, from
     * dragging the sheet.
     */
    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, directTargetChild: View, target: View, axes: Int, type: Int): Boolean =
        isSwipeEnabled && super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type)
}
