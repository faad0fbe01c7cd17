/*
 * Inflates a tag layout into this FrameLayout, keeps its icon, label, value and full_tv views, and
 * fills them from the CustomTag attributes. setValue writes the text and line limit, then shows or
 * hides full_tv based on isSeeMoreVisible and on whether the value is cut short. That check needs
 * the value view's layout, so it runs at once when the view is already measured, or otherwise
 * after the next layout pass through a one-shot listener. With fromPoiUpcomingEventsList either
 * condition shows full_tv; without it both are required.
 */
package com.renvodex.te2.core

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat

class CustomTagView2 : FrameLayout {
    private var tvLabel: TextView? = null
    private var tvValue: TextView? = null
    private var tvFull: TextView? = null
    private var ivIcon: ImageView? = null

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // Each value read from this array has a fallback, so a null attrs from the single-argument
        // constructor still yields a usable view.
        val typedArray = context.theme
            .obtainStyledAttributes(attrs, R.styleable.CustomTag, 0, 0)
        // A custom layout may replace view_custom_tag_2 but must use the same view ids; otherwise
        // the matching fields stay null and their setters do nothing.
        val layoutId = typedArray.getResourceId(
            R.styleable.CustomTag_layoutResId, R.layout.view_custom_tag_2
        )
        val view = LayoutInflater.from(context).inflate(layoutId, this, true)
        ivIcon = view.findViewById(R.id.tag_icon_iv)
        tvLabel = view.findViewById(R.id.tag_label_tv)
        tvValue = view.findViewById(R.id.tag_value_tv)
        tvFull = view.findViewById(R.id.full_tv)
        val icon = typedArray.getDrawable(R.styleable.CustomTag_iconSrc)
        if (icon != null) {
            setIconImageDrawable(icon)
        }
        val label = typedArray.getString(R.styleable.CustomTag_labelText)
        // Empty strings are skipped so the text defined in the inflated layout stays.
        if (label != null && label.isNotEmpty()) {
            setLabel(label)
        }
        val value = typedArray.getString(R.styleable.CustomTag_valueText)
        if (value != null && value.isNotEmpty()) {
            // Called with the defaults, so full_tv ends up gone: isSeeMoreVisible is false, which
            // makes the both-required check false whatever the truncation.
            setValue(value)
        }
        typedArray.recycle()
    }

    fun setLabel(label: String) {
        tvLabel?.text = label
    }

    fun setValue(
        value: String,
        isSeeMoreVisible: Boolean = false,
        maxLineNumber: Int = 3,
        fromPoiUpcomingEventsList: Boolean = false
    ) {
        // Text and line limit are applied first so the see-more check, immediate or deferred,
        // sees them.
        tvValue?.maxLines = maxLineNumber
        tvValue?.text = value
        tvValue?.apply {
            // Example: fromPoiUpcomingEventsList true, isSeeMoreVisible false and a value cut at
            // three lines gives VISIBLE; fromPoiUpcomingEventsList false, isSeeMoreVisible true
            // and a value that fits gives GONE.
            if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                // `layout` is available and the TextView has a valid measurement so handle immediately.
                tvFull?.visibility =
                    if (if (fromPoiUpcomingEventsList) isSeeMoreVisible || isEllipsized(this, value) else isSeeMoreVisible && isEllipsized(
                            this,
                            value
                        )
                    )
                        View.VISIBLE else {
                        View.GONE
                    }
            } else {
                // `layout` is null until the TextView has been laid out so defer handling.
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // The listener is removed first so the check runs once, against the value
                        // given to this call, rather than on every later layout.
                        v.removeOnLayoutChangeListener(this)
                        tvFull?.apply {
                            visibility = if (if (fromPoiUpcomingEventsList)
                                    isSeeMoreVisible || isEllipsized(v as TextView, value)
                                else isSeeMoreVisible && isEllipsized(
                                    v as TextView,
                                    value
                                )
                            ) View.VISIBLE else {
                                View.GONE
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * Compares the text held by the view's layout with the value just set; layout must be
     * non-null, which is why both callers run this only after layout.
     */
    private fun isEllipsized(tv: TextView, value: String): Boolean {
        return tv.layout.text.toString() != value
    }

    fun setIconImageDrawable(drawable: Drawable) {
        ivIcon?.setImageDrawable(drawable)
    }

    fun setIconImageResource(resId: Int) {
        ivIcon?.setImageResource(resId)
    }

    fun getIconImageView(): ImageView {
        // Throws if the inflated layout has no tag_icon_iv view.
        return ivIcon!!
    }
}
