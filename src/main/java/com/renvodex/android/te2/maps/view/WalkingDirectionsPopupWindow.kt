package com.renvodex.android.te2.maps.view

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.renvodex.android.te2.maps.R
import com.renvodex.android.te2.maps.dataprovider.MapsDataProvider
import io.te2.poi.util.ImageUtils
import io.te2.poi.util.TagUtil
import com.renvodex.te2.core.CoreModule
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.Tag
import io.te2.poi.PoiModuleRepository
import io.te2.poi.PoiModuleViewModel
import io.te2.poi.view.CustomTagView
import io.te2.poi.R as PoiR

/**
 * Popup window for walking directions. Displays POI icon, title, and tags.
 */
class WalkingDirectionsPopupWindow(
    context: Context,
    contentView: View,
    private val poiPair: kotlin.Pair<Poi, Boolean>,
    internal var listener: WalkingDirectionsPopupWindowListener?,
    internal var mapsDataProvider: MapsDataProvider,
    private val poiModuleViewModel: PoiModuleViewModel,
    internal val isParkSystemOpen: Boolean
) : PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

    private val closeImageButton: ImageButton
    private val poiIconImageView: ImageView
    private val poiTitleTextView: TextView
    private val firstCustomTagView: CustomTagView
    private val secondCustomTagView: CustomTagView

    interface WalkingDirectionsPopupWindowListener {
        fun onPopupWindowClosed()
    }

    init {
        // These casts throw if the content view lacks any of these ids or uses another view type.
        closeImageButton = contentView.findViewById<View>(R.id.exit_image_button) as ImageButton
        poiIconImageView = contentView.findViewById<View>(R.id.poi_icon_image_view) as ImageView
        poiTitleTextView = contentView.findViewById<View>(R.id.poi_title_text_view) as TextView
        firstCustomTagView = contentView.findViewById<View>(R.id.poi_first_custom_tag_view) as CustomTagView
        secondCustomTagView = contentView.findViewById<View>(R.id.poi_second_custom_tag_view) as CustomTagView

        initializeView(context)
    }

    private fun initializeView(context: Context) {
        // Set listener for close popup window image button click
        closeImageButton.setOnClickListener {
            // The listener is told before the window is dismissed.
            listener?.onPopupWindowClosed()
            dismiss()
        }

        // Load POI category drawable and set image view
        val poi = poiPair.first
        val isOpen = poiPair.second
        // A POI without a marker icon passes an empty id to the provider.
        val categoryIconId = poi.markerIcon?.id ?: ""
        val drawablePair = mapsDataProvider.loadDrawable(categoryIconId)

        // A sticker takes priority over the POI image. When no usable image URL exists, the
        // fallback drawable pair is shown.
        when {
            poi.sticker != null -> {
                poi.sticker?.let {
                    // `!!` requires the provider to return a drawable for this id; a null drawable
                    // throws here.
                    ImageUtils.loadRoundedImage(context,
                        it.image?.url, poiIconImageView, drawablePair.second!!,
                        R.drawable.custom_tag_circle)
                }
            }
            poi.image != null && !TextUtils.isEmpty(poi.image?.url) -> {
                ImageUtils.loadRoundedImage(context,
                    poi.image?.url, poiIconImageView, drawablePair.second!!,
                    R.drawable.custom_tag_circle)
            }
            !poi.image?.url.isNullOrEmpty() -> {
                ImageUtils.loadRoundedImage(context,
                    poi.image?.url, poiIconImageView, drawablePair.second,
                    R.drawable.custom_tag_circle)
            }
            else -> {
                ImageUtils.loadDefaultImage(
                    context, drawablePair,
                    poiIconImageView)
            }
        }

        // Set POI title text view
        poiTitleTextView.text = poi.name

        // Get custom tags list and add to custom tag views
        val tags = TagUtil.buildPreferredTags(poi.tags, context, isParkSystemOpen)

        if (poiModuleViewModel.shouldShowRideStatus()) {
            val closedTags = listOf(context.getString(PoiR.string.wait_time),
                context.getString(PoiR.string.closed),
                context.getString(PoiR.string.virtual_queue_wait_time_label),
                context.getString(PoiR.string.sorry))

            // Removes wait time, closed, virtual queue and sorry tags that have a value label
            tags.removeAll {
                (closedTags.contains(it.label) || closedTags.contains(it.label?.uppercase())) && it.valueLabel != null
            }
        }

        val onlyShortTags = mutableListOf<Tag>()
        // Only the first two tags are considered. A null label or one of 26+ characters is
        // dropped, not replaced. For example, labels of 10, 30 and 5 characters show only the
        // first.
        tags.take(2).forEach {
            if (it.label?.let { label -> label.length < 26 } == true) {
                onlyShortTags.add(it)
            }
        }

        // Filter out the virtual queue wait time label if the hide fast track wait times feature flag
        // is enabled or the venue is a VRTP venue
        if (poiModuleViewModel.hideFastTrackWaitTimes() || CoreModule.baseModuleConfig.venueId.contains("VRTP")) {
            onlyShortTags.removeAll {
                it.label == context.getString(R.string.virtual_queue_wait_time_label)
            }
        }

        if (onlyShortTags.isNotEmpty()) {
            // Set first tag to first custom tag view
            val firstTag = onlyShortTags[0]
            // Only the first tag view receives the open state.
            firstCustomTagView.setTagContent(firstTag, isOpen)
            firstCustomTagView.alpha = 1.0f

            // Wait time and virtual queue tags are only shown in the venue; also decides whether the second tag is shown
            val isQueueTag = firstTag.label.equals(context.getString(PoiR.string.wait_time)) ||
                    firstTag.label.equals(context.getString(PoiR.string.virtual_queue_wait_time_label)) ||
                    firstTag.label.equals(context.getString(PoiR.string.virtual_queue_active_reservation_label))
            val showSecondTag: Boolean
            // A wait-time or virtual-queue first tag shows only inside the venue. An active
            // reservation is always shown.
            if (isQueueTag) {
                if (PoiModuleRepository.isInVenue()) {
                    firstCustomTagView.visibility = View.VISIBLE
                } else {
                    firstCustomTagView.visibility = View.GONE
                }
                // Wait time and active reservation hide the second tag; a virtual-queue wait time
                // allows it.
                showSecondTag = firstTag.label != context.getString(PoiR.string.wait_time) &&
                        firstTag.label != context.getString(PoiR.string.virtual_queue_active_reservation_label)
                if (firstTag.label == context.getString(PoiR.string.virtual_queue_active_reservation_label)) {
                    firstCustomTagView.visibility = View.VISIBLE
                }
            } else {
                firstCustomTagView.visibility = View.VISIBLE
                // The second tag is hidden when the first is a closed, sorry, wait or queue label,
                // matched as is or upper-cased.
                showSecondTag = !listOf(
                    context.getString(PoiR.string.wait_time),
                    context.getString(PoiR.string.closed),
                    context.getString(PoiR.string.sorry),
                    context.getString(PoiR.string.virtual_queue_wait_time_label)).run {
                    contains(firstTag.label) || contains(firstTag.label?.uppercase())
                }
            }

            // Set second tag to second custom tag view if it exists and should be shown.
            // If the second tag is a wait time tag, the second tag view is only visible in the venue
            if (onlyShortTags.size > 1 && showSecondTag) {
                val secondTag = onlyShortTags[1]
                secondCustomTagView.setTagContent(secondTag)
                // A wait-time second tag makes the second view's visibility depend on being in the
                // venue.
                if (secondTag.label?.equals(context.getString(PoiR.string.wait_time)) == true) {
                    if (PoiModuleRepository.isInVenue()) {
                        secondCustomTagView.visibility = View.VISIBLE
                    } else {
                        secondCustomTagView.visibility = View.GONE
                    }
                } else {
                    secondCustomTagView.visibility = View.VISIBLE
                }
            } else  {
                secondCustomTagView.visibility = View.GONE
            }
        } else { // If no tags, hide custom tag views
            firstCustomTagView.visibility = View.GONE
            secondCustomTagView.visibility = View.GONE
        }
        // Logged each time a popup is built.
        poiModuleViewModel.firebaseAnalyticsScreen("POIWalking")
    }
}
