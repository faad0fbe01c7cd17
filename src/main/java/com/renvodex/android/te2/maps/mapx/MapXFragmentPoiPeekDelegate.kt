/*
 * Binds one map point of interest into a peek card holder: title, icon, a walking-time line and up
 * to two status tags, or the description when the POI has no tags. Icon loading and tag layout run
 * at once. The walking time is fetched in a coroutine on the fragment's lifecycle scope, and only
 * when the repository reports the user is in the venue, so that line fills in after the call
 * returns. Ride status, venue presence and shuttle availability come from the activity-scoped POI
 * view model, the maps view model and the repository. Tag branches compare labels with localized
 * strings from the POI module resources.
 */
package com.renvodex.android.te2.maps.mapx

import android.animation.ObjectAnimator
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.renvodex.android.te2.maps.R
import com.renvodex.android.te2.maps.activity.WalkingDirectionsActivity
import com.renvodex.android.te2.maps.poi.MapPoiWrapper
import com.renvodex.te2.core.model.Image
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.Tag
import com.renvodex.te2.core.util.getThemeColorFromAttrId
import com.renvodex.te2.core.view.UnwalkableDestinationSnackbar
import io.te2.poi.PoiModuleRepository
import io.te2.poi.PoiModuleViewModel
import io.te2.poi.adapter.PoiListAdapter
import io.te2.poi.util.ImageUtils
import io.te2.poi.util.TagUtil
import java.util.ArrayList
import kotlinx.coroutines.launch
import io.te2.poi.R as PoiR

fun MapXFragment.applyPoiToPeek(holder: PoiListAdapter.PoiViewHolder, mapPoi: MapPoiWrapper, isQueueingStateOnHold: Boolean = false, isParkSystemOpen: Boolean = false, poiSelectedListener: ((Poi) -> Unit)) {
    val poi = mapPoi.poi
    // Nothing is bound when the fragment has no activity, since the view model below is scoped to
    // that activity.
    val activity = activity ?: return
    val poiViewModel = ViewModelProvider(activity).get(PoiModuleViewModel::class.java)
    val dataProvider = poiViewModel.getPoiDataProvider()

    val glide = Glide.with(activity)

    // Without a POI image, a new Image holding only the generic content description is used, so
    // the icon still gets accessibility text.
    val image = poi.image ?: Image().apply {
        contentDescription = getString(PoiR.string.no_poi_image_content_description)
    }

    val context = holder.poiIconImageView.context
    with(holder) {
        // These resets undo what an earlier call on the same holder set: the walking-time view
        // starts transparent and without a click handler until the coroutine below fades it in and
        // attaches one.
        poiActiveReservationTitle.visibility = View.GONE
        walkingTimeTextView.apply {
            visibility = View.VISIBLE
            setOnClickListener(null)
            alpha = 0f
        }
        poiTitleTextView.text = poi.name
        poiIconImageView.contentDescription = image.contentDescription

        val drawablePair = ImageUtils.loadDrawable(context, poi.markerIcon?.id)
        // For the icon, the image URL is loaded after the sticker into the same view. The sticker
        // applies only when there is no image URL, and the marker-icon default is used only when
        // neither exists.
        if (poi.sticker != null) {
            ImageUtils.loadRoundedImage(poiIconImageView, poi.sticker?.image?.url, drawablePair.second,
                dataProvider.localPlaceholderDrawable)
        }
        if (poi.image?.url != null) {
            ImageUtils.loadRoundedImage(poiIconImageView, poi.image?.url, drawablePair.second,
                    dataProvider.localPlaceholderDrawable)
        } else if (poi.sticker == null) {
            ImageUtils.loadDefaultImage(glide, drawablePair, poiIconImageView)
        }
    }

    val tags = TagUtil.buildPreferredTags(poi.tags, isParkSystemOpen, holder.itemView.context)
    // Outside the venue the walking-time view stays visible but transparent, with no click
    // handler.
    if (PoiModuleRepository.isInVenue()) {
        lifecycleScope.launch {
            // A POI without a position leaves the walking-time view transparent and unclickable.
            val position = poi.position ?: return@launch
            with(holder.walkingTimeTextView) {
                val fadeInAnimator = ObjectAnimator.ofFloat(this@with, View.ALPHA, 0f, 1f)
                fadeInAnimator.duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
                // The fade starts before the walking time is looked up, so the text and colour set
                // below may appear during or after it.
                fadeInAnimator.start()
                val walkingTimeMins = mapsModuleViewModel.getWalkingTimeMinutes(position)
                val textOnScreen: String
                val chosenTextColor: Int
                // A known time, e.g. 7, is formatted into the walk-time string in the accent
                // colour, and a tap opens walking directions. A null time gets disabled-colour
                // text naming the shuttle when it is enabled, or saying directions are
                // unavailable.
                if (walkingTimeMins != null) {
                    textOnScreen = String.format(getString(R.string.walk_time_format_string), walkingTimeMins)
                    chosenTextColor = activity.getThemeColorFromAttrId(R.attr.colorAccent)
                    setOnClickListener {
                        startActivity(WalkingDirectionsActivity.createIntent(context, poi.id, poi))
                        requireActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.stay)
                    }
                } else {
                    textOnScreen = if (mapsModuleViewModel.isShuttleEnabled()) getString(R.string.walk_time_requires_shuttle) else getString(R.string.directions_unavailable)
                    chosenTextColor = ContextCompat.getColor(context, R.color.colorDisabled)
                    setOnClickListener {
                        // The snackbar needs the fragment's view, so a tap after that view is gone
                        // does nothing.
                        view?.let {
                            UnwalkableDestinationSnackbar(context, it).show()
                        }
                    }
                }
                setTextColor(chosenTextColor)
                text = textOnScreen
                // only the first compound drawable present is tinted
                compoundDrawables.firstOrNull { it != null }?.setTint(chosenTextColor)
            }
        }
    }

    if (tags.isNotEmpty()) {
        // When ride status is shown, a tag is removed from the list itself if its label matches a
        // hidden label as is or upper-cased and it also has a value label. The list must therefore
        // be mutable.
        if (poiViewModel.shouldShowRideStatus()) {
            val hiddenTags = listOf(
                    context.getString(PoiR.string.wait_time),
                    context.getString(PoiR.string.closed),
                    context.getString(PoiR.string.virtual_queue_wait_time_label),
                    context.getString(PoiR.string.sorry)
            )
            // remove ride status tags that carry a value label
            tags.removeAll { tag ->
                tag.label?.let {
                    hiddenTags.contains(it) || hiddenTags.contains(it.uppercase()) ?: false
                } ?: false /* do not remove tag if label is null */
                        && tag.valueLabel != null
            }
        }

        holder.poiDescriptionTextView.visibility = View.GONE
        // Only the first two tags are checked against the length limit, so a long label drops its
        // tag rather than letting a later one move up. Label lengths 30, 10, 5 leave only the
        // 10-character tag.
        val validTags = tags.take(2).filter { tag ->
            tag.label?.let { it.length < 26 } ?: false
        } as ArrayList<Tag>
        if (validTags.isNotEmpty()) {
            val firstTag = validTags[0]
            holder.firstCustomTagView.setTagContent(firstTag, isQueueingStateOnHold)
            holder.firstCustomTagView.alpha = 1f
            with(firstTag) stop@{
                // The result decides whether the second tag may appear at all.
                val showSecondLabel = when {
                    this.label == context.getString(PoiR.string.wait_time) ||
                            this.label == context.getString(PoiR.string.virtual_queue_wait_time_label) ||
                            this.label == context.getString(PoiR.string.virtual_queue_active_reservation_label) -> {
                        // Wait-time style first tags are shown only inside the venue.
                        if (PoiModuleRepository.isInVenue()) {
                            holder.firstCustomTagView.visibility = View.VISIBLE
                        } else {
                            holder.firstCustomTagView.visibility = View.GONE
                        }

                        // Of these three labels, only the virtual queue wait time allows a second
                        // tag.
                        val showSecond = this.label != context.getString(PoiR.string.wait_time) && this.label != context.getString(PoiR.string.virtual_queue_active_reservation_label)
                        // An active reservation overrides the venue check: the tag and the
                        // reservation title are always shown.
                        if (this.label == context.getString(PoiR.string.virtual_queue_active_reservation_label)) {
                            holder.firstCustomTagView.visibility = View.VISIBLE
                            holder.poiActiveReservationTitle.visibility = View.VISIBLE
                        }
                        showSecond
                    }
                    else -> {
                        // Any other first tag is shown. A second tag may follow unless the first
                        // label, exactly or upper-cased, is a wait, closed, sorry or virtual queue
                        // label.
                        holder.firstCustomTagView.visibility = View.VISIBLE
                        !listOf(context.getString(PoiR.string.wait_time),
                                context.getString(PoiR.string.closed),
                                context.getString(PoiR.string.sorry),
                                context.getString(PoiR.string.virtual_queue_wait_time_label))
                                .contains(this.label) &&
                                !listOf(context.getString(PoiR.string.wait_time),
                                        context.getString(PoiR.string.closed),
                                        context.getString(PoiR.string.sorry),
                                        context.getString(PoiR.string.virtual_queue_wait_time_label)).contains(this.label?.uppercase())
                    }
                }
                // The second tag is bound only when it is allowed and present; otherwise it is
                // hidden.
                this@stop.takeIf { showSecondLabel && validTags.size > 1 }?.let {
                    val secondTag = validTags[1]
                    holder.secondCustomTagView.setTagContent(secondTag)
                    // A wait-time second tag follows the same in-venue rule as the first.
                    if (lazy { secondTag.label?.equals(context.getString(PoiR.string.wait_time)) }.value == true) {
                        if (PoiModuleRepository.isInVenue()) {
                            holder.secondCustomTagView.visibility = View.VISIBLE
                        } else {
                            holder.secondCustomTagView.visibility = View.GONE
                        }
                    } else {
                        holder.secondCustomTagView.visibility = View.VISIBLE
                    }
                } ?: holder.secondCustomTagView.run {
                    visibility = View.GONE
                }
            }
        } else {
            // Both tag views are hidden when no tag passes the length filter, e.g. when both
            // labels are null or 26 characters or longer.
            holder.firstCustomTagView.visibility = View.GONE
            holder.secondCustomTagView.visibility = View.GONE
        }
    } else {
        // With no tags the card shows the description instead, and its text is cleared when the
        // description is absent.
        val hasDescription = !poi.description.isNullOrEmpty()
        holder.poiDescriptionTextView.visibility = if (hasDescription) View.VISIBLE else View.GONE
        holder.poiDescriptionTextView.text = if (hasDescription) poi.description else ""
        holder.firstCustomTagView.visibility = View.GONE
        holder.secondCustomTagView.visibility = View.GONE
    }

    // A tap anywhere on the card passes this POI to the caller's listener.
    holder.itemView.setOnClickListener {
        poiSelectedListener.invoke(poi)
    }
}
