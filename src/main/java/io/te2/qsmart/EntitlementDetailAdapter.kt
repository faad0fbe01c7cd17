/*
 * Renders a looping carousel of passes in a RecyclerView. Each item is either a virtual-queue
 * session or user tag, or an entitlement whose look depends on its status. The owner supplies the
 * list through setData and six callbacks through the constructor. onBindViewHolder maps each of
 * the many repeated positions back onto that list and hands the item plus the callbacks to the
 * view holder. The holder's bind first resets the optional views, then picks texts, colours,
 * background shapes and click actions by item type and status, with setDateInfo and
 * setEntitlementColor as helpers.
 */
package io.te2.qsmart

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView

import com.example.qsmart.R
import com.renvodex.te2.core.util.SpamClickListener

import io.te2.qsmart.model.EntitlementType
import io.te2.qsmart.utils.VQDateUtils
import io.te2.qsmart.view.FastTrackType
import io.te2.qsmart.view.FastTrackView

import java.time.ZonedDateTime

/**
 * The four item callbacks receive the bound FastTrackView when their button is tapped. The two
 * arrow callbacks take no argument, so the adapter itself never moves the list and leaves that to
 * the owner.
 */
class EntitlementDetailAdapter(
    private val activatedSession: (vqSession: FastTrackView) -> Unit,
    private val reserveVirtualQueue: (vqSession: FastTrackView) -> Unit,
    private val deletePass: (vqSession: FastTrackView) -> Unit,
    private val transferSession: (vqSession: FastTrackView) -> Unit,
    private val onClickLeftArrow: () -> Unit,
    private val onClickRightArrow: () -> Unit,
) :
    RecyclerView.Adapter<EntitlementDetailAdapter.EntitlementViewHolder>() {

    /**
     * Holds the list set by setData; it is read for the item count, for the position lookup and,
     * from the inner holder, to decide whether the arrows show.
     */
    private var entitlements = emptyList<FastTrackView>()

    /**
     * Replaces the list by reference and redraws everything. With an empty list getItemCount
     * becomes 0, so nothing is bound and the modulo in onBindViewHolder never divides by a zero
     * size.
     */
    fun setData(newList: List<FastTrackView>) {
        entitlements = newList
        notifyDataSetChanged()
    }

    // Repeats the list many times so the carousel appears endless
    override fun getItemCount(): Int = entitlements.size * 10000

    /**
     * Inflates a fresh item layout without attaching it, because RecyclerView attaches the
     * holder's view itself.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ) = EntitlementViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.entitlement_detail_item, parent, false)
    )

    /**
     * Folds the virtual position back onto the real list: with 3 items the count is 30000, and
     * position 29999 gives 29999 % 3 = 2, the last item.
     */
    override fun onBindViewHolder(holder: EntitlementViewHolder, position: Int) {
        val actualIndex = position % entitlements.size
        holder.bind(entitlements[actualIndex], activatedSession, reserveVirtualQueue, deletePass, transferSession, onClickLeftArrow, onClickRightArrow)
    }

    /**
     * Declared inner so bind can read the adapter's current list size; every child view is looked
     * up once here, when the holder is created.
     */
    inner class EntitlementViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private val entitlementIcon: ImageView =
            itemView.findViewById(R.id.entitlementIcon)
        private val entitlementTitle: TextView =
            itemView.findViewById(R.id.entitlementTitle)
        private val layoutEntitlement: ConstraintLayout =
            itemView.findViewById(R.id.layoutEntitlement)
        private val dateValidDescTv: TextView =
            itemView.findViewById(R.id.date_vaild_desc_tv)
        private val dateValidTitleTv: TextView =
            itemView.findViewById(R.id.date_vaild_title_tv)
        private val descriptionTitleTv: TextView =
            itemView.findViewById(R.id.description_title_tv)
        private val descriptionContTv: TextView =
            itemView.findViewById(R.id.description_cont_tv)
        private val optionalCta: TextView =
            itemView.findViewById(R.id.optional_cta)
        private val layoutCta: ConstraintLayout =
            itemView.findViewById(R.id.layout_cta)
        private val entitlementCta: ConstraintLayout =
            itemView.findViewById(R.id.entitlement_cta)
        private val entitlementCtaText: TextView =
            itemView.findViewById(R.id.vq_management_cta_center_text)
        private val entitlementDetailPreviousSelector: ImageView =
            itemView.findViewById(R.id.entitlementDetailPreviousSelector)
        private val entitlementDetailNextSelector: ImageView =
            itemView.findViewById(R.id.entitlementDetailNextSelector)

        /**
         * Fills one item: arrows first, then shared defaults, then a branch on the item type. Each
         * listener set here captures item, so a tap reports the pass bound at that moment, and a
         * later bind of the recycled holder replaces the listener.
         */
        fun bind(
            item: FastTrackView,
            activatedSession: (vqSession: FastTrackView) -> Unit,
            reserveVirtualQueue: (vqSession: FastTrackView) -> Unit,
            deletePass: (vqSession: FastTrackView) -> Unit,
            transferSession: (vqSession: FastTrackView) -> Unit,
            onClickLeftArrow: () -> Unit,
            onClickRightArrow: () -> Unit,
        ) {
            // Arrows appear only with more than one pass; with a single pass the looped list would
            // just show the same item again.
            if (entitlements.size > 1) {
                entitlementDetailNextSelector.visibility = View.VISIBLE
                entitlementDetailNextSelector.setOnClickListener {
                    onClickRightArrow()
                }
                entitlementDetailPreviousSelector.visibility = View.VISIBLE
                entitlementDetailPreviousSelector.setOnClickListener {
                    onClickLeftArrow()
                }
            } else {
                entitlementDetailNextSelector.visibility = View.GONE
                entitlementDetailPreviousSelector.visibility = View.GONE
            }

            // Default values
            entitlementIcon.setImageResource(item.drawableIcon)
            entitlementTitle.text = item.name
            // The optional link, the main CTA block and the description start hidden on every
            // bind, so a recycled holder never keeps them from an earlier item; each branch below
            // turns on only what it needs.
            optionalCta.visibility = View.GONE
            layoutCta.visibility = View.GONE
            descriptionContTv.visibility = View.GONE
            descriptionTitleTv.visibility = View.GONE

            // Any type not listed here gets only the arrows, icon, title and the hidden defaults
            // above.
            when (item.type) {
                FastTrackType.VIRTUAL_QUEUEING_SESSION,
                FastTrackType.USER_TAG,
                -> {
                    // Displaying guest count
                    dateValidDescTv.visibility = View.VISIBLE
                    // Counts above 1 use the formatted plural string with the number; 1, and also
                    // 0 or a negative count, fall to the single-guest text.
                    dateValidDescTv.text =
                        if (item.guestCount > 1)
                            itemView.context.getString(
                                R.string.virtual_queue_management_active_reservation_guest_count,
                                item.guestCount,
                            )
                        else itemView.context.getString(R.string.virtual_queue_management_active_reservation_one_guest_count)
                    dateValidTitleTv.visibility = View.VISIBLE
                    dateValidTitleTv.text =
                        itemView.context.getString(R.string.entitlement_detail_number_of_guests)

                    // CTA
                    layoutCta.visibility = View.VISIBLE
                    // With the queue system open the button is clickable at full opacity.
                    // Otherwise its listener is removed and it shows the closed text at half
                    // opacity, so the same view reads as disabled.
                    if (item.isVQSystemOpen) {
                        entitlementCta.setOnClickListener(SpamClickListener {
                            reserveVirtualQueue(item)
                        })
                        entitlementCtaText.text = itemView.context.getString(R.string.entitlement_detail_cta_reserve_virtual_queue)
                        entitlementCta.alpha = 1.0f
                    } else {
                        entitlementCta.setOnClickListener(null)
                        entitlementCtaText.text = itemView.context.getString(R.string.entitlement_detail_cta_reserve_virtual_queue_system_closed)
                        entitlementCta.alpha = 0.5f
                    }

                    layoutEntitlement.setBackgroundResource(R.drawable.ic_parallelogram)
                    // A null or empty colour falls back to the queueing colour resource; otherwise
                    // the string goes to Color.parseColor, which takes forms such as #RRGGBB or
                    // #AARRGGBB.
                    val entitlementColor = if (item.color.isNullOrEmpty()) ContextCompat.getColor(
                        itemView.context,
                        R.color.queueingColor,
                    ) else Color.parseColor(item.color)
                    setEntitlementColor(R.color.colorWhite, entitlementColor)

                    // The transfer listener is attached even while the link is hidden; a GONE view
                    // takes no taps, so it only matters once showTransferCTA is true.
                    optionalCta.visibility = if (item.showTransferCTA) View.VISIBLE else View.GONE
                    optionalCta.text = itemView.context.getString(R.string.entitlement_detail_cta_transfer)
                    optionalCta.setOnClickListener(SpamClickListener {
                        transferSession(item)
                    })
                }
                // Entitlements get a different background shape with a dark highlight tint and
                // primary text colour as a base. ACTIVE and REDEEMED then overwrite these colours,
                // while EXPIRED and any other status keep the base.
                FastTrackType.ENTITLEMENT ->
                    {
                        // Condition on how the Entitlement component should be displayed.
                        layoutEntitlement.setBackgroundResource(R.drawable.ic_entitlementgraphic)
                        val entitlementColor = ContextCompat.getColor(
                            itemView.context,
                            R.color.colorDarkHighlight,
                        )
                        setEntitlementColor(R.color.textPrimary, entitlementColor)

                        // Displaying dates info
                        setDateInfo(item.startDate, item.endDate)

                        // Description of each Entitlement if there is one.
                        item.description?.let {
                            // Content and heading appear together only when a description exists;
                            // a null description leaves both hidden from the reset above.
                            descriptionContTv.visibility = View.VISIBLE
                            descriptionContTv.text = it
                            descriptionTitleTv.visibility = View.VISIBLE
                        }

                        // Display CTA for each Entitlement status.
                        when (item.status) {
                            EntitlementType.ACTIVE -> {
                                layoutCta.visibility = View.VISIBLE
                                // Same open/closed rule as the queue CTA, but an open system wires
                                // the tap to activatedSession, and the closed state reuses the
                                // queue-closed label.
                                if (item.isVQSystemOpen) {
                                    entitlementCta.setOnClickListener(SpamClickListener {
                                        activatedSession.invoke(item)
                                    })
                                    entitlementCtaText.text = itemView.context.getString(R.string.entitlement_detail_cta_activate_session)
                                    entitlementCta.alpha = 1.0f
                                } else {
                                    entitlementCta.setOnClickListener(null)
                                    entitlementCtaText.text = itemView.context.getString(R.string.entitlement_detail_cta_reserve_virtual_queue_system_closed)
                                    entitlementCta.alpha = 0.5f
                                }
                                val textColor = ContextCompat.getColor(itemView.context, R.color.colorWhite)
                                entitlementTitle.setTextColor(textColor)
                                entitlementIcon.setColorFilter(textColor)

                                // A null, empty or unparseable colour string falls back to the
                                // secondary queueing colour; the unparseable case is caught as the
                                // IllegalArgumentException that Color.parseColor throws.
                                val entitlementColor = if (item.color.isNullOrEmpty()) {
                                    ContextCompat.getColor(itemView.context, R.color.queueingSecondaryColor)
                                } else {
                                    try {
                                        Color.parseColor(item.color)
                                    } catch (e: IllegalArgumentException) {
                                        ContextCompat.getColor(itemView.context, R.color.queueingSecondaryColor)
                                    }
                                }
                                setEntitlementColor(R.color.colorWhite, entitlementColor)
                            }
                            // Expired passes keep the base look and show only the delete link; the
                            // main CTA block stays hidden from the reset.
                            EntitlementType.EXPIRED -> {
                                // only show for expired entitlements
                                optionalCta.visibility = View.VISIBLE
                                optionalCta.text =
                                    itemView.context.getString(R.string.entitlement_detail_cta_delete_pass)
                                optionalCta.setOnClickListener(
                                    SpamClickListener {
                                        deletePass.invoke(item)
                                    },
                                )
                            }
                            // Redeemed passes show no CTA at all; only their tint changes, with
                            // the same fallback rules as ACTIVE.
                            EntitlementType.REDEEMED -> {
                                val originalColor = if (item.color.isNullOrEmpty()) {
                                    ContextCompat.getColor(itemView.context, R.color.queueingSecondaryColor)
                                } else {
                                    try {
                                        Color.parseColor(item.color)
                                    } catch (e: IllegalArgumentException) {
                                        ContextCompat.getColor(itemView.context, R.color.queueingSecondaryColor)
                                    }
                                }

                                // Passes redeemed today are darkened by mixing 25% black into the
                                // colour: each channel becomes 75% of its value, so 0xFF808080
                                // turns into 0xFF606060 while alpha stays at FF.
                                val entitlementColor = if (item.wasRedeemedToday) {
                                    ColorUtils.blendARGB(originalColor, Color.BLACK, 0.25F)
                                } else {
                                    originalColor
                                }

                                setEntitlementColor(R.color.colorWhite, entitlementColor)
                            }
                            else -> {}
                        }
                    }
            }
        }

        /**
         * Shows validity dates based on the day difference from VQDateUtils.getDiffDates, which is
         * called with the end date first.
         */
        private fun setDateInfo(startDate: ZonedDateTime?, endDate: ZonedDateTime?) {
            val diffDays = VQDateUtils.getDiffDates(endDate, startDate)

            // A result of -1 hides both date views, so this pass shows no date row.
            if (diffDays == -1) {
                dateValidDescTv.visibility = View.GONE
                dateValidTitleTv.visibility = View.GONE
            } else {
                // A difference of 0 or 1 shows only the start date, so a pass running from day 5
                // to day 6 reads as one date. A difference of 2 or more shows start and end
                // through the range string.
                if (diffDays == 0 || diffDays == 1) {
                    // Case: a one-day entitlement - displaying a single date
                    dateValidDescTv.visibility = View.VISIBLE
                    dateValidDescTv.text =
                        VQDateUtils.getDateFormatted(startDate)
                    dateValidTitleTv.visibility = View.VISIBLE
                    dateValidTitleTv.text =
                        itemView.context.getString(R.string.entitlement_detail_dates_valid)
                } else {
                    // Case other entitlements - displaying the date range
                    dateValidDescTv.visibility = View.VISIBLE
                    dateValidDescTv.text =
                        itemView.context.getString(
                            R.string.entitlement_detail_dates_valid_cont,
                            VQDateUtils.getDateFormatted(startDate),
                            VQDateUtils.getDateFormatted(endDate),
                        )
                    dateValidTitleTv.visibility = View.VISIBLE
                    dateValidTitleTv.text =
                        itemView.context.getString(R.string.entitlement_detail_dates_valid)
                }
            }
        }

        /**
         * Takes a colour resource id for the text and icon but an already resolved ARGB value for
         * the background tint, so callers resolve or parse the tint first.
         */
        private fun setEntitlementColor(textColor: Int, entitlementColor: Int) {
            val color = ContextCompat.getColor(itemView.context, textColor)
            entitlementTitle.setTextColor(color)
            entitlementIcon.setColorFilter(color)
            layoutEntitlement.backgroundTintList = ColorStateList.valueOf(entitlementColor)
        }
    }
}
