package biz.te2.seasonpasses.custom.views

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

/**
 * Shows one of several layouts at a time (the stubs), each inflated when it is first shown. With
 * saveChildState the stubs shown before stay (hidden) with what was typed in them; without it each
 * is inflated anew.
 */
class ViewStubSwitcher @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var layouts = IntArray(0)
    private var saveChildState = false
    private val stubs = SparseArray<View>()

    /** Sets the stubs' layouts and shows the first; returns its view (null with no layouts). */
    fun setStubs(saveChildState: Boolean, vararg layouts: Int): View? {
        this.saveChildState = saveChildState
        this.layouts = layouts
        removeAllViews()
        stubs.clear()
        return if (layouts.isEmpty()) null else showStub(0)
    }

    fun showStub(index: Int): View {
        if (!saveChildState) {
            removeAllViews()
            stubs.clear()
        }
        for (i in 0 until stubs.size()) {
            stubs.valueAt(i).visibility = GONE
        }
        val stub = stubs[index] ?: LayoutInflater.from(context).inflate(layouts[index], this, false).also {
            addView(it)
            stubs.put(index, it)
        }
        stub.visibility = VISIBLE
        return stub
    }

    /** The view of a stub that has been shown. */
    fun getStub(index: Int): View = stubs[index]
}
