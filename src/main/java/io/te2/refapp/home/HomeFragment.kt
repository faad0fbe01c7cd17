/*
 * Builds the venue home screen from several parts: a list of home items fed by a shared
 * HomeVenueViewModel, an app bar whose rounded top line follows its collapse state, a map or hero
 * image, and a Compose hero area. The hero area shows either a paged carousel or a single video,
 * both taken from remote config. onCreateView binds the views and parses and filters the carousel,
 * then a lifecycle coroutine caches non-YouTube video files before building the hero content.
 * onResume registers the observers, asks the view models to refresh and rebuilds the hero, and
 * onDestroyView drops every view reference.
 */
package io.te2.refapp.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solleto.home.model.HomeItem
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.renvodex.te2.core.analytics.CoreAnalytics
import com.renvodex.te2.core.analytics.CoreAnalyticsEventFactory
import com.renvodex.te2.core.customtab.ChromeCustomTabUtils
import com.renvodex.te2.core.livedata.EventObserver
import io.te2.defaults.BaseApplication
import io.te2.defaults.BaseNavigationActivity
import io.te2.defaults.BaseNavigationActivityViewModel
import io.te2.defaults.R
import io.te2.defaults.takeover.TakeoverRepository
import io.te2.defaults.takeover.TakeoverViewModel
import io.te2.defaults.takeover.model.HomeTile
import io.te2.refapp.home.compose.HeroCarouselBottomElements
import io.te2.refapp.home.compose.HeroVideoCarouselComposable
import io.te2.refapp.home.compose.HeroVideoComposable
import io.te2.refapp.remoteConfig.RemoteConfigRepository
import java.io.File
import java.io.IOException
import java.net.URL
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import timber.log.Timber

class HomeFragment : Fragment() {
    /*
 * Model
 */
    private val mHomeVenueViewModel: HomeVenueViewModel by activityViewModels()

    /*
 * Views
 */
    private var loadingContainer: View? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Set in onCreateView and nulled in onDestroyView, so the scroll listener checks it for null
     * before each use.
     */
    internal var layoutManager: LinearLayoutManager? = null
    private var appbarLayout: AppBarLayout? = null
    private var topRoundedLine: View? = null
    private var mapImageView: AppCompatImageView? = null
    private var eventsTextView: TextView? = null
    private var welcomeTextView: TextView? = null
    private var heroCarouselView: ComposeView? = null

    private var heroVideoWebViewClient: WebViewClient? = null

    /*
     * Properties
     */
    private var heroCarouselItems: List<CarouselItem> = emptyList()
    /**
     * Receives both the full home item list and the takeover tile images; it is null after
     * onDestroyView, so the observers reach it through safe calls.
     */
    internal var adapter: HomeRecyclerViewAdapter? = null

    /**
     * Stays null until onActivityCreated fetches it from the activity, so onResume uses safe calls
     * on it.
     */
    private var mTakeOverViewModel: TakeoverViewModel? = null
    /*
     * Enhanced Home Page
     */
    private var mBaseNavigationActivityViewModel: BaseNavigationActivityViewModel? = null
    /**
     * Read once in onCreate from the module config. When true, onResume reports an enhanced home
     * view; when false, onCreateView sets the events and welcome texts visible.
     */
    private var shouldShowEnhancedOptions = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Lets the host activity know this fragment was attached; the call is skipped if activity
        // is null.
        activity?.onAttachFragment(this)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both view models are scoped to the activity, so the same instances outlive this
        // fragment's view and are shared with the host and its other fragments.
        mBaseNavigationActivityViewModel = ViewModelProviders.of(requireActivity())
            .get(BaseNavigationActivityViewModel::class.java)
        mTakeOverViewModel = ViewModelProviders.of(requireActivity())
            .get(TakeoverViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        shouldShowEnhancedOptions =
            BaseApplication.instance.defaultsModuleConfig.isEnhancedHomeEnabled

        heroVideoWebViewClient = WebViewClient()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        loadingContainer = view.findViewById(R.id.loading_container)
        // Only the non-enhanced layout shows these texts. Tapping the events text asks the current
        // activity to show events, but only if that activity is a BaseNavigationActivity.
        if (!shouldShowEnhancedOptions) {
            eventsTextView?.visibility = View.VISIBLE
            welcomeTextView?.visibility = View.VISIBLE
            eventsTextView?.setOnClickListener {
                (BaseApplication.instance.currentActivity as? BaseNavigationActivity)?.showEvents()
            }
        }
        recyclerView = view.findViewById<View>(R.id.recycler_view) as RecyclerView
        // Tells RecyclerView that adapter changes do not resize the list itself, so it can skip a
        // full relayout on item updates.
        recyclerView?.setHasFixedSize(true)
        layoutManager = LinearLayoutManager(context)
        recyclerView?.layoutManager = layoutManager
        adapter = HomeRecyclerViewAdapter(view.context)
        recyclerView?.adapter = adapter
        recyclerView?.addOnScrollListener(mScrollListener)
        // ViewModelProvider.get returns a non-null instance, so the check below passes and
        // homePageViewed is sent each time the view is created.
        mBaseNavigationActivityViewModel = ViewModelProviders.of(requireActivity())
            .get(BaseNavigationActivityViewModel::class.java)
        if (mBaseNavigationActivityViewModel != null) {
            mHomeVenueViewModel.homePageViewed()
        }
        appbarLayout = view.findViewById<View>(R.id.appbar_layout) as AppBarLayout
        topRoundedLine = view.findViewById<View>(R.id.top_rounded_line) as View
        // The listener subclass reports COLLAPSED, EXPANDED or IDLE. The rounded line is hidden
        // only when the bar is fully collapsed and shown again in the other two states.
        appbarLayout?.addOnOffsetChangedListener(object : HomeBarLayoutStateChangedListener() {
            override fun onStateChanged(
                appBarLayout: AppBarLayout,
                appBarLayoutState: AppBarLayoutState
            ) {
                if (appBarLayoutState == AppBarLayoutState.COLLAPSED) {
                    topRoundedLine?.visibility = View.GONE
                } else if (appBarLayoutState == AppBarLayoutState.EXPANDED || appBarLayoutState == AppBarLayoutState.IDLE) {
                    topRoundedLine?.visibility = View.VISIBLE
                }
            }
        })


        mapImageView = view.findViewById<View>(R.id.map_image_view) as AppCompatImageView
        mapImageView?.setOnClickListener {
            mHomeVenueViewModel.mapImageClicked()
        }

        heroCarouselView = view.findViewById(R.id.hero_carousel)

        // The carousel is parsed only when remote config returns a non-empty string; otherwise the
        // list stays empty and prepareHeroCarousel falls back to the single hero video URL.
        if (RemoteConfigRepository.getHomeHeroCarousel().isNotEmpty()) {
            heroCarouselItems = getHeroCarouselItems()
        }

        // Within this coroutine, downloads finish or fail before the hero content is built.
        // onResume also builds the hero without waiting, though, so the first composition can
        // happen before caching ends. lifecycleScope cancels the work when the fragment is
        // destroyed.
        lifecycleScope.launch {
            cacheHeaderVideoFiles()
            prepareHeroCarousel()
        }

        return view
    }

    /**
     * The observers are registered again on every resume. LiveData ignores a repeated observe call
     * with the same observer and owner, so returning to this screen does not add duplicates.
     */
    public override fun onResume() {
        super.onResume()
        if (shouldShowEnhancedOptions) {
            BaseApplication.instance.googleAnalytics.onEnhancedHPViewed()
        }
        val homeItems: HomeItemsLiveData = mHomeVenueViewModel.homeItems

        homeItems.observe(this, homeItemsReadyObserver)
        mHomeVenueViewModel.onShowHomeLiveData.observe(this, showHomeObserver)
        mHomeVenueViewModel.heroImageLiveData.observe(this, heroImageObserver)

        mTakeOverViewModel?.takeOverThemeHomeTilesLiveData?.observe(this, takeOverHomeTilesObserver)
        // Called after its tile LiveData is observed, so any value it produces reaches
        // takeOverHomeTilesObserver.
        mTakeOverViewModel?.updateTakeOverData()
        mHomeVenueViewModel.onFragmentResume()

        // setContent replaces any earlier composition, so calling this again on each resume
        // rebuilds the hero rather than stacking content.
        prepareHeroCarousel()
        // Setup onCreateOptionsMenu callback
        activity?.invalidateOptionsMenu()
    }

    /**
     * Picks the hero content. An empty carousel with a hero video URL shows the single video, and
     * an empty carousel without one leaves the view as it is. Any remaining case builds the pager.
     * For example, zero items and a non-empty URL go to prepareHeroVideo.
     */
    private fun prepareHeroCarousel() {
        if (heroCarouselItems.isEmpty() && RemoteConfigRepository.getHomeHeroVideoURL().isNotEmpty()) {
            prepareHeroVideo()
            return
        }
        if (heroCarouselItems.isEmpty()) {
            return
        }

        // Alpha 0 hides the map image behind the hero while keeping it in the layout and
        // clickable.
        mapImageView?.alpha = 0f

        heroCarouselView?.setContent {
            // The page count lambda reads the item list, so the pager has one page per filtered
            // carousel item.
            val pagerState = rememberPagerState { heroCarouselItems.size }
            val isSwiped = pagerState.interactionSource.collectIsDraggedAsState()
            // Keyed on the drag flag, this effect restarts each time the flag flips. The swipe is
            // therefore logged once when a drag starts and not when it ends.
            LaunchedEffect(isSwiped.value) {
                if (isSwiped.value) {
                    CoreAnalytics.log(CoreAnalyticsEventFactory.homeScreenHeaderCarouselSwipe())
                }
            }
            // currentPage is read during composition, so the modifier is recomputed on page
            // change. The box is clickable only while the visible page has an ad CTA block.
            Box(
                modifier = if (heroCarouselItems[pagerState.currentPage].adCtaBlock != null) {
                    Modifier.clickable {

                        // An empty string is the fallback when the block has no URL, and
                        // onAdCtaClicked then opens an empty address.
                        val url = heroCarouselItems[pagerState.currentPage].adCtaBlock?.url ?: ""
                        onAdCtaClicked(url)
                    }
                } else {
                    Modifier
                }
            ) {
                // Each page gets the helper functions as references, so the composable can derive
                // YouTube ids, iframe HTML and cache file names without holding the fragment.
                HorizontalPager(
                    state = pagerState
                ) { page ->
                    HeroVideoCarouselComposable(
                        heroCarouselItems,
                        page,
                        ::getYoutubeVideoIdFromUrl,
                        ::getIFrameHTMLString,
                        { url: String -> getFileNameFromUrl(url).orEmpty() }
                    )

                }
                // The bottom elements get the pager state and report their own CTA taps through
                // the same handler as the box.
                HeroCarouselBottomElements(heroCarouselItems, pagerState) {
                    onAdCtaClicked(it)
                }
            }

        }
    }

    private fun prepareHeroVideo() {
        mapImageView?.alpha = 0f

        heroCarouselView?.setContent {

            // The URL is read inside the composition, so a recomposition picks up the value remote
            // config holds at that time.
            val videoLink = RemoteConfigRepository.getHomeHeroVideoURL()

            HeroVideoComposable(
                videoLink,
                ::getYoutubeVideoIdFromUrl,
                ::getIFrameHTMLString,
                { url: String -> getFileNameFromUrl(url).orEmpty() }
            )
        }
    }

    /**
     * A URL containing "applink" goes to the view model. Any other URL opens in a custom tab after
     * every {{jwt}} is replaced with the auth token, or removed when there is no token. For
     * example, "page?t={{jwt}}" with token "abc" becomes "page?t=abc", and without a token it
     * becomes "page?t=".
     */
    private fun onAdCtaClicked(url: String) {
        if (url.contains("applink")) {
            mHomeVenueViewModel.heroAdCtaClicked(url)
        } else {
            val jwtUrl = if (url.contains(JWT)) {
                val token = BaseApplication.instance.authToken
                if (token == null) {
                    url.replace(JWT, "")
                } else {
                    url.replace(JWT, token)
                }
            } else {
                url
            }
            // Nothing opens if the fragment is no longer attached to an activity.
            activity?.let {
                ChromeCustomTabUtils.displayChromeCustomTab(
                    it,
                    jwtUrl)
            }
        }
    }

    private fun getHeroCarouselItems(): List<CarouselItem> {
        val json = RemoteConfigRepository.getHomeHeroCarousel()
        // The config string must be a JSON array; otherwise the JSONArray constructor throws
        // JSONException, and this method does not catch it.
        val jsonArray = JSONArray(json)
        // Gson maps each array element to a CarouselItem by field name.
        val carouselItems = Gson().fromJson(jsonArray.toString(), Array<CarouselItem>::class.java)
        return filterInvalidFiles(carouselItems.asList())
    }

    /**
     * Keeps an item if it has no video URL. Otherwise the image needs a valid extension and the
     * video must be a YouTube embed or have a valid extension. For example, image "a.jpg" with
     * video "b.mov" is dropped, and image "a.bmp" with no video is kept.
     */
    private fun filterInvalidFiles(items: List<CarouselItem>): List<CarouselItem> {
        return items.filter { item ->
            val imageURL = item.imageURL
            val videoURL = item.videoURL
            val isValidImage = hasValidFileExtension(
                validImageFileExtensions,
                getFileNameFromUrl(imageURL)
            )
            val isValidVideo =
                videoURL?.contains("youtube.com/embed") == true || hasValidFileExtension(
                    validVideoFileExtensions,
                    getFileNameFromUrl(videoURL)
                )
            (isValidImage && isValidVideo) || videoURL.isNullOrEmpty()

        }
    }

    /**
     * Matched exactly and case-sensitively, so "clip.MP4" fails and so does "clip.mp4?x=1", whose
     * extension is "mp4?x=1".
     */
    val validVideoFileExtensions = listOf("mp4", "webm")
    val validImageFileExtensions = listOf("png", "jpg", "jpeg", "gif", "webp")

    private fun hasValidFileExtension(
        validExtensions: List<String>,
        fileURL: String?
    ): Boolean {
        if (fileURL.isNullOrEmpty()) return false
        // File.extension is the text after the last dot of the final path segment, or empty when
        // there is no dot.
        val fileExtension = File(fileURL).extension
        return validExtensions.contains(fileExtension)
    }

    /**
     * Follows the same choice as prepareHeroCarousel: the single hero video when the carousel is
     * empty, otherwise every item's video. Downloads run one after another because each call
     * suspends.
     */
    private suspend fun cacheHeaderVideoFiles() {
        if (heroCarouselItems.isEmpty()) {
            if (RemoteConfigRepository.getHomeHeroVideoURL().isNotEmpty()) {
                cacheHeaderVideoFile(RemoteConfigRepository.getHomeHeroVideoURL())
            }
        }else{
            heroCarouselItems.forEach { item -> cacheHeaderVideoFile(item.videoURL) }
        }
    }

    /**
     * Stores the video under the cache directory, named by the URL's last segment. It is skipped
     * if that file exists or the URL is a YouTube embed. URLs sharing a last segment share one
     * cache file. For example, "cdn/x/intro.mp4" is written to intro.mp4.part and then renamed to
     * intro.mp4.
     */
    private suspend fun cacheHeaderVideoFile(videoURL: String?) {
        if (videoURL.isNullOrEmpty()) return

        // Never null here: videoURL is non-empty, and split always yields at least one element.
        val file = getFileNameFromUrl(videoURL)!!

        // The child path's leading and trailing slashes are resolved against the cache directory,
        // giving a Hero_Video_Cache subdirectory.
        val dir = File(requireContext().cacheDir.toString(), HERO_VIDEO_CACHE_DIR)
        val mediaFile = File(dir.absolutePath, file)

        if (!mediaFile.exists() && !videoURL.contains("youtube.com/embed")) {
            // The blocking network and file I/O runs on the IO dispatcher instead of the main
            // thread.
            withContext(Dispatchers.IO) {
                // Writing to a .part file first means a partly downloaded video never appears
                // under the final name that the exists check looks for.
                val partFile = File(dir.absolutePath, "$file.part")
                try {
                    val url = URL(videoURL)
                    // The directory must exist before createNewFile, which would otherwise throw
                    // IOException.
                    dir.mkdirs()
                    partFile.createNewFile()

                    url.openStream().buffered().use {
                        partFile.outputStream().use { output ->
                            it.copyTo(output)
                        }
                    }
                    // renameTo reports failure by returning false, so it is turned into an
                    // IOException to share the cleanup below.
                    if (!partFile.renameTo(mediaFile)) {
                        throw IOException("Could not move $partFile to $mediaFile")
                    }
                } catch (e: IOException) {
                    // A malformed URL is also an IOException, so every download failure removes
                    // the partial file and is only logged; the next run tries again.
                    partFile.delete()
                    Timber.e(e)
                }
            }
        }
    }

    /**
     * Returns the text after the last "/", query included. For example, "a/b/c.mp4?x=1" gives
     * "c.mp4?x=1", a string without a slash is returned whole, a trailing slash gives "", and null
     * gives null.
     */
    fun getFileNameFromUrl(url: String?): String? {
        return url?.split("/")?.last()
    }

    public override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is detached before the references are dropped, because the fragment outlives
        // its view and the RecyclerView must not keep the adapter bound.
        recyclerView?.adapter = null
        layoutManager = null
        recyclerView = null
        appbarLayout = null
        topRoundedLine = null
        mapImageView = null
        eventsTextView = null
        welcomeTextView = null
        heroCarouselView = null
        adapter = null
        loadingContainer = null
    }

    private fun hideLoading() {
        loadingContainer?.visibility = View.GONE
    }

    /**
     * Strips the query, then takes the last path segment. For example, "embed/abc123?autoplay=1"
     * becomes "abc123".
     */
    fun getYoutubeVideoIdFromUrl(youtubeUrl: String): String {
        val cleanUrl = youtubeUrl.split("?")[0]
        return cleanUrl.split("/").last()
    }

    /**
     * Create HTML string using iframe to play YouTube videos
     *
     * @param videoId ID of the YouTube video to be played.
     * @return HTML based on the video ID.
     */
    fun getIFrameHTMLString(videoId: String?): String {
        // videoId is inserted into a JavaScript string literal, so a null id becomes the text
        // "null". The player autoplays muted, and on ENDED it seeks back and plays again, so the
        // clip loops.
        val html = """
            <!DOCTYPE html>
                <html>
                  <head>
                    <title></title>
                    <style>
                      html, body {
                        margin: 0;
                        padding: 0;
                        height: 100%;
                        overflow: hidden;
                      }
                      #player {
                        position: absolute;
                        top: 0;
                        left: 0;
                        width: 100%;
                        height: 100%;
                      }
                    </style>
                    <script>
                    
                      // Load the IFrame Player API code asynchronously.
                      var tag = document.createElement('script');
                      tag.src = "https://www.youtube.com/iframe_api";
                      var firstScriptTag = document.getElementsByTagName('script')[0];
                      firstScriptTag.parentNode.insertBefore(tag, firstScriptTag);
                
                      // Create an <iframe> (and YouTube player) after the API code downloads.
                      var player;
                      function onYouTubeIframeAPIReady() {
                        player = new YT.Player('player', {
                          videoId: '$videoId',
                          events: {
                            'onReady': onPlayerReady,
                            'onStateChange': onPlayerStateChange
                          },
                          playerVars: {
                            'autoplay': 1,       // Auto-play the video on load
                            'controls': 0,       // Hide the controls
                            'showinfo': 0,       // Hide the video title
                            'rel': 0,            // Hide related videos at the end
                            'modestbranding': 1, // Hide YouTube logo
                            'mute': 1,            // Mute the video
                            'iv_load_policy': 3,
                            'fs': 0,
                            'enablejsapi': 0
                          }
                        });
                      }
                
                      // The API will call this function when the video player is ready.
                      function onPlayerReady(event) {
                        console.log("Player ready");
                        event.target.playVideo();
                      }
                
                      // The API calls this function when the player's state changes.
                      function onPlayerStateChange(event) {
                        console.log("Player state changed: " + event.data);
                        if (event.data == YT.PlayerState.ENDED) {
                          console.log("Video ended, rewinding");
                          event.target.seekTo(1);
                          event.target.playVideo();
                        }
                      }
                    </script>
                  </head>
                  <body>
                    <!-- The <div> tag will contain the <iframe> (and video player). -->
                    <div id="player"></div>
                  </body>
                </html>
        """.trimIndent()
        return html
    }

    /*********************************************
     * Observers/Listeners
     ********************************************/
    private val homeItemsReadyObserver =
        Observer { homeItems: List<HomeItem> ->
            hideLoading()
            // The first list delivered also hides the loading container; later lists simply
            // replace the adapter's items.
            adapter?.replaceAllHomeItems(homeItems)
        }
    /**
     * Each show-home event makes the app bar visible; nothing here hides it again.
     */
    private val showHomeObserver: EventObserver<Unit?> =
        EventObserver { appbarLayout?.visibility = View.VISIBLE }
    /**
     * Builds a drawable name from the selected venue id by lowercasing it and turning hyphens into
     * underscores. For example, "LV-North" gives "homepage_default_map_lv_north". A null id is
     * appended as the text "null".
     */
    private val heroImageObserver = Observer { url: String? ->
        val venueId = BaseApplication.instance.selectedVenueId
        val formattedVenueId = venueId?.lowercase(Locale.ROOT)?.replace("-", "_")
        val currentHotelMapString = HOME_VENUE_MAP_IMG + formattedVenueId
        // getIdentifier returns 0 when no drawable has that name, which selects the default map
        // below.
        var currentHotelMap = resources.getIdentifier(currentHotelMapString, "drawable", BaseApplication.instance.packageName)
        currentHotelMap = if (currentHotelMap == 0) {
            R.drawable.homepage_default_map
        } else {
            currentHotelMap
        }
        val placeHolder = ContextCompat.getDrawable(BaseApplication.instance, currentHotelMap)

        // With a URL, Glide loads it into the map view, tied to this fragment's lifecycle, and
        // shows the venue map only if loading fails; without one, the venue map is set directly.
        if (!url.isNullOrEmpty()) {
            // We have API data for the hero image
            Glide.with(this).load(url).fitCenter().error(placeHolder).into(mapImageView!!)
        } else {
            // if API doesn't provides url then load hard-coded image
            mapImageView?.setImageDrawable(placeHolder)
        }
    }
    /**
     * Does nothing when there is no active takeover for the selected venue, when the map is null
     * or empty, or when the view model says the takeover is inactive. Tiles are also left alone
     * while onboarding has been shown. Otherwise it passes the active takeover's tile list, if
     * present, to the adapter.
     */
    private val takeOverHomeTilesObserver =
        Observer { mapImagesUrl: MutableMap<String, List<HomeTile?>?>? ->
            val activeTakeOverKey = TakeoverRepository.getTakeOverToApply(BaseApplication.instance.selectedVenueId)
            if (activeTakeOverKey == null) {
                return@Observer
            }
            if (mapImagesUrl != null && mapImagesUrl.isNotEmpty()) {
                if (mTakeOverViewModel?.isInTakeover(activeTakeOverKey) == true) {
                    //if we are showing the onboarding, don't overwrite the images
                    if (!mTakeOverViewModel!!.wasOnboardingShown) {
                        // Look for the tile images of the active takeover
                        mapImagesUrl?.get(activeTakeOverKey)?.let { adapter?.replaceHomeTilesImages(it.toMutableList()) }
                    }
                }
            }
        }

    /**
     * OnScrollListener used to keep track of scroll progress in the Home Page recycler view.
     */
    private var mScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        // Logs scroll depth once per fling, when the state becomes SETTLING, as offset over
        // scrollable distance. For example, offset 500, range 2500 and extent 500 give
        // 100*500/2000 = 25%.
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            when (newState) {
                RecyclerView.SCROLL_STATE_SETTLING -> {
                    val verticalScrollOffset = recyclerView.computeVerticalScrollOffset()
                    val verticalScrollExtent = recyclerView.computeVerticalScrollExtent()

                    val percentScrolled = 100f * verticalScrollOffset /
                            (recyclerView.computeVerticalScrollRange() - verticalScrollExtent)

                    CoreAnalytics.log(CoreAnalyticsEventFactory.scrollViewDepth("Home", percentScrolled))
                }
            }
        }

        // Reports milestones by first visible position. With 20 items, quarter is 5, middle 10 and
        // three quarters 15, and 100 is sent when the last item is visible. The value is resent on
        // every scroll callback while a position matches. With fewer than 4 items, quarter is 0,
        // so the 0 branch takes it.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val totalItems = if (layoutManager != null) layoutManager!!.itemCount else 0
            // Stays null without a layout manager, and null equals none of the milestone
            // positions.
            val firstVisibleItemPosition = if (layoutManager != null) layoutManager!!.findFirstVisibleItemPosition() else null
            val quarterPosition = totalItems / 4
            val middlePosition = totalItems / 2
            val threeQuartersPosition = totalItems - quarterPosition
            if (firstVisibleItemPosition == 0) {
                mHomeVenueViewModel.onHomePageScrolled(0)
            } else if (firstVisibleItemPosition == quarterPosition) {
                mHomeVenueViewModel.onHomePageScrolled(25)
            } else if (firstVisibleItemPosition == middlePosition) {
                mHomeVenueViewModel.onHomePageScrolled(50)
            } else if (firstVisibleItemPosition == threeQuartersPosition) {
                mHomeVenueViewModel.onHomePageScrolled(75)
            } else if ((layoutManager != null) && (layoutManager!!.findLastVisibleItemPosition() == totalItems - 1)) {
                mHomeVenueViewModel.onHomePageScrolled(100)
            }
        }
    }
    /**
     * End of Observers/Listeners
     *********************************************/
    companion object {
        /**
         * Prefix that heroImageObserver joins with the normalized venue id to form a drawable
         * name.
         */
        const val HOME_VENUE_MAP_IMG = "homepage_default_map_"
        const val HERO_VIDEO_CACHE_DIR = "/Hero_Video_Cache/"
        /**
         * Placeholder in CTA URLs that onAdCtaClicked swaps for the auth token.
         */
        const val JWT = "{{jwt}}"
        const val AD_CTA_WIDTH = 120
        const val TAG = "HomeFragment"
        const val ARG_VENUE_ID = "ARG_VENUE_ID"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         */
        fun newInstance(venueId: String? = null): HomeFragment {
            val fragment = HomeFragment()
            val args = Bundle()
            // A null venue id is stored as a null string under ARG_VENUE_ID.
            args.putString(ARG_VENUE_ID, venueId)
            fragment.arguments = args
            return fragment
        }
    }
}
