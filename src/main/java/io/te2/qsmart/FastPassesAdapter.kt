/*
 * Shows a RecyclerView list of fast-track items, with an optional active session first and
 * entitlements after it. setData, setActiveSessionData and clearActiveSession each build a new
 * list, diff it against the current one, dispatch the changes and only then store it, so the
 * notified changes match the stored list. activeSession is shared state: setData puts it back at
 * the top on every refresh, and setActiveSessionData swaps it for a new one. getItemViewType picks
 * an entitlement or active row from each item's type, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills the row and wires its click callback.
 */
package io.te2.qsmart

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.qsmart.R
import com.renvodex.te2.core.util.TE2ImageService

import io.te2.qsmart.model.EntitlementType
import io.te2.qsmart.view.FastTrackType
import io.te2.qsmart.view.FastTrackView

class FastPassesAdapter(private val context: Context,
                        private val onItemClicked: (FastTrackView, Int) -> Unit,
                        private val onActiveClicked: (FastTrackView) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater = LayoutInflater.from(context)
    private var entitlements = arrayListOf<FastTrackView>()
    private var activeSession: FastTrackView? = null

    companion object {
        const val VIEW_TYPE_ENTITLEMENT = 0
        const val VIEW_TYPE_ACTIVE = 1
    }

    /**
     * Both checks compare with ==, so identity and content use the same FastTrackView equality; an
     * item that changes in any way that equality sees is dispatched as a removal plus an
     * insertion, not as a change.
     */
    class DiffUtilCallbackFastTrack(val oldViews: List<FastTrackView>, val newViews: List<FastTrackView>) : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return oldViews.size
        }

        override fun getNewListSize(): Int {
            return newViews.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldViews[oldItemPosition] == newViews[newItemPosition]
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldViews[oldItemPosition] == newViews[newItemPosition]
        }
    }

    /**
     * The parameter is shadowed by the combined list, so the stored list is the active session, if
     * any, followed by the given items; e.g. active A and input [E1, E2] give [A, E1, E2].
     */
    fun setData(newList: List<FastTrackView>) {
        val newList = arrayListOf<FastTrackView>().apply {
            // Active View should be added first
            activeSession?.let { add(it) }
            addAll(newList)
        }
        // The diff runs against the list currently stored in entitlements, before it is replaced,
        // so the dispatched positions describe the change from what is on screen.
        val result = DiffUtil.calculateDiff(DiffUtilCallbackFastTrack(entitlements, newList))
        result.dispatchUpdatesTo(this)
        entitlements = newList
    }

    /**
     * Returns at once when no session is set; otherwise the list loses the first item equal to the
     * session and activeSession is cleared.
     */
    fun clearActiveSession() {
        val session = activeSession ?: return
        val newList = arrayListOf<FastTrackView>().apply {
            addAll(entitlements)
        }
        // The remove runs inside the apply that builds the diff's new list, so newList has already
        // lost the session when it is copied and later stored; e.g. [A, E1] becomes [E1] and one
        // removal at position 0 is dispatched.
        val result = DiffUtil.calculateDiff(DiffUtilCallbackFastTrack(entitlements,
                arrayListOf<FastTrackView>().apply {
                    newList.remove(session)
                    addAll(newList)
                }
        ))
        result.dispatchUpdatesTo(this)
        entitlements = newList
        activeSession = null
    }

    /**
     * Puts fastTrackView at the front and drops the previous session from the rest; e.g. [A, E1]
     * with new B gives [B, E1], and [E1] with no previous session gives [B, E1].
     */
    fun setActiveSessionData(fastTrackView: FastTrackView) {
        val oldActiveSession = this.activeSession
        val newList = arrayListOf<FastTrackView>().apply {
            addAll(entitlements)
        }

        val newL = arrayListOf<FastTrackView>().apply {
            add(fastTrackView)
            oldActiveSession?.let { newList.remove(it) }
            addAll(newList)
        }

        val result = DiffUtil.calculateDiff(DiffUtilCallbackFastTrack(entitlements, newL))
        result.dispatchUpdatesTo(this)
        this.activeSession = fastTrackView
        entitlements = newL
    }

    class DefaultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class EntitlementViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        private val iconImageView = rootView.findViewById<ImageView>(R.id.imageViewEntitlementIcon)
        private val textViewShortTitle = rootView.findViewById<TextView>(R.id.textViewShortTitle)
        private val fastPassLayout = rootView.findViewById<View>(R.id.layoutEntitlement)

        /**
         * The name text and the colours both depend on the item's status and orderPriority.
         */
        fun bind(context: Context,
                 fastTrackView: FastTrackView) {
            var text = fastTrackView.name
            if (fastTrackView.icon == null) {
                // Clearing Glide first cancels any load still pending for this recycled row, so it
                // cannot overwrite the local drawable later.
                Glide.with(context).clear(iconImageView)
                iconImageView.setImageResource(fastTrackView.drawableIcon)
            } else {
                val image = TE2ImageService.Image(src = fastTrackView.icon!!.src
                        ?: "", width = fastTrackView.icon!!.width, height = fastTrackView.icon!!.height)
                val imageUrl = TE2ImageService.fetchImageUrl(image = image)

                // If the remote load fails, the local drawableIcon is shown instead.
                Glide.with(context)
                        .load(imageUrl)
                        .error(context.getDrawable(fastTrackView.drawableIcon))
                        .into(iconImageView)
            }
            // Expired, inactive or low-priority items use the muted colours; e.g. an active item
            // with orderPriority 1 is muted but keeps its plain name, because neither text branch
            // applies.
            if (fastTrackView.status == EntitlementType.EXPIRED || fastTrackView.status == EntitlementType.INACTIVE || fastTrackView.orderPriority <= 1) {
                val color = ContextCompat.getColor(context, R.color.textPrimary)
                textViewShortTitle.setTextColor(color)
                iconImageView.setColorFilter(color)
                fastPassLayout.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorDarkHighlight))
                // The name is wrapped in the status string only when it does not already contain
                // the phrase, ignoring case, so it never carries the wording twice.
                if (!text.contains("expired", true) && fastTrackView.status == EntitlementType.EXPIRED) {
                    val fastTrackAvailableExpired = textViewShortTitle.context.getString(R.string.fast_track_available_expired)
                    text = String.format(fastTrackAvailableExpired, text)
                } else if (!text.contains("not yet activated", true) && fastTrackView.status == EntitlementType.INACTIVE) {
                    val fastTrackAvailableInactive = textViewShortTitle.context.getString(R.string.fast_track_available_inactive)
                    text = String.format(fastTrackAvailableInactive, text)
                }
            } else {
                val color = ContextCompat.getColor(context, R.color.colorWhite)
                textViewShortTitle.setTextColor(color)
                iconImageView.setColorFilter(color)
                val colorHex = fastTrackView.color
                // Null, empty or malformed colour falls back to the default. Color.parseColor throws
                // IllegalArgumentException on a malformed string.
                val intColor = if (colorHex.isNullOrEmpty()) {
                    ContextCompat.getColor(context, R.color.queueingSecondaryColor)
                } else {
                    try {
                        Color.parseColor(colorHex)
                    } catch (e: IllegalArgumentException) {
                        ContextCompat.getColor(context, R.color.queueingSecondaryColor)
                    }
                }
                // Redeemed-today items are blended 25% toward black; e.g. white 0xFFFFFF becomes
                // about 0xBFBFBF, since 255 × 0.75 = 191.
                val intColorFinal = if (fastTrackView.wasRedeemedToday) {
                    ColorUtils.blendARGB(intColor, Color.BLACK, 0.25f)
                } else {
                    intColor
                }
                fastPassLayout.backgroundTintList = ColorStateList.valueOf(intColorFinal)
            }
            textViewShortTitle.text = text
        }
    }

    /**
     * Active rows show only the local drawable and the name, with no remote image or status
     * colouring.
     */
    class ActiveViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        private val imageView = rootView.findViewById<ImageView>(R.id.imageViewTicketIcon)
        private val textViewShortTitle = rootView.findViewById<TextView>(R.id.textViewShortTitle)

        fun bind(item: FastTrackView) {
            imageView.setImageResource(item.drawableIcon)
            textViewShortTitle.text = item.name
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            VIEW_TYPE_ENTITLEMENT -> {
                val view = inflater.inflate(R.layout.list_item_entitlement,
                        parent,
                        false)

                return EntitlementViewHolder(view)
            }
            VIEW_TYPE_ACTIVE -> {
                val view = inflater.inflate(R.layout.list_item_fast_pass,
                        parent,
                        false)

                return ActiveViewHolder(view)
            }
            else -> {
                // Unknown view types still get a holder, a bare TextView that onBindViewHolder
                // leaves empty; getItemViewType here only ever returns the two known types.
                return DefaultViewHolder(TextView(context))
            }
        }
    }

    override fun getItemCount() = entitlements.size

    override fun getItemViewType(position: Int): Int {
        val entitlement = entitlements[position]
        // This when has no else branch, so any new FastTrackType value must be mapped here for the
        // code to compile.
        return when (entitlement.type) {
            FastTrackType.ENTITLEMENT -> VIEW_TYPE_ENTITLEMENT
            FastTrackType.USER_TAG, FastTrackType.VIRTUAL_QUEUEING_SESSION -> {
                VIEW_TYPE_ACTIVE
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val entitlement = entitlements[position]
        if (holder is EntitlementViewHolder) {
            holder.bind(holder.itemView.context, entitlement)
            // The position is read when the click happens, not when the row is bound, because
            // diffs move rows afterward; NO_POSITION, as during a removal, is ignored.
            holder.itemView.setOnClickListener {
                val currentPosition = holder.adapterPosition
                if (currentPosition != RecyclerView.NO_POSITION) {
                    onItemClicked(entitlement, currentPosition)
                }
            }
        } else if (holder is ActiveViewHolder) {
            holder.bind(entitlement)
            // Active rows pass only the item, so this callback gets no position and has no
            // position check.
            holder.itemView.setOnClickListener {
                onActiveClicked(entitlement)
            }
        }
    }
}
