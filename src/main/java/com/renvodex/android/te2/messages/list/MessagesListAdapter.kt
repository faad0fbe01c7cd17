/*
 * Shows a list of messages, newest first, as RecyclerView rows, with an optional card row after
 * the last message. Each message row bolds its title and description when the message id is not
 * among the read ids kept in shared preferences. It loads a thumbnail chosen by message type
 * through Glide and shows an expiry label when the message is close to expiring. The read ids and
 * the "now" timestamp are captured together at construction and again on every updateMessageList,
 * so all rows in one pass are judged against the same state. Taps on a message row go to the
 * fragment listener, and taps on the card or its dismiss button go to onNotificationTapped with
 * this adapter.
 */
package com.renvodex.android.te2.messages.list

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.renvodex.android.te2.messages.MessagesListFragment
import com.renvodex.android.te2.messages.R
import com.renvodex.android.te2.messages.util.DateTimeUtil
import com.renvodex.android.te2.messages.util.SharedPrefsUtils
import com.renvodex.te2.core.model.Message
import com.renvodex.te2.core.model.MessageType
import com.renvodex.te2.core.util.ImageUtils

internal class MessagesListAdapter(
    context: Context,
    messages: List<Message>,
    private val mMessagesListFragmentListener: MessagesListFragment.MessagesListFragmentListener?,
    private val onNotificationTapped: (MessagesListAdapter) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private val mContext: Context
    private var mMessages: List<Message>
    /**
     * Read state is only re-read from shared preferences here and in init, so a message marked
     * read elsewhere looks read only after the next updateMessageList.
     */
    private var readMessageIds: Set<String>
    /**
     * This one timestamp is shared by every showExpirationMessage call, so rows bound at slightly
     * different moments still show consistent times left.
     */
    private var currentTime: Long

    /**
     * The list is stored in the order given, while the constructor sorts newest first.
     */
    fun updateMessageList(messages: List<Message>) {
        mMessages = messages
        updateMessageState()
    }

    private fun updateMessageState() {
        readMessageIds = SharedPrefsUtils.getReadMessageIds(mContext)
        currentTime = System.currentTimeMillis()
        // A full refresh is used because the list is replaced and any row's read state may have
        // changed.
        notifyDataSetChanged()
    }

    /**
     * The card always sits at index mMessages.size, right after the last message.
     */
    var showEnableBluetooth: Boolean = false
        set(value) {
            // The equality guard keeps repeated sets from inserting or removing the card twice,
            // which would make RecyclerView's counts disagree with getItemCount.
            if (field != value) {
                field = value
                // With 5 messages, setting true inserts position 5 and the count becomes 6, and
                // setting false removes position 5 again.
                if (value) notifyItemInserted(mMessages.size) else notifyItemRemoved(mMessages.size)
            }
        }

    init {
        mContext = context
        // toMutableList gives a new list, so sorting does not reorder the caller's list.
        mMessages = sortMessages(messages.toMutableList())
        readMessageIds = SharedPrefsUtils.getReadMessageIds(context)
        this.currentTime = System.currentTimeMillis()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == VIEW_TYPE_CARD_NOTIFICATION) {
            val view: View = mInflater.inflate(R.layout.view_item_enabled_notification_message, parent, false)
            viewHolder = CardNotificationViewHolder(view)
        } else { // VIEW_TYPE_MESSAGE
            val view = mInflater.inflate(R.layout.messages_list_view_item, parent, false)
            viewHolder = MessageViewHolder(view)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MessageViewHolder) {
            // getItemViewType only gives message rows positions below mMessages.size, so this
            // index is in range.
            val message = mMessages[position]
            holder.messageTitleTextView.text = message.title
            val isMessageAlreadyRead = readMessageIds.contains(message.id)
            holder.messageTitleTextView.setTypeface(null, if (isMessageAlreadyRead) Typeface.NORMAL else Typeface.BOLD)
            // A null label becomes empty text, so a recycled row does not keep the previous
            // message's discount.
            holder.messageDiscountTextView.text = message.savingsLabel ?: ""
            holder.messageDescriptionTextView.apply {
                text = message.description
                setTypeface(null, if (isMessageAlreadyRead) Typeface.NORMAL else Typeface.BOLD)
            }
            loadMessageImage(this.mContext, holder, message)
            showExpirationMessage(this.mContext, holder, message)
            // The listener is set again on every bind so that it captures this position's message
            // and not the one the row showed before.
            holder.rootView.setOnClickListener {
                mMessagesListFragmentListener?.onMessageListItemSelected(message)
            }
        } else if (holder is CardNotificationViewHolder) {
            // The whole card and its dismiss button report the same tap to the callback.
            holder.itemView.setOnClickListener { onNotificationTapped(this) }
            holder.dismissButton.setOnClickListener { onNotificationTapped(this) }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // With 3 messages, positions 0 to 2 are messages and position 3 can only be the card.
        return if (position < mMessages.size) VIEW_TYPE_MESSAGE else VIEW_TYPE_CARD_NOTIFICATION
    }

    override fun getItemCount() = mMessages.size + if (showEnableBluetooth) 1 else 0

    fun loadMessageImage(context: Context, holder: MessageViewHolder, message: Message) {
        // A recycled row's image request for its previous message is cancelled, so its answer
        // can't land in this row (a message without a thumbnail starts no request of its own).
        Glide.with(context).clear(holder.messageImageView)
        // The coupon icon and the info fallbacks add a tint, so the tint is cleared first to keep
        // it off a real thumbnail in a reused row.
        holder.messageImageView.clearColorFilter()
        // Other message types get no image here beyond the clear above.
        when (message.messageType) {
            MessageType.EVENT, MessageType.PRODUCT -> loadProductImage(context, holder, message)
            MessageType.POI -> loadPoiImage(context, holder, message)
            MessageType.COUPON -> loadCouponMessage(context, holder)
            MessageType.INFO, MessageType.RECOMMENDATION -> loadInfoMessage(context, holder, message)
            else -> { }
        }
    }

    private fun loadCouponMessage(context: Context, holder: MessageViewHolder) {
        holder.messageImageView.apply {
            // Coupons never load a URL and always use this drawable tinted with the discount
            // color.
            setImageResource(R.drawable.snipe_with_coupon)
            setColorFilter(
                ContextCompat.getColor(context, R.color.colorDiscount),
                PorterDuff.Mode.SRC_IN
            )
            contentDescription = context.getString(R.string.coupon_image)
        }
    }

    private fun loadImage(context: Context, message: Message, holder: MessageViewHolder) {
        // Without the POI branch both sides use the width dimension, which gives a square request.
        var imageWidthResId = R.dimen.messages_circular_image_view_width
        var imageHeightResId = R.dimen.messages_circular_image_view_width
        var radius = context.resources.getDimensionPixelSize(R.dimen.messages_list_item_rounded_corner_image_view_radius)
        if (message.messageType == MessageType.POI) {
            imageWidthResId = R.dimen.messages_circular_image_view_width
            imageHeightResId = R.dimen.messages_circular_image_view_height
            // The radius is half the height, so a 48 px height gives a 24 px radius, which makes a
            // circle when width and height are equal.
            radius = context.resources.getDimensionPixelSize(R.dimen.messages_circular_image_view_height) / 2 // for circle
        }
        // The decode is limited to the chosen pixel size, then center-cropped and rounded.
        val options = RequestOptions().override(
            context.resources.getDimensionPixelSize(imageWidthResId),
            context.resources.getDimensionPixelSize(imageHeightResId)
        ).transforms(CenterCrop(), RoundedCorners(radius))
        Glide.with(context)
            .load(message.thumbnailImageUrl)
            .apply(options)
            .listener(object : RequestListener<Drawable> {
                // Returning true tells Glide the failure is handled, so the type-specific fallback
                // set here is what the row shows.
                override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    when (message.messageType) {
                        MessageType.INFO, MessageType.RECOMMENDATION -> {
                            holder.messageImageView.setImageDrawable(
                                ContextCompat.getDrawable(context, R.drawable.ic_info_alt_24)
                            )
                            holder.messageImageView.setColorFilter(
                                ContextCompat.getColor(context, R.color.colorPrimary),
                                PorterDuff.Mode.SRC_IN
                            )
                        }
                        MessageType.EVENT, MessageType.PRODUCT -> holder.messageImageView.setImageDrawable(
                            ContextCompat.getDrawable(context, R.drawable.error_product_type_thumbnail)
                        )
                        MessageType.POI -> holder.messageImageView.setImageDrawable(
                            ContextCompat.getDrawable(context, R.drawable.error_poi_type_thumbnail)
                        )
                        else -> { }
                    }
                    return true
                }

                // For a BitmapDrawable the corners are rounded again with ImageUtils and set
                // directly, and true stops Glide from setting it as well. Any other drawable
                // returns false, so Glide puts it into the view itself.
                override fun onResourceReady(resource: Drawable?, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    return (resource is BitmapDrawable).also {
                        if (it) {
                            val bitmap = (resource as BitmapDrawable).bitmap
                            holder.messageImageView.setImageBitmap(ImageUtils.roundCornerImage(bitmap, radius))
                        }
                    }
                }
            })
            .into(holder.messageImageView)
    }

    private fun loadInfoMessage(context: Context, holder: MessageViewHolder, message: Message) {
        // A null or empty URL shows the plain info icon without starting a Glide request.
        if (TextUtils.isEmpty(message.thumbnailImageUrl)) {
            holder.messageImageView.setImageDrawable(
                ContextCompat.getDrawable(context, R.drawable.ic_info_alt_24)
            )
        } else {
            loadImage(context, message, holder)
        }
        holder.messageImageView.contentDescription = context.getString(R.string.info_image)
    }

    private fun loadProductImage(context: Context, holder: MessageViewHolder, message: Message) {
        holder.messageImageView.contentDescription = context.getString(R.string.product_image)
        // With no thumbnail URL the product placeholder is shown directly and no request is
        // started.
        if (TextUtils.isEmpty(message.thumbnailImageUrl)) {
            holder.messageImageView.setImageDrawable(
                ContextCompat.getDrawable(context, R.drawable.error_product_type_thumbnail)
            )
        } else {
            loadImage(context, message, holder)
        }
    }

    private fun loadPoiImage(context: Context, holder: MessageViewHolder, message: Message) {
        holder.messageImageView.contentDescription = context.getString(R.string.poi_image)
        // With no thumbnail URL the POI placeholder is shown directly and no request is started.
        if (TextUtils.isEmpty(message.thumbnailImageUrl)) {
            holder.messageImageView.setImageDrawable(
                ContextCompat.getDrawable(context, R.drawable.error_poi_type_thumbnail)
            )
        } else {
            loadImage(context, message, holder)
        }
    }

    private fun showExpirationMessage(context: Context, holder: MessageViewHolder, message: Message) {
        holder.messageExpiringTextView.apply {
            // Expiry is measured against the adapter's snapshot time, not the clock at bind time.
            if (DateTimeUtil.isMessageExpiring(message.expiresTime, currentTime)) {
                // The label is the "expires in" string, then a space, then the time left that
                // DateTimeUtil formats.
                text = "${context.resources.getString(R.string.expires_in)} ${DateTimeUtil.getExpirationTimeLeft(context, message.expiresTime, currentTime)}"
                visibility = View.VISIBLE
            } else {
                // It is hidden explicitly so that a recycled row does not keep another message's
                // expiry text.
                visibility = View.GONE
            }
        }
    }

    /**
     * Child views are looked up once per inflated row and reused on every bind.
     */
    class MessageViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        var rootView: View = rootView
        var messageImageView: ImageView
        var messageExpiringTextView: TextView
        var messageTitleTextView: TextView
        var messageDiscountTextView: TextView
        var messageDescriptionTextView: TextView

        init {
            messageImageView = rootView.findViewById(R.id.messages_list_item_image_view)
            messageExpiringTextView = rootView.findViewById(R.id.messages_list_item_expiring_image_view)
            messageTitleTextView = rootView.findViewById(R.id.messages_list_item_title_text_view)
            messageDiscountTextView = rootView.findViewById(R.id.messages_list_item_discount_text_view)
            messageDescriptionTextView = rootView.findViewById(R.id.messages_list_item_description_text_view)
        }
    }

    class CardNotificationViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        var dismissButton: TextView = rootView.findViewById(R.id.dismiss_button)
    }

    companion object {
        /**
         * getItemViewType returns these values and onCreateViewHolder checks them, so that any
         * value other than the card type gets a message row.
         */
        const val VIEW_TYPE_MESSAGE = 0
        const val VIEW_TYPE_CARD_NOTIFICATION = 1

        // Newest first
        private fun sortMessages(messages: MutableList<Message>): List<Message> {
            // Negating compareTo sorts by publishedTime descending, so times 100 and 200 come out
            // as 200 then 100. sortWith is stable, so equal times keep their incoming order.
            messages.sortWith { m1, m2 -> -m1.publishedTime.compareTo(m2.publishedTime) }
            return messages
        }
    }
}
