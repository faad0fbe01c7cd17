/*
 * Drives the home screen list: it holds the current HomeItem rows and maps each row's integer type
 * to a Compose-backed view holder. onBindViewHolder hands that holder the matching field of the
 * row, together with one HomeVenueViewModel taken from the hosting activity. Each holder draws one
 * card composable and routes taps to view-model methods. Callers push new rows through
 * replaceAllHomeItems and new takeover tile images through replaceHomeTilesImages, and both force
 * a full rebind. Several cards are gated by RemoteConfigRepository flags that are read at bind
 * time. The companion object splits an item count into rows of at most three and checks
 * connectivity before a CTA link opens.
 */
package io.te2.refapp.home

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.text.format.DateFormat
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.solleto.home.HomeMapTileConfig
import com.solleto.home.HomeMessageItem
import com.solleto.home.compose.CarFinderCard
import com.solleto.home.compose.EventsCard
import com.solleto.home.compose.FoodAndBeverageCard
import com.solleto.home.compose.LabelComposableCard
import com.solleto.home.compose.LastActiveStatsCard
import com.solleto.home.compose.MapComposableCard
import com.solleto.home.compose.MappyTrailMapAndTracking
import com.solleto.home.compose.MessagesCard
import com.solleto.home.compose.NativeWebCamCard
import com.solleto.home.compose.RideUpgradeCard
import com.solleto.home.compose.SkiPatrolCard
import com.solleto.home.compose.StatsCard
import com.solleto.home.compose.TitleBodyCtaImageHomeCard
import com.solleto.home.compose.WeatherCard
import com.solleto.home.compose.WeatherUi
import com.solleto.home.compose.WebCamCard
import com.solleto.home.model.BasicHomeWebcamSetup
import com.solleto.home.model.HomeActiveVirtualQueueConfig
import com.solleto.home.model.HomeItem
import com.solleto.home.model.HomeLiftTrailsState
import com.solleto.home.model.HomeNavigationTileConfig
import com.solleto.home.model.HomeVirtualQueueConfig
import com.solleto.home.model.HomeWeatherState
import com.solleto.home.model.HomeWebViewDetails
import com.solleto.home.model.HomeWebcamData
import com.solleto.home.model.HomeWebcamSetup
import com.solleto.home.model.ImageCTABlockConfig
import com.solleto.home.model.NativeHomeWebcamSetup
import com.solleto.home.model.NativeHomeWebcamSetupLegacyHomeView
import com.solleto.home.model.NativeRedirect
import com.solleto.home.model.NoneHomeWebcamSetup
import com.solleto.home.model.OpeningHoursState
import com.solleto.home.model.SimpleUrlRedirection
import com.solleto.home.model.WebHomeWebcamSetup
import com.solleto.home.previewproviders.WeatherPreviewParameterProvider
import com.renvodex.te2.core.customtab.ChromeCustomTabUtils
import com.renvodex.te2.core.mappy.MappyStats
import io.te2.defaults.BaseApplication
import io.te2.defaults.takeover.model.HomeTile
import io.te2.refapp.FlavorManager
import io.te2.refapp.R
import io.te2.refapp.home.compose.ActiveVirtualQueueComposableCard
import io.te2.refapp.home.compose.HomeNavigationTiles
import io.te2.refapp.home.compose.ImageCTACard
import io.te2.refapp.home.compose.LiftTrailActivitiesNewDesignCard
import io.te2.refapp.home.compose.LiftTrailsActivitiesCard
import io.te2.refapp.home.compose.MessagesEventsCard
import io.te2.refapp.home.compose.OpeningHoursCard
import io.te2.refapp.home.compose.VirtualQueueComposableCard
import io.te2.refapp.remoteConfig.RemoteConfigRepository
import io.te2.refapp.user.AppFontManager
import java.util.Locale

/**
 * context must be a FragmentActivity. init and onBindViewHolder both cast it, so any other Context
 * throws ClassCastException, the first time during construction. It is also handed to the
 * trail-map holder for its drawable lookup.
 */
class HomeRecyclerViewAdapter(val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Only replaceAllHomeItems changes this list. It is the single source for getItemCount,
     * getItemViewType and onBindViewHolder, so those three always agree on the same rows.
     */
    private val homeItemsList: ArrayList<HomeItem> = ArrayList<HomeItem>()
    /**
     * Scoped to the hosting activity, so the adapter works on the same instance the activity and
     * its other users get from the provider. It is passed into every holder and also carries
     * takeOverHomeTiles, which nav-tile binding reads.
     */
    private val homeVenueViewModel: HomeVenueViewModel

    init {
        // Resolved once at construction. A second adapter in the same activity gets the same view
        // model back rather than a new one.
        homeVenueViewModel =
            ViewModelProviders.of(this.context as FragmentActivity).get<HomeVenueViewModel>(
                HomeVenueViewModel::class.java
            )
    }

    /**
     * Clearing before addAll leaves exactly the given rows in the given order, duplicates
     * included. An empty argument empties the screen. The full notify rebinds every visible row
     * without item animations, and like any RecyclerView notify it belongs on the main thread.
     */
    fun replaceAllHomeItems(homeItems: List<HomeItem>) {
        homeItemsList.clear()
        homeItemsList.addAll(homeItems)
        notifyDataSetChanged()
    }

    /**
     * Every holder wraps a fresh ComposeView built on the parent's context. viewType is
     * HomeItem.type, passed through getItemViewType. Any type not listed falls to the else branch:
     * a row of type 8, for example, gets a MessagesComposeViewHolder and is then bound only if its
     * message is non-null.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val composeView = ComposeView(parent.getContext())
        return when (viewType) {
            7 -> MessagesEventsComposeViewHolder(composeView)
            1 -> HomeNavigationTilesComposeViewHolder(composeView)
            2 -> OpeningHoursComposeViewHolder(composeView)
            5 -> WeatherComposeViewHolder(composeView)
            6 -> LiftsTrailsComposeViewHolder(composeView)
            16 -> EventsComposeViewHolder(composeView)
            10 -> MapComposeViewHolder(composeView)
            9 -> LabelComposeViewHolder(composeView)
            13 -> WebCamComposeViewHolder(composeView)
            15 -> CarFinderComposeViewHolder(composeView)
            14 -> FoodsAndBevComposeViewHolder(composeView)
            17 -> SkiPatrolCardComposeViewHolder(composeView)
            3 -> VirtualQueueComposeViewHolder(composeView)
            18 -> RideUpgradeComposeViewHolder(composeView)
            4 -> ActiveVirtualQueueComposeViewHolder(composeView)
            19 -> SurveyComposeViewHolder(composeView)
            20 -> MoneyCardComposeViewHolder(composeView)
            21 -> FastPassComposeViewHolder(composeView)
            22 -> SeasonPassCardComposeViewHolder(composeView)
            // The only holder that takes the adapter's context, which it needs to look up a
            // venue-specific drawable by name.
            23 -> MappyTrailMapAndTrackingComposeViewHolder(
                composeView,
                this.context
            )

            28 -> LastActiveStatsComposeViewHolder(composeView)
            24 -> StatsComposeViewHolder(composeView)
            26 -> ImageCTABlockComposeViewHolder(
                composeView
            )

            25 -> ColorVisionComposeViewHolder(composeView)
            else -> MessagesComposeViewHolder(composeView)
        }
    }

    /**
     * Dispatch starts with a check on the row's class for event rows; every other case is decided
     * by the holder's class. Each branch reads one field of the HomeItem, and when that field is
     * null the holder is left unbound for this pass. Holder class and field must match: the holder
     * comes from the row's type, so a type that does not fit the populated field shows an empty
     * card or fails a cast.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val activity: FragmentActivity = context as FragmentActivity
        if (!homeItemsList.isEmpty()) {
            val homeItem = homeItemsList.get(position)
            // This test is made on the item, not on the holder. A HomeEventItem must have arrived
            // with a type that created a MessagesEventsComposeViewHolder, otherwise the cast
            // throws ClassCastException.
            if (homeItem is HomeEventItem) {
                (holder as MessagesEventsComposeViewHolder).bindViewHolder(
                    homeItem,
                    homeVenueViewModel
                )
            } else if (holder is MessagesComposeViewHolder) {
                // This holder also serves every unknown type, so a row of such a type without a
                // message renders nothing.
                val message: HomeMessageItem? = homeItem.message
                if (message != null) {
                    holder.bindViewHolder(message, homeVenueViewModel)
                }
            } else if (holder is HomeNavigationTilesComposeViewHolder) {
                // The tile list comes from the row, but the takeover images come from the view
                // model at bind time. That is why replaceHomeTilesImages has to rebind everything
                // before new images appear.
                val homeNavigationOptions: List<HomeNavigationTileConfig>? =
                    homeItem.homeNavigationOptions
                if (homeNavigationOptions != null) {
                    holder.bindViewHolder(
                        HomeTileConfig(
                            homeNavigationOptions,
                            homeVenueViewModel.takeOverHomeTiles
                        ), homeVenueViewModel
                    )
                }
            } else if (holder is LabelComposeViewHolder) {
                val label: String? = homeItem.label
                if (label != null) {
                    holder.bindViewHolder(label, homeVenueViewModel)
                }
            } else if (holder is MapComposeViewHolder) {
                // Both the item-view listener and the composable's own onClick end in
                // defaultHomeCardClicked, so a tap gives the same call whichever layer handles it.
                holder.itemView.setOnClickListener {
                    homeVenueViewModel.defaultHomeCardClicked()
                }
                val homeMapTileConfig: HomeMapTileConfig? = homeItem.homeMapTileConfig
                if (homeMapTileConfig != null) {
                    holder.bindViewHolder(homeMapTileConfig, homeVenueViewModel)
                }
            } else if (holder is LiftsTrailsComposeViewHolder) {
                // The flag is read on every bind. While it is false the lift/trail holder receives
                // no content here, even when the row has data.
                if (RemoteConfigRepository.getShowSkiLiftStatus()) {
                    val liftTrails: HomeLiftTrailsState? = homeItem.liftTrails
                    if (liftTrails != null) {
                        holder.bindViewHolder(liftTrails, homeVenueViewModel)
                    }
                }
            } else if (holder is WebCamComposeViewHolder) {
                val homeWebcamsDetails: HomeWebcamSetup? = homeItem.webcams
                if (homeWebcamsDetails != null) {
                    holder.bindViewHolder(homeWebcamsDetails, homeVenueViewModel)
                }
            } else if (holder is CarFinderComposeViewHolder) {
                // The row carries nothing for this card; its only input is the label text from
                // resources.
                holder.bindViewHolder(
                    activity.getString(R.string.car_finder_home_card),
                    homeVenueViewModel
                )
            } else if (holder is EventsComposeViewHolder) {
                // Gated like the lift card. The events card takes a resource label, and no field
                // of the row is read.
                if (RemoteConfigRepository.getShowEventsHomeCard()) {
                    holder.bindViewHolder(
                        activity.getString(R.string.events_card_label),
                        homeVenueViewModel
                    )
                }
            } else if (holder is SkiPatrolCardComposeViewHolder) {
                // The title depends on a substring test of the current venue id. A null id becomes
                // an empty string through orEmpty, so no venue selects the second string.
                val ctaTitle: String
                if (BaseApplication.getInstance().currentVenueId.orEmpty()
                        .contains("ALT")
                ) {
                    ctaTitle = activity.getString(R.string.patrol)
                } else {
                    ctaTitle = activity.getString(R.string.home_card_ski_patrol)
                }
                holder.bindViewHolder(ctaTitle, homeVenueViewModel)
            } else if (holder is RideUpgradeComposeViewHolder) {
                // The ride-upgrade, food, season-pass and trail-map holders ignore their input, so
                // an empty string is passed only to satisfy the String type.
                holder.bindViewHolder("", homeVenueViewModel)
            } else if (holder is VirtualQueueComposeViewHolder) {
                val homeVirtualQueueConfig: HomeVirtualQueueConfig? = homeItem.virtualQueue
                if (homeVirtualQueueConfig != null) {
                    holder.bindViewHolder(homeVirtualQueueConfig, homeVenueViewModel)
                }
            } else if (holder is ActiveVirtualQueueComposeViewHolder) {
                val homeActiveVirtualQueueConfig: HomeActiveVirtualQueueConfig? =
                    homeItem.activeVirtualQueue
                if (homeActiveVirtualQueueConfig != null) {
                    holder.bindViewHolder(
                        homeActiveVirtualQueueConfig,
                        homeVenueViewModel
                    )
                }
            } else if (holder is FoodsAndBevComposeViewHolder) {
                holder.bindViewHolder("", homeVenueViewModel)
            } else if (holder is SurveyComposeViewHolder) {
                // A null imageUrl is replaced by an empty string so the holder is still bound. The
                // string becomes the card's displayImage. The money, fast-pass and color-vision
                // branches below follow the same pattern.
                val url: String? = homeItem.imageUrl
                if (url != null) {
                    holder.bindViewHolder(url, homeVenueViewModel)
                } else {
                    holder.bindViewHolder("", homeVenueViewModel)
                }
            } else if (holder is MoneyCardComposeViewHolder) {
                val url: String? = homeItem.imageUrl
                if (url != null) {
                    holder.bindViewHolder(url, homeVenueViewModel)
                } else {
                    holder.bindViewHolder("", homeVenueViewModel)
                }
            } else if (holder is FastPassComposeViewHolder) {
                val url: String? = homeItem.imageUrl
                if (url != null) {
                    holder.bindViewHolder(url, homeVenueViewModel)
                } else {
                    holder.bindViewHolder("", homeVenueViewModel)
                }
            } else if (holder is ColorVisionComposeViewHolder) {
                val url: String? = homeItem.imageUrl
                if (url != null) {
                    holder.bindViewHolder(url, homeVenueViewModel)
                } else {
                    holder.bindViewHolder("", homeVenueViewModel)
                }
            } else if (holder is SeasonPassCardComposeViewHolder) {
                holder.bindViewHolder("", homeVenueViewModel)
            } else if (holder is MappyTrailMapAndTrackingComposeViewHolder) {
                holder.bindViewHolder("", homeVenueViewModel)
            } else if (holder is LastActiveStatsComposeViewHolder) {
                val lastActiveStats: MappyStats? = homeItem.lastActiveStats
                if (lastActiveStats != null) {
                    holder.bindViewHolder(lastActiveStats, homeVenueViewModel)
                }
            } else if (holder is StatsComposeViewHolder) {
                val stats: MappyStats? = homeItem.stats
                if (stats != null) {
                    holder.bindViewHolder(stats, homeVenueViewModel)
                }
            } else if (holder is WeatherComposeViewHolder) {
                // Both the weather content and the details listener depend on this flag. With the
                // flag off, neither is applied, even when the row has weather data.
                if (RemoteConfigRepository.getShowWeatherConditions()) {
                    val homeWeatherState: HomeWeatherState? = homeItem.weather
                    if (homeWeatherState != null) {
                        holder.bindViewHolder(homeWeatherState, homeVenueViewModel)
                    }
                    // A click listener is added only when weather details are present.
                    val webViewDetails: HomeWebViewDetails? =
                        homeVenueViewModel.weatherDetailsLiveData.value
                    // The LiveData value is read once at bind time and not observed. Details that
                    // arrive after the bind add no listener until the row is bound again, though
                    // the composable's own onClick still reaches onWeatherSelected when state was
                    // bound.
                    if (webViewDetails != null) {
                        holder.itemView.setOnClickListener {
                            homeVenueViewModel.onWeatherSelected()
                        }
                    }
                }
            } else if (holder is ImageCTABlockComposeViewHolder) {
                // The block list is wrapped so the holder can look up the tapped block by index.
                val imageCtaBlockList: List<ImageCTABlockConfig>? = homeItem.imageCTABlocks
                if (imageCtaBlockList != null) {
                    holder.bindViewHolder(
                        HomeImageCTABlockConfig(imageCtaBlockList),
                        homeVenueViewModel
                    )
                }
            } else if (RemoteConfigRepository.getShowHomeScreenHours()) {
                val openingHoursState: OpeningHoursState? = homeItem.openingHours
                val viewHolder: OpeningHoursComposeViewHolder =
                    holder as OpeningHoursComposeViewHolder
                if (openingHoursState != null) {
                    viewHolder.bindViewHolder(openingHoursState, homeVenueViewModel)
                    // This is set only when hours state exists. It calls the same method as the
                    // card's trailing lambda, so taps on either layer behave alike.
                    viewHolder.itemView.setOnClickListener {
                        homeVenueViewModel.onOpeningHoursSelected()
                    }
                }
            }
        }
    }

    /**
     * The type returned here picks the holder class in onCreateViewHolder, and onBindViewHolder
     * then expects the matching field on the same row.
     */
    override fun getItemViewType(position: Int): Int {
        return homeItemsList.get(position).type
    }

    override fun getItemCount(): Int {
        return homeItemsList.size
    }

    /**
     * Disposing releases the composition, and whatever it remembers, while the holder waits in the
     * recycled pool. Holders of other classes skip this and go straight to the default handling.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is ComposeViewHolder<*>) {
            holder.composeView.disposeComposition()
        }
        super.onViewRecycled(holder)
    }

    class HomeNavigationTilesComposeViewHolder(composeView: ComposeView) :
        ComposeViewHolder<HomeTileConfig>(composeView) {
        @Composable
        override fun ViewHolder(input: HomeTileConfig, viewModel: HomeVenueViewModel) {
            // Tiles are drawn only for six or fewer entries. A config with 7 tiles renders nothing
            // in this row, and so does any larger config.
            if (input.navTiles.size <= 6) {

                val homeNavigationTiles = HomeNavigationTiles()

                homeNavigationTiles.ComposeHomeNavigationTiles(
                    homeTileConfig = input,
                    viewModel::navTileClicked,
                )
            }
        }
    }

    class ImageCTABlockComposeViewHolder(composeView: ComposeView) :
        ComposeViewHolder<HomeImageCTABlockConfig>(composeView) {
        @Composable
        override fun ViewHolder(
            input: HomeImageCTABlockConfig,
            viewModel: HomeVenueViewModel,
        ) {
            // onCTAClicked turns the tapped block's deep link into a final URL by replacing token
            // placeholders, then opens it or shows a toast depending on connectivity.
            val imageCTACard = ImageCTACard()
            fun onCTAClicked(index: Int) {
                // index is the position of the tapped block in ctaBlocks. An index outside the list
                // throws here.
                val ctaBlock: ImageCTABlockConfig = input.ctaBlocks.get(index)
                val deepLink: String = ctaBlock.deepLink
                val authToken: String? = BaseApplication.getInstance().authToken
                var url = deepLink
                // Replacement is case-sensitive. For a deep link a{{jwt}}b and token T, the URL
                // becomes aTb. Without an auth token the placeholder stays in the URL unchanged.
                if (authToken != null && deepLink.contains(HomeRecyclerViewAdapter.Companion.JWT)) {
                    url = deepLink.replace(
                        HomeRecyclerViewAdapter.Companion.JWT,
                        authToken,
                        false
                    )
                }
                // This runs on the URL after the first replacement, so a link can carry both
                // placeholders. Without a refresh token its placeholder is left as is.
                val refreshToken: String? = BaseApplication.getInstance().refreshToken
                if ((refreshToken != null) && url.contains(REFRESH_TOKEN)) {
                    url = url.replace(
                        REFRESH_TOKEN,
                        refreshToken,
                        false
                    )
                }
                // isOnline reports only whether the active network uses a cellular or Wi-Fi
                // transport, not whether it actually reaches the internet.
                val connectedToInternet: Boolean = isOnline(composeView.context)
                if (connectedToInternet) {
                    // The ComposeView's context must be an Activity. It comes from the
                    // RecyclerView parent in onCreateViewHolder, and any other context fails this
                    // cast on tap.
                    ChromeCustomTabUtils.displayChromeCustomTab(
                        composeView.context as Activity,
                        url,
                        null
                    )
                } else {
                    // The offline message is the tapped block's own unavailableText, so each block
                    // can show a different text.
                    Toast.makeText(
                        composeView.context,
                        input.ctaBlocks.get(index).unavailableText,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

            imageCTACard.ImageCTABlock(
                input,
                ::onCTAClicked
            )
        }
    }

    class LabelComposeViewHolder(composeView: ComposeView) :
        ComposeViewHolder<String>(composeView) {
        @Composable
        override fun ViewHolder(input: String, viewModel: HomeVenueViewModel) {
            // A new card object is created on each composition. The label text is the row's label
            // string, drawn in the w100 font.
            val labelComposableCard = LabelComposableCard()
            labelComposableCard.LabelComposable(
                fontFamily = AppFontManager.w100Font,
                title = input
                    )
        }
    }

    class MapComposeViewHolder(composeView: ComposeView) :
        ComposeViewHolder<HomeMapTileConfig>(composeView) {
        @Composable
        override fun ViewHolder(input: HomeMapTileConfig, viewModel: HomeVenueViewModel) {
            // The click handler is also wired onto the item view during binding, and both routes
            // call defaultHomeCardClicked.
            val mapComposableCard = MapComposableCard()
            fun onClick() {
                viewModel.defaultHomeCardClicked()
            }

            mapComposableCard.MapComposable(
                fontFamily = AppFontManager.w100Font,
                config = input,
                ::onClick
                    )
        }
    }

    class LiftsTrailsComposeViewHolder(composeView: ComposeView) :
        ComposeViewHolder<HomeLiftTrailsState>(composeView) {
        @Composable
        override fun ViewHolder(input: HomeLiftTrailsState, viewModel: HomeVenueViewModel) {
            // The view model's client flag picks between two card designs for the same state. Both
            // route taps to onConditionsSelected.
            if (!viewModel.isClientAlterra) {
                val liftTrailActivitiesNewDesignCard = LiftTrailActivitiesNewDesignCard()
                fun onClick() {
                    viewModel.onConditionsSelected()
                }

                liftTrailActivitiesNewDesignCard.LiftTrailActivitiesCard(
                    input = input,
                    ::onClick
                        )
            } else {
                val liftTrailsActivitiesCard = LiftTrailsActivitiesCard()
                fun onClick() {
                    viewModel.onConditionsSelected()
                }

                liftTrailsActivitiesCard.LiftTrailActCard(
                    input = input,
                    ::onClick
                        )
            }
        }
    }

    class WebCamComposeViewHolder(composeView: ComposeView) :
        ComposeViewHolder<HomeWebcamSetup>(composeView) {
        @Composable
        override fun ViewHolder(input: HomeWebcamSetup, viewModel: HomeVenueViewModel) {
            // Four setup subtypes draw a card. Basic and web setups redirect to the venue's webcam
            // URL using its copyString as the button name.
            if (input is BasicHomeWebcamSetup) {
                fun onClick() {
                    viewModel.onWebcamsSelected(
                        SimpleUrlRedirection(
                            input
                                .webcamVenueDetail.webcamUrl
                        )
                    )
                }

                WebCamCard().WebCamCardCompose(
                    buttonName =
                        input.webcamVenueDetail.copyString,
                    ::onClick,
                    )
            } else if (input is WebHomeWebcamSetup) {
                fun onClick() {
                    viewModel.onWebcamsSelected(
                        SimpleUrlRedirection(
                            input
                                .webcamVenueDetail.webcamUrl
                        )
                    )
                }

                WebCamCard().WebCamCardCompose(
                    buttonName = input.webcamVenueDetail.copyString,
                    ::onClick,
                )
            } else if (input is NativeHomeWebcamSetup) {
                // The native card reports which webcam was tapped, and that item is wrapped in a
                // NativeRedirect.
                fun onClick(item: HomeWebcamData) {
                    viewModel.onWebcamsSelected(
                        NativeRedirect(
                            item
                        )
                    )
                }

                NativeWebCamCard().WebCamCardCompose(
                    input = input.homeWebcamDataList,
                    onClickCallback = ::onClick
                        )
            } else if (input is NativeHomeWebcamSetupLegacyHomeView) {
                fun onClick() {
                    viewModel.onWebcamsSelected(
                        NativeRedirect(input.homeWebcamData)
                    )
                }

                // The legacy native view has a single webcam item and takes its button title from
                // resources rather than from the setup.
                WebCamCard().WebCamCardCompose(
                    buttonName =
                    stringResource(
                        id = R.string.home_webcams_card_title
                    ),
                    ::onClick,
                    )
            } else if (input !is NoneHomeWebcamSetup) {
                // NoneHomeWebcamSetup falls through and draws nothing. Any other subtype throws
                // during composition.
                throw NoWhenBranchMatchedException()
            }
        }
    }

    class CarFinderComposeViewHolder(composeView: ComposeView) :
        ComposeViewHolder<String>(composeView) {
        @Composable
        override fun ViewHolder(
            input: String,
            viewModel: HomeVenueViewModel,
        ) {
            // The button name is the car-finder label that onBindViewHolder reads from resources.
            // A tap opens parking availability through the view model.
            val carFinderCard = CarFinderCard()
            fun onClick() {
                viewModel.onParkingAvailabilitySelected()
            }

            carFinderCard.composeCarFinderCard(
                buttonName = input,
                ::onClick,
            )
        }
    }

    class EventsComposeViewHolder(composeView: ComposeView) :
        ComposeViewHolder<String>(composeView) {
        @Composable
        override fun ViewHolder(
            input: String,
            viewModel: HomeVenueViewModel,
        ) {
            // The label comes from resources at bind time. A tap calls clickEvents.
            val eventsCard = EventsCard()
            fun onClick() {
                viewModel.clickEvents()
            }

            eventsCard.composeEventsListCard(
                buttonName = input,
                ::onClick,
            )
        }
    }

    class SkiPatrolCardComposeViewHolder(composeView: ComposeView) :
        ComposeViewHolder<String>(composeView) {
        @Composable
        override fun ViewHolder(
            input: String,
            viewModel: HomeVenueViewModel,
        ) {
            // The button name is whichever of the two patrol strings onBindViewHolder chose from
            // the venue id.
            val skiPatrolCard = SkiPatrolCard()
            fun onClick() {
                viewModel.onEmergencySkiPatrolSelected()
            }

            skiPatrolCard.composeSkiPatrolCard(
                buttonName = input,
                ::onClick,
            )
        }
    }

    // Create new Compose based ViewHolder for the ride upgrade card
    class RideUpgradeComposeViewHolder(composeView: ComposeView) :
        ComposeViewHolder<String>(composeView) {
        @Composable
        override fun ViewHolder(
            input: String,
            viewModel: HomeVenueViewModel,
        ) {
            // The input string is not used; the card takes only the click handler.
            val rideUpgradeCard = RideUpgradeCard()
            fun onClick() {
                viewModel.onRideUpgradeCardSelected()
            }

            rideUpgradeCard.composeRideUpgradeCard(
                ::onClick,
            )
        }
    }

    class FoodsAndBevComposeViewHolder(composeView: ComposeView) :
        ComposeViewHolder<String>(composeView) {
        @Composable
        override fun ViewHolder(
            input: String,
            viewModel: HomeVenueViewModel,
        ) {
            val foodAndBeverageCard = FoodAndBeverageCard()
            // A remote URL that is null or blank reaches the card as null rather than as text, so
            // only a non-blank URL is passed on.
            val foodAndBevImageUrls = RemoteConfigRepository.getHomeFBCardImageUrl()
            fun onClick() {
                viewModel.foodAndBevHomeCardClicked()
            }

            foodAndBeverageCard.FoodAndBeverageComposable(
                fontFamily = AppFontManager.w100Font,
                remoteImageUrl = if (foodAndBevImageUrls.isNullOrBlank()) null else foodAndBevImageUrls,
                ::onClick,
            )
        }
    }

    class WeatherComposeViewHolder(composeView: ComposeView) :
        ComposeViewHolder<HomeWeatherState>(composeView) {
        @Composable
        override fun ViewHolder(
            @PreviewParameter(WeatherPreviewParameterProvider::class) input: HomeWeatherState,
            viewModel: HomeVenueViewModel,
        ) {
            // FlavorManager's target-client check picks between two weather composables that take
            // the same state. Both send taps to onWeatherSelected.
            if (FlavorManager.isTargetClient(FlavorManager.Client.ALTERRA)) {
                val weatherCard = WeatherCard()
                fun onClick() {
                    viewModel.onWeatherSelected()
                }

                weatherCard.WeatherCardComposable(
                    state = input,
                    ::onClick,
                )
            } else {
                val weatherUIImplementation = WeatherUi()
                fun onClick() {
                    viewModel.onWeatherSelected()
                }

                weatherUIImplementation.WeatherCardComposable(
                    state = input,
                    ::onClick,
                )
            }
        }
    }

    class OpeningHoursComposeViewHolder(composeView: ComposeView) :
        ComposeViewHolder<OpeningHoursState>(composeView) {
        @Composable
        override fun ViewHolder(
            @PreviewParameter(WeatherPreviewParameterProvider::class) input: OpeningHoursState,
            viewModel: HomeVenueViewModel,
        ) {
            val openingHoursCard = OpeningHoursCard()
            // The trailing lambda is the card's click handler. It matches the item-view listener
            // set during binding.
            openingHoursCard.OpenHoursCard(
                input = input,

                ) {
                viewModel.onOpeningHoursSelected()
            }
        }
    }

    // Create new Compose based ViewHolder for the virtual queue card
    class VirtualQueueComposeViewHolder(composeView: ComposeView) :
        ComposeViewHolder<HomeVirtualQueueConfig>(composeView) {
        @Composable
        override fun ViewHolder(
            input: HomeVirtualQueueConfig,
            viewModel: HomeVenueViewModel,
        ) {
            // The card has two separate tap targets: a package tap passes the whole config to the
            // view model, and the CTA asks for tickets to be added.
            val vQComposableCard = VirtualQueueComposableCard()
            fun onVqPackageClicked() {
                viewModel.onVirtualQueueSelected(input)
            }

            fun onCTAClicked() {
                viewModel.onAddTicketsCTASelected()
            }

            vQComposableCard.VirtualQueueComposable(
                config = input,
                ::onVqPackageClicked,
                ::onCTAClicked,
            )
        }
    }

    class ActiveVirtualQueueComposeViewHolder(composeView: ComposeView) :
        ComposeViewHolder<HomeActiveVirtualQueueConfig>(composeView) {
        @Composable
        override fun ViewHolder(
            input: HomeActiveVirtualQueueConfig,
            viewModel: HomeVenueViewModel,
        ) {
            // The countdown and selection callbacks are passed as view-model method references, so
            // the card pulls its timers from the view model itself.
            val vqComposableCard = ActiveVirtualQueueComposableCard()

            // The view model gives the use-by and enter-time countdowns and handles selecting a queue.
            vqComposableCard.ActiveVirtualQueueComposable(
                config = input,
                viewModel::getUseByTimeStateFlow,
                viewModel::getEnterTimeStateFlow,
                viewModel::onActiveVirtualQueueSelected,
            )
        }
    }

    class SurveyComposeViewHolder(composeView: ComposeView) :
        ComposeViewHolder<String>(composeView) {
        @Composable
        override fun ViewHolder(
            input: String,
            viewModel: HomeVenueViewModel,
        ) {
            // The survey, money, fast-pass and color-vision cards share one composable. They
            // differ only in string resources and in the view-model method a tap calls, and the
            // input string is the displayed image.
            val surveyCard = TitleBodyCtaImageHomeCard()
            fun onClick() {
                viewModel.surveyCardCtaClicked()
            }

            surveyCard.ImageOnRightHomeCardComposable(
                title = stringResource(
                    id =
                    R.string.home_survey_title
                ),
                body =
                stringResource(id = R.string.home_survey_subtitle),
                ctaText =
                stringResource(id = R.string.home_survey_cta),
                displayImage = input,
                AppFontManager.w600Font,
                ::onClick,
            )
        }
    }

    class MoneyCardComposeViewHolder(composeView: ComposeView) :
        ComposeViewHolder<String>(composeView) {
        @Composable
        override fun ViewHolder(
            input: String,
            viewModel: HomeVenueViewModel,
        ) {
            // The same shared composable as the survey card, with money-card strings; a tap calls
            // moneyCardViewNowCtaClicked.
            val moneyCard = TitleBodyCtaImageHomeCard()
            fun onClick() {
                viewModel.moneyCardViewNowCtaClicked()
            }

            moneyCard.ImageOnRightHomeCardComposable(
                title = stringResource
                    (id = R.string.home_money_card_title),
                body = stringResource(
                    id = R.string.home_money_card_subtitle,
                ),
                ctaText = stringResource
                    (id = R.string.home_money_card_cta),
                displayImage = input,
                fontFamily = AppFontManager.w600Font,
                ::onClick,
            )
        }
    }

    class FastPassComposeViewHolder(composeView: ComposeView) :
        ComposeViewHolder<String>(composeView) {
        @Composable
        override fun ViewHolder(
            input: String,
            viewModel: HomeVenueViewModel,
        ) {
            // The fast-pass variant of the shared card. The image comes from the row's imageUrl,
            // or an empty string when it is null.
            val fastPassCard = TitleBodyCtaImageHomeCard()
            fun onClick() {
                viewModel.fastPassPurchaseCtaClicked()
            }

            fastPassCard.ImageOnRightHomeCardComposable(
                title = stringResource(
                    id = R.string.home_fast_pass_card_title
                ),
                body = stringResource(
                    id = R.string.home_fast_pass_card_subtitle,
                ),
                ctaText = stringResource(
                    id = R.string.home_fast_pass_card_cta
                ),
                displayImage = input,
                AppFontManager.w600Font,
                ::onClick,
            )
        }
    }

    class ColorVisionComposeViewHolder(composeView: ComposeView) :
        ComposeViewHolder<String>(composeView) {
        @Composable
        override fun ViewHolder(
            input: String,
            viewModel: HomeVenueViewModel,
        ) {
            // The color-vision variant of the shared card. A tap calls colorVisionCardCtaClicked.
            val colorVisionCard = TitleBodyCtaImageHomeCard()
            fun onClick() {
                viewModel.colorVisionCardCtaClicked()
            }

            colorVisionCard.ImageOnRightHomeCardComposable(
                title = stringResource(
                    id = R.string.home_color_vision_title
                ),
                body = stringResource(
                    id = R.string.home_color_vision_subtitle,
                ),
                ctaText = stringResource(
                    id = R.string.home_color_vision_cta
                ),
                displayImage = input,
                AppFontManager.w600Font,
                ::onClick,
            )
        }
    }

    class SeasonPassCardComposeViewHolder(composeView: ComposeView) :
        ComposeViewHolder<String>(composeView) {
        @Composable
        override fun ViewHolder(
            input: String,
            viewModel: HomeVenueViewModel,
        ) {
            // Unlike its siblings, this card takes its image from a string resource, so the input
            // string is ignored.
            val seasonPassCard = TitleBodyCtaImageHomeCard()
            fun onClick() {
                viewModel.seasonPassCardViewCtaClicked()
            }

            seasonPassCard.ImageOnRightHomeCardComposable(
                title = stringResource(
                    id = R.string.season_pass_home_card_title
                ),
                body = stringResource(
                    id = R.string.season_pass_home_card_body,
                ),
                ctaText = stringResource(
                    id = R.string.season_pass_home_card_cta
                ),
                displayImage = stringResource(
                    id =
                    R.string.season_pass_home_card_image_url,
                ),
                fontFamily = AppFontManager.w600Font,
                ::onClick,
            )
        }
    }

    class MappyTrailMapAndTrackingComposeViewHolder(
        composeView: ComposeView,
        val context: Context,
    ) :
        ComposeViewHolder<String>(composeView) {
        @Composable
        override fun ViewHolder(
            input: String,
            viewModel: HomeVenueViewModel,
        ) {
            val trailMapAndTracking = MappyTrailMapAndTracking()
            fun onClick() {
                // Map mode is the opposite of the remote 3D-start flag: with the flag true, the
                // view starts outside map mode.
                viewModel.mappyTrailMapAndTrackingCtaClicked(
                    startInMapMode =
                    !RemoteConfigRepository.getStartMappyCTAIn3D()
                )
            }

            // Defaults to a general image
            val imageId: Int = context.getResources()
                .getIdentifier(
                    "mappy_home_trail_map_tracking_" + BaseApplication.getInstance()
                        .selectedVenueId?.lowercase(Locale.ROOT)
                        ?.replace(
                            "-",
                            "_"
                        ),
                    "drawable",
                    BaseApplication.getInstance()
                        .packageName,
                )
            // getIdentifier returns 0 when no drawable has the built name, and the generic
            // drawable is used in that case. A venue id ABC-1 looks up
            // mappy_home_trail_map_tracking_abc_1. Lowercasing uses Locale.ROOT, so the name does
            // not change with device language. With no selected venue, the null is concatenated as
            // the text null.
            trailMapAndTracking.TrailMapAndTrackingCard(
                imageId = if (imageId == 0) R.drawable.mappy_home_trail_map_tracking else imageId,
                URL = RemoteConfigRepository.getMappyHomeCTAImageUrl(),
                ::onClick,
            )
        }
    }

    // Create new Compose based ViewHolder for the stats card
    class StatsComposeViewHolder(composeView: ComposeView) :
        ComposeViewHolder<MappyStats>(composeView) {
        @Composable
        override fun ViewHolder(input: MappyStats, viewModel: HomeVenueViewModel) {
            // Both stats cards send taps to statsCtaClicked and differ only in the composable that
            // draws them.
            val statsCard = StatsCard()
            fun onClick() {
                viewModel.statsCtaClicked()
            }

            statsCard.StatsCardCompose(
                stats = input,
                ::onClick,
            )
        }
    }

    // Create new Compose based ViewHolder for the last active stats card
    class LastActiveStatsComposeViewHolder(composeView: ComposeView) :
        ComposeViewHolder<MappyStats>(composeView) {
        @Composable
        override fun ViewHolder(input: MappyStats, viewModel: HomeVenueViewModel) {
            // This is the same flow as the stats card, but it draws with LastActiveStatsCard from
            // the row's lastActiveStats.
            val lastActiveStatsCard = LastActiveStatsCard()
            fun onClick() {
                viewModel.statsCtaClicked()
            }

            lastActiveStatsCard.StatsCardCompose(
                stats = input,
                ::onClick,
            )
        }
    }

    // Create new Compose based ViewHolder for the Messages view
    class MessagesComposeViewHolder(composeView: ComposeView) :
        ComposeViewHolder<HomeMessageItem>(composeView) {
        @Composable
        override fun ViewHolder(input: HomeMessageItem, viewModel: HomeVenueViewModel) {
            // The tap passes the item's message, not the wrapping HomeMessageItem.
            val messageCard = MessagesCard()
            fun onClick() {
                viewModel.onMessageSelected(input.message)
            }

            // Full-image display is the negation of the remote letterbox flag, which is shared
            // with the events card below.
            messageCard.MessagesComposable(
                family = AppFontManager.w600Font,
                homeMessageItem = input,
                isFullImageDisplaying =
                !RemoteConfigRepository.isHomeEventAndMessageImageLetterboxed(),
                ::onClick,
            )
        }
    }

    // Create new Compose based ViewHolder for the EventsMessages view
    class MessagesEventsComposeViewHolder(composeView: ComposeView) :
        ComposeViewHolder<HomeEventItem>(composeView) {
        @Composable
        override fun ViewHolder(input: HomeEventItem, viewModel: HomeVenueViewModel) {
            val msgEventsCard = MessagesEventsCard()
            fun onClick() {
                // The tap passes the item's event to onEventSelected.
                viewModel.onEventSelected(input.event)
            }

            msgEventsCard.MessagesEventsComposable(
                family = AppFontManager.w600Font,
                homeEventItem = input,
                isFullImageDisplaying =
                !RemoteConfigRepository.isHomeEventAndMessageImageLetterboxed(),
                ::onClick,
            )
        }
    }

    /**
     * Null entries are dropped before the tiles are stored on the view model. onBindViewHolder
     * reads them from there when it builds each HomeTileConfig.
     */
    fun replaceHomeTilesImages(takeoverHomeTiles: MutableList<HomeTile?>) {
        homeVenueViewModel.takeOverHomeTiles = takeoverHomeTiles.filterNotNull()
        // Fully refresh so the nav tiles pick up the new images
        notifyDataSetChanged()
    }

    companion object {
        /**
         * This is a placeholder in CTA deep links, replaced with the current auth token before the
         * link opens.
         */
        const val JWT = "{{jwt}}"
        /**
         * A 24-hour clock pattern: 2:05 in the afternoon formats as 14:05.
         */
        const val MILITARY_TIME_FORMAT_PATTERN = "HH:mm"
        /**
         * This is a placeholder in CTA deep links, replaced with the current refresh token after
         * the auth-token pass.
         */
        const val REFRESH_TOKEN = "{{refresh_token}}"
        const val SYSTEM_LANGUAGE_FRENCH = "fr"
        /**
         * A 12-hour pattern with a day-half marker: 14:05 formats as 2:05 PM in an English locale.
         */
        const val TIME_FORMAT_PATTERN = "h:mm a"

        // Each row of nav items holds at most 3 items.
        // The first row is special: it takes every item when there are 3 or fewer,
        // 3 when the count divides evenly by 3, and 2 otherwise. Later rows take
        // 3 items each until the remainder is reached.
        fun itemsInRow(itemsCount: Int, rowNumber: Int): Int {
            // Negative counts have no rows.
            if (itemsCount < 0) {
                return 0
            }
            // Requested row is past the last row.
            if (rowNumber > (itemsCount - 1) / 3) {
                // (itemsCount - 1) / 3 is the last row index: 7 items give rows 0 to 2. For zero
                // items, Kotlin's truncating division gives (-1) / 3 = 0, so row 0 passes and the
                // first-row branch returns 0.
                return 0
            }
            // First row has at most 3 elements in it
            if (rowNumber == 0) {
                if (itemsCount <= 3) {
                    return itemsCount
                }
                if (itemsCount % 3 == 0) {
                    return 3
                }
                return 2 // Only two elements in the first row.
            }
            // Later rows count what is left after the first row, three per earlier later row. For
            // 7 items: row 0 returns 2 because 7 % 3 is 1, row 1 has 5 left and returns 3, row 2
            // has 5 - 3 = 2 left and returns 2, for a total of 7. For 8 items the rows are 2, 3,
            // 3.
            val itemsLessFirstRow = itemsCount - itemsInRow(itemsCount, 0)

            val subsequentRows = rowNumber - 1
            val subRemainder = itemsLessFirstRow - (3 * subsequentRows)

            // Default case.
            if (subRemainder >= 3) {
                return 3
            }

            // These cases happen when we hit the bottom of a dataset.
            val rowItems = subRemainder % 3
            if (rowItems == 0) {
                return 3
            }
            return rowItems
        }

        /**
         * Only the active network's transport is checked. Cellular or Wi-Fi returns true, and any
         * other transport returns false. When there is no active network the capabilities are null
         * and the result is false. Reading network state needs the ACCESS_NETWORK_STATE
         * permission.
         */
        fun isOnline(context: Context): Boolean {
            val connMgr =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connMgr.activeNetwork
            val networkCapabilities = connMgr.getNetworkCapabilities(activeNetwork)
            if (networkCapabilities != null) {
                if (networkCapabilities
                        .hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                ) {
                    return true
                }
                if (networkCapabilities
                        .hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                ) {
                    return true
                }
            }
            return false
        }
    }
}
