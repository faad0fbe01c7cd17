package io.te2.poi.util

import android.content.Context
import com.renvodex.te2.core.model.Tag
import io.te2.poi.R
import io.te2.poi.view.CustomTagView

/** Picks and builds the tags that the POI screens show. */
object TagUtil {

    /**
     * The visible tags in display order (tags without an order last). While the park's queueing
     * system is closed the virtual-queue wait-time tag is left out.
     */
    fun buildPreferredTags(tags: List<Tag>?, isParkSystemOpen: Boolean = true, context: Context? = null): ArrayList<Tag> {
        val closedLabel = if (isParkSystemOpen) null else context?.getString(R.string.virtual_queue_wait_time_label)
        return tags.orEmpty()
            .filter { it.uiVisible && (closedLabel == null || it.label != closedLabel) }
            .sortedBy { it.displayOrder?.toIntOrNull() ?: Int.MAX_VALUE }
            .toCollection(ArrayList())
    }

    fun buildPreferredTags(tags: List<Tag>?, context: Context, isParkSystemOpen: Boolean): ArrayList<Tag> =
        buildPreferredTags(tags, isParkSystemOpen, context)

    /** One tag view per tag, its label as the view's tag (the POI detail finds the wait-time pill by it). */
    fun buildTagViews(context: Context, tags: List<Tag>, isParkSystemOpen: Boolean): List<CustomTagView> =
        tags.map { tag -> CustomTagView(context).apply { setTagContent(tag, isParkSystemClosed = !isParkSystemOpen); this.tag = tag.label } }
}
