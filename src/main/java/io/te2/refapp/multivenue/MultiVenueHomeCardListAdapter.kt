/*
 * Shows the multi-venue home screen as a RecyclerView list of cards, where each CardInfo's type
 * string, and for venues its displayWeather flag, chooses the view type. onCreateViewHolder builds
 * either an XML-inflated CardView holder or a ComposeView-backed holder for that type, and
 * onBindViewHolder passes the shared view model and the card to the holder's bind. Clicks on most
 * cards report back through setCardInfoSelected, while the image-CTA card opens its link itself.
 * setData swaps the whole list through DiffUtil, and setWeatherData changes matching cards in
 * place and refreshes only those rows.
 */
package io.te2.refapp.multivenue

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.solleto.home.model.MountainConditions
import com.bumptech.glide.Glide
import com.renvodex.te2.core.customtab.ChromeCustomTabUtils
import com.renvodex.te2.core.model.Image
import com.renvodex.te2.core.util.ImageUtils
import io.te2.defaults.BaseApplication
import io.te2.defaults.R
import io.te2.defaults.multivenue.model.CardInfo
import io.te2.refapp.home.HomeRecyclerViewAdapter
import io.te2.refapp.home.compose.ImageCTACard
import io.te2.refapp.home.isMetricSystem
import io.te2.refapp.multivenue.compose.WeatherMultivenueDestinationCard
import java.util.Locale

class MultiVenueHomeCardListAdapter(
    private val context: Context,
    private val multiVenueHomeViewModel: MultiVenueHomeFragmentViewModel,
    private var cardInfoList: List<CardInfo> = listOf()
) :
    RecyclerView.Adapter<MultiVenueHomeCardListAdapter.BindableCardViewHolder>() {

    companion object {
        /**
         * Placeholder in image-CTA link URLs that onClick swaps for the current auth token.
         */
        private const val JWT = "{{jwt}}"
        private const val DRAWABLE = "drawable"
        /**
         * Only getItemViewType's fallback 0 and VIEW_TYPE_LOGGER are absent from
         * onCreateViewHolder's branches, so both reach its else branch and get the logger layout.
         */
        private const val VIEW_TYPE_VENUE_CARD = 1
        private const val VIEW_TYPE_INFO_CARD = 2
        private const val VIEW_TYPE_WEBSITE_CARD = 3
        private const val VIEW_TYPE_LOGGER = 4
        private const val VIEW_TYPE_WEATHER_VENUE_CARD = 5
        private const val VIEW_TYPE_IMAGE_CTA_BLOCK = 6

        /**
         * An empty list returns without touching the ImageView, so whatever it already shows
         * stays.
         */
        private fun loadImage(context: Context, images: List<Image>, imageView: ImageView) {
            if (images.isNotEmpty()) {
                val density = ImageUtils.getDeviceDensity(context)
                // Prefers the image whose resolution matches the device density, otherwise the
                // first one; for example, with no exact match in two entries, images[0] is used.
                val image = images.firstOrNull { it.resolution == density } ?: images[0]

                if (!image.url.isNullOrEmpty()) {
                    Glide.with(context)
                        .load(image.url)
                        .fitCenter()
                        .error("")
                        .into(imageView)
                } else {
                    // Fall back to a bundled drawable named after the image source
                    val imageRes = image.src?.split(Regex(".png"))?.dropLastWhile { it.isEmpty() }?.toTypedArray()?.get(0)
                    val resourceId = context.resources.getIdentifier(
                        imageRes, DRAWABLE, context.packageName
                    )
                    imageView.setImageResource(resourceId)
                }
            }
        }
    }

    /**
     * A common base so onBindViewHolder can bind every card type through one call, whether its
     * view is XML-inflated or Compose.
     */
    abstract class BindableCardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(multiVenueHomeViewModel: MultiVenueHomeFragmentViewModel, info: CardInfo)
    }

    /**
     * The field is switched to the new list before dispatching, because dispatchUpdatesTo fires
     * notify calls that can lead RecyclerView to read getItemCount and bind rows from the current
     * list. The diff is computed synchronously on the calling thread.
     */
    fun setData(newCardInfoList: List<CardInfo>) {
        val oldCardInfoList = cardInfoList
        this.cardInfoList = newCardInfoList
        val diffCallback = CardInfoDiffUtil(oldCardInfoList, newCardInfoList)
        val diffUtilResults = DiffUtil.calculateDiff(diffCallback)
        diffUtilResults.dispatchUpdatesTo(this)
    }

    // update weather for 1 card
    fun setWeatherData(venueIdConditionsPair: Pair<String, MountainConditions>) {
        // Every card with a matching venueId is updated and redrawn, so duplicate venues are all
        // refreshed; a venueId with no match changes nothing.
        cardInfoList.forEachIndexed { index, cardInfo ->
            if (cardInfo.venueId == venueIdConditionsPair.first) {
                cardInfo.mountainConditions = venueIdConditionsPair.second
                notifyItemChanged(index)
            }
        }
    }


    override fun getItemViewType(position: Int): Int {
        // A "venue" card becomes a Compose weather card only when displayWeather is set; any
        // unrecognised type maps to 0.
        return when (cardInfoList[position].type) {
            "venue" -> if (cardInfoList[position].displayWeather) VIEW_TYPE_WEATHER_VENUE_CARD else VIEW_TYPE_VENUE_CARD
            "info" -> VIEW_TYPE_INFO_CARD
            "website" -> VIEW_TYPE_WEBSITE_CARD
            "logger" -> VIEW_TYPE_LOGGER
            "image-cta" -> VIEW_TYPE_IMAGE_CTA_BLOCK
            else -> 0
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BindableCardViewHolder {
        val layoutInflater = LayoutInflater.from(viewGroup.context)
        return when (viewType) {
            VIEW_TYPE_VENUE_CARD -> {
                val view = layoutInflater.inflate(
                    R.layout.cardview_multivenue_home_venue_image,
                    viewGroup,
                    false
                ) as CardView
                VenueCardViewHolder(view)
            }
            VIEW_TYPE_INFO_CARD -> {
                val view = layoutInflater.inflate(
                    R.layout.cardview_multivenue_home_more_info,
                    viewGroup,
                    false
                ) as CardView
                MoreInfoCardViewHolder(view)
            }
            VIEW_TYPE_WEBSITE_CARD -> {
                val view = layoutInflater.inflate(
                    R.layout.cardview_multivenue_home_website,
                    viewGroup,
                    false
                ) as CardView
                WebsiteCardViewHolder(view)
            }
            VIEW_TYPE_WEATHER_VENUE_CARD -> {
                val composeView = ComposeView(viewGroup.context)
                // Takes the adapter's context rather than the parent's, and the image-CTA holder
                // later casts that context to Activity, so the adapter must be built with an
                // Activity.
                WeatherVenueCardViewHolder(context, composeView)
            }
            VIEW_TYPE_IMAGE_CTA_BLOCK -> {
                val composeView = ComposeView(viewGroup.context)
                ImageCTABlockViewHolder(context, composeView)
            }
            else -> {
                val view = layoutInflater.inflate(
                    R.layout.cardview_multivenue_logger,
                    viewGroup,
                    false
                ) as CardView
                LoggerCardViewHolder(view)
            }
        }
    }


    override fun getItemCount(): Int {
        return cardInfoList.size
    }

    override fun onBindViewHolder(viewHolder: BindableCardViewHolder, position: Int) {
        // Each bind reads the card at the current position, so a holder reused for another row is
        // fully reset by its own bind.
        val cardInfo = cardInfoList[position]
        viewHolder.bind(multiVenueHomeViewModel, cardInfo)
    }

    class VenueCardViewHolder(val view: View) : BindableCardViewHolder(view) {

        private val imageView: ImageView = view.findViewById(R.id.image_card_imageView)
        private val titleText: TextView = view.findViewById(R.id.cardview_title_textview)
        private val descriptionText: TextView =
            view.findViewById(R.id.cardview_description_textview)
        private val customButton: Button = view.findViewById(R.id.image_card_button)

        override fun bind(multiVenueHomeViewModel: MultiVenueHomeFragmentViewModel, info: CardInfo) {
            titleText.text = info.title
            descriptionText.text = info.description
            // Recycled holders may still have an earlier Glide request in flight or an earlier
            // picture showing; clearing both first keeps an old venue image from appearing on this
            // card, even when info.image is null.
            Glide.with(view.context).clear(imageView)
            imageView.setImageDrawable(null)
            info.image?.let {
                loadImage(view.context, it, imageView)
            }
            customButton.text = info.actionText
            // Listeners are reset on every bind so they capture this row's CardInfo, not the one
            // the holder showed before recycling.
            customButton.setOnClickListener {
                multiVenueHomeViewModel.setCardInfoSelected(info)
            }
            view.setOnClickListener {
                multiVenueHomeViewModel.setCardInfoSelected(info)
            }
        }
    }

    class MoreInfoCardViewHolder(val view: View) : BindableCardViewHolder(view) {

        private val descriptionText: TextView =
            view.findViewById(R.id.cardview_description_textview)
        private val imageView: ImageView =
            view.findViewById(R.id.cardview_moreinfo_brand_imageview)
        private val iconView: ImageView =
            view.findViewById(R.id.brand_info_icon)

        override fun bind(multiVenueHomeViewModel: MultiVenueHomeFragmentViewModel, info: CardInfo) {
            val images = info.image
            if (images != null) {
                loadImage(view.context, images, imageView)
            }

            // This card shows actionText, not description, as its visible text, and that text is
            // clickable.
            descriptionText.text = info.actionText
            descriptionText.setOnClickListener {
                multiVenueHomeViewModel.setCardInfoSelected(info)
            }
            view.setOnClickListener {
                multiVenueHomeViewModel.setCardInfoSelected(info)
            }

            //Hide the level II brand information icon when configured
            if (BaseApplication.instance.defaultsModuleConfig.hideBrandLevelIIcon) {
                iconView.visibility = View.GONE
            }
        }
    }

    class WebsiteCardViewHolder(val view: View) : BindableCardViewHolder(view) {

        private val titleText: TextView = view.findViewById(R.id.cardview_title_textview)
        private val descriptionText: TextView =
            view.findViewById(R.id.cardview_description_textview)

        override fun bind(multiVenueHomeViewModel: MultiVenueHomeFragmentViewModel, info: CardInfo) {
            // The whole card is the only click target for website cards.
            view.setOnClickListener {
                multiVenueHomeViewModel.setCardInfoSelected(info)
            }
            titleText.text = info.title
            descriptionText.text = info.description
        }

    }

    class LoggerCardViewHolder(val view: View) : BindableCardViewHolder(view) {

        private val titleText: TextView = view.findViewById(R.id.cardview_title_textview)

        override fun bind(multiVenueHomeViewModel: MultiVenueHomeFragmentViewModel, info: CardInfo) {
            titleText.text = info.title
            // Both the title and the card report the same selection, so a tap on either behaves
            // the same.
            titleText.setOnClickListener {
                multiVenueHomeViewModel.setCardInfoSelected(info)
            }
            view.setOnClickListener {
                multiVenueHomeViewModel.setCardInfoSelected(info)
            }
        }
    }


    /**
     * Lets the Compose-based card types share the adapter's bind path: each subclass supplies only
     * the composable body.
     */
    abstract class ComposableBindableCardViewHolder(private val composeView: ComposeView) :
        BindableCardViewHolder(composeView) {
        init {
            // Keeps the composition alive while the view is detached and reattached during
            // scrolling, and disposes it only when the view tree's lifecycle owner is destroyed.
            composeView.setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
        }

        @Composable
        abstract fun ViewHolder(
            multiVenueHomeViewModel: MultiVenueHomeFragmentViewModel,
            info: CardInfo
        )

        override fun bind(
            multiVenueHomeViewModel: MultiVenueHomeFragmentViewModel,
            info: CardInfo
        ) {
            // Calling setContent on each bind replaces the composition with one for the newly
            // bound card.
            composeView.setContent { ViewHolder(multiVenueHomeViewModel, info) }
        }
    }


    class WeatherVenueCardViewHolder(
        private val context: Context,
        composeView: ComposeView
    ) : ComposableBindableCardViewHolder(composeView) {

        @Composable
        override fun ViewHolder(
            multiVenueHomeViewModel: MultiVenueHomeFragmentViewModel,
            info: CardInfo
        ) {
            val destinationName = info.title
            val images = info.image
            val mountainConditions: MountainConditions? = info.mountainConditions
            // Read from the default locale on each composition, so the unit choice follows the
            // device locale.
            val isMetricSystem = Locale.getDefault().isMetricSystem()
            // For weather cards, actionText carries the temperature text shown on the card.
            val temp = info.actionText
            WeatherMultivenueDestinationCard(context, destinationName,
                images, info.description, temp, mountainConditions, isMetricSystem) {
                multiVenueHomeViewModel.setCardInfoSelected(info)
            }

        }

    }


     class ImageCTABlockViewHolder(
        private val context: Context,
        composeView: ComposeView
    ) : ComposableBindableCardViewHolder(composeView) {
        @Composable
        override fun ViewHolder(
            multiVenueHomeViewModel: MultiVenueHomeFragmentViewModel,
            info: CardInfo,
        ) {
            // The click goes to this holder's onClick, not to the view model, so CTA selection is
            // not reported through setCardInfoSelected.
            ImageCTACard().MultiVenueImageCTABlock(info) {
                onClick(info)
            }

        }

        private fun onClick(cardInfo: CardInfo) {
            // linkText must be non-null for image-CTA cards, since the non-null assertion throws
            // otherwise.
            var linkUrl = cardInfo.linkText!!
            //Adding JWT to the url if needed
            BaseApplication.instance.authToken?.let {
                if (linkUrl.contains(JWT)) {
                    linkUrl = linkUrl.replace(JWT, it)
                }
            }
            //Adding Refresh Token to the url if needed
            BaseApplication.instance.refreshToken?.let {
                if (linkUrl.contains("{{refresh_token}}")) {
                    linkUrl = linkUrl.replace("{{refresh_token}}", it)
                }
            }

            // When offline, no link is opened and a toast shows the card title instead.
            if (HomeRecyclerViewAdapter.isOnline(context)) {
                ChromeCustomTabUtils.displayChromeCustomTab(context as Activity, linkUrl, null)
            } else {
                Toast.makeText(context, cardInfo.title, Toast.LENGTH_LONG).show()
            }
        }
    }


    /**
     * Both callbacks use the same equality, so any card whose equals check fails against its old
     * counterpart is handled as a removal plus an insertion, not as an in-place change.
     */
    class CardInfoDiffUtil constructor(val oldList: List<CardInfo>, val newList: List<CardInfo>) :
        DiffUtil.Callback() {
        override fun getOldListSize() = oldList.size

        override fun getNewListSize() = newList.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldList[oldItemPosition] == newList[newItemPosition]

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldList[oldItemPosition] == newList[newItemPosition]

    }
}
