/*
 * Shows a message as an indefinite Snackbar with a custom layout that is inflated asynchronously.
 * showSnackBar stores the message, context and tap action in fields and starts the inflation. The
 * inflation callback later reads those fields to fill the title, savings and description texts,
 * pick an icon and button label by message type, and optionally start a Glide thumbnail load. It
 * then wraps the view in a new Snackbar on the container. dismiss acts on the Snackbar created by
 * the most recent completed inflation.
 */
package io.te2.defaults.notifications

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.asynclayoutinflater.view.AsyncLayoutInflater.OnInflateFinishedListener
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.Snackbar.SnackbarLayout
import com.renvodex.te2.core.model.Message
import com.renvodex.te2.core.model.MessageType
import io.te2.defaults.R

class NotificationBar {

    /**
     * Null until the first inflation callback has run, so dismiss before then does nothing.
     */
    private var snackBar: Snackbar? = null
    /**
     * Set in showSnackBar and read by loadThumbnail, so showSnackBar has to run first or reading
     * it throws.
     */
    private lateinit var context: Context
    private var message: Message? = null
    /**
     * Defaults to a no-op so the tap listener on the inflated view can always invoke it.
     */
    private var onLayoutClick: () -> Unit = {}

    /**
     * Show a SnackBar to the user
     * @param container the ViewGroup to inflate this NotificationBar into and to do a [Snackbar.make] with
     * @param message the [Message] containing the content to be shown in this SnackBar
     * @param context the context used to load the thumbnail
     * @param onSnackBarViewTapped (Function 0) an optional action to run if the SnackBar itself is tapped
     */
    fun showSnackBar(container: ViewGroup, message: Message, context: Context, onSnackBarViewTapped: () -> Unit = {}) {
        // These fields are read only when inflation finishes, so a second call before then
        // replaces the message and tap action that the first inflation's callback will use.
        this.message = message
        this.context = context
        onLayoutClick = onSnackBarViewTapped
        // Inflates against container without attaching to it; container comes back as the
        // callback's parent and becomes the Snackbar's anchor.
        AsyncLayoutInflater(container.context).inflate(R.layout.notification_bar, container, onLayoutFinished)
    }

    /**
     * Dismisses the SnackBar
     */
    fun dismiss() {
        snackBar?.dismiss()
    }

    /**
     * Listener that gets called when an [AsyncLayoutInflater] finishes. Populates the SnackBar inside it so it can be used.
     */
    private val onLayoutFinished: OnInflateFinishedListener = OnInflateFinishedListener { view: View, _: Int, parent: ViewGroup? ->
        val couponViewLayer = view.findViewById<View>(R.id.notification_coupon_white_filler)
        val imageView = view.findViewById<ImageView>(R.id.notification_image_view)
        val titleView = view.findViewById<TextView>(R.id.notification_title_text_view)
        val saveView = view.findViewById<TextView>(R.id.notification_savings_text_view)
        val descriptionView = view.findViewById<TextView>(R.id.notification_description_text_view)
        val cancelText = view.findViewById<TextView>(R.id.notification_left_button)
        val onwardsText = view.findViewById<TextView>(R.id.notification_right_button)

        // The left button only dismisses; tapping elsewhere on the bar runs the stored tap action.
        cancelText.setOnClickListener { dismiss() }
        view.setOnClickListener { onLayoutClick() }
        // message was set in showSnackBar before inflation began, so it is non-null here as long
        // as that order holds.
        titleView.text = message!!.title
        saveView.text = message!!.savingsLabel
        descriptionView.text = message!!.description
        // Clears any background from the layout so only the drawable set below shows.
        imageView.setBackgroundResource(0)

        // COUPON uses a fixed local drawable tinted with the discount colour and loads no
        // thumbnail. The other listed types show a type-specific drawable first and then try the
        // remote thumbnail. Any other or null type leaves the image and coupon layer as the layout
        // defines them.
        when (message?.messageType) {
            MessageType.COUPON -> {
                couponViewLayer.visibility = View.VISIBLE
                onwardsText.setText(R.string.show_offer)
                imageView.setImageResource(R.drawable.snipe_with_coupon)
                imageView.contentDescription = view.context.getString(R.string.coupon_image)
                imageView.setColorFilter(ContextCompat.getColor(view.context, R.color.colorDiscount), PorterDuff.Mode.SRC_IN)
            }
            MessageType.RECOMMENDATION, MessageType.INFO -> {
                couponViewLayer.visibility = View.INVISIBLE
                onwardsText.setText(R.string.learn_more)
                imageView.setImageResource(R.drawable.ic_info_alt_24)
                imageView.contentDescription = view.context.getString(R.string.info_image)
                // Passes colorPrimary so the info icon is tinted if the thumbnail fails; PRODUCT,
                // EVENT and POI pass 0 and keep their drawable untinted.
                loadThumbnail(R.drawable.ic_info_alt_24, R.color.colorPrimary, imageView)
            }
            MessageType.PRODUCT, MessageType.EVENT -> {
                couponViewLayer.visibility = View.INVISIBLE
                onwardsText.setText(R.string.learn_more)
                imageView.setImageResource(R.drawable.error_product_type_thumbnail)
                imageView.contentDescription = view.context.getString(R.string.product_image)
                loadThumbnail(R.drawable.error_product_type_thumbnail, 0, imageView)

            }
            MessageType.POI -> {
                couponViewLayer.visibility = View.INVISIBLE
                onwardsText.setText(R.string.learn_more)
                imageView.setImageResource(R.drawable.error_poi_type_thumbnail)
                imageView.contentDescription = view.context.getString(R.string.poi_image)
                loadThumbnail(R.drawable.error_poi_type_thumbnail, 0, imageView)
            }
            else -> {}
        }

        // A new Snackbar is made for every inflation and replaces the stored one; its text is only
        // filler and is hidden below so the custom view shows instead.
        val newSnackBar = Snackbar.make(parent!!, "snackBar", Snackbar.LENGTH_INDEFINITE)
        snackBar = newSnackBar
        val snackbarLayout = newSnackBar.view as SnackbarLayout
        // Zero padding lets the custom view fill the Snackbar's frame.
        snackbarLayout.setPadding(0, 0, 0, 0)
        val textView = snackbarLayout.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        textView.visibility = View.INVISIBLE
        // Adding a view that already has a parent throws, so it is added only when unattached, at
        // index 0 so it sits before the Snackbar's own content.
        if (view.parent == null) {
            snackbarLayout.addView(view, 0)
        }
        snackBar?.show()
    }

    /**
     * Tries to load the thumbnail for the notification from its source url into the [ImageView] provided
     * @param errorImage the drawable shown as placeholder while the image is being loaded
     * @param placeholderImage the color resource handed to the request listener, or 0 for none
     * @param imageView the [ImageView] to load the thumbnail into
     */
    private fun loadThumbnail(
        @DrawableRes errorImage: Int,
        @ColorRes placeholderImage: Int,
        imageView: ImageView
    ) {
        // Ties the request to the context saved in showSnackBar rather than the image view's own
        // context.
        val manager = Glide.with(context)
        val drawableRequestBuilder = manager.load(message?.thumbnailImageUrl)
            .placeholder(errorImage)
            .listener(
                object : RequestListener<Drawable> {
                    // Returning false from both callbacks lets Glide still update the target
                    // itself; the listener only adjusts the tint. With a colour of 0 the drawable
                    // keeps its own colours on failure.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Tint the placeholder when no thumbnail could be loaded
                        if (placeholderImage != 0) {
                            imageView.setColorFilter(
                                ContextCompat.getColor(imageView.context, placeholderImage),
                                PorterDuff.Mode.SRC_IN
                            )
                        }
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Removes any tint so a loaded thumbnail shows in its own colours.
                        imageView.clearColorFilter()
                        return false
                    }
                }
            )
        // DiskCacheStrategy.ALL caches both the downloaded data and the center-cropped result, so
        // showing the same URL again can skip the network.
        drawableRequestBuilder
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
            .into(imageView)
    }
}
