/*
 * Builds a vertical icon-over-label tab and serves as its own Glide target, so each load state
 * Glide reports lands on the inner icon, while the selected state sets the whole tab's opacity.
 */
package com.renvodex.android.te2.maps.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.renvodex.android.te2.maps.R

/**
 * A category tab: its icon, which Glide loads into this view, over its label, which TabLayout puts in the
 * custom view's android.R.id.text1 from the tab's text; dimmed while not selected.
 */
class CategoryTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), Target<Drawable> {

    /**
     * CENTER_INSIDE keeps the icon's aspect ratio inside the fixed square and shrinks large images
     * but never enlarges small ones.
     */
    private val icon = AppCompatImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_INSIDE }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // 24 dp turned into pixels for this screen's density, for example 72 px at density 3.
        val iconSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt()
        addView(icon, LayoutParams(iconSize, iconSize))
        addView(TextView(context).apply {
            id = android.R.id.text1
            // Size in sp, so the label follows the user's text-size setting.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            setTextColor(ContextCompat.getColor(context, R.color.tab_indicator_color))
            // One line only, so a long category name can't make the tab taller.
            maxLines = 1
        }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Each of these callbacks swaps the icon's drawable, so a null placeholder or error drawable
     * leaves the icon empty.
     */
    override fun onLoadStarted(placeholder: Drawable?) = icon.setImageDrawable(placeholder)

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) = icon.setImageDrawable(resource)

    override fun onLoadFailed(errorDrawable: Drawable?) = icon.setImageDrawable(errorDrawable)

    /**
     * super first, so the selected state still reaches the children; an unselected tab drops to
     * half opacity.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        alpha = if (selected) 1f else 0.5f
    }
}
