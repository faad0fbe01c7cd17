package te2.io.commerce.foodandbeverage

import com.google.android.material.appbar.AppBarLayout

/**
 * Keeps a collapsed app bar (an item without an image) from being dragged open.
 */
class AppBarLayoutBehavior : AppBarLayout.Behavior() {
    init {
        setDragCallback(object : DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean = false
        })
    }
}
