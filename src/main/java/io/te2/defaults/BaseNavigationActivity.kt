package io.te2.defaults

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning
import com.renvodex.android.te2.events.Events2Module
import com.renvodex.android.te2.events.EventsModuleFragment
import com.renvodex.android.te2.events.events2.CompleteEvent
import com.renvodex.android.te2.events.events2.Events2ViewModel
import com.renvodex.android.te2.infos.InfoModuleFragment
import com.renvodex.android.te2.infos.InfoModuleListener
import com.renvodex.android.te2.infos.dataprovider.InfoDataProvider
import com.renvodex.android.te2.maps.MapsModule
import com.renvodex.android.te2.maps.MapsModuleViewModel
import com.renvodex.android.te2.maps.dataprovider.MapsDataProvider
import com.renvodex.android.te2.maps.fragment.PoiDetailFragment
import com.renvodex.android.te2.maps.fragment.SingleCategoryFragment
import com.renvodex.android.te2.messages.MessagesBadgeUpdater
import com.renvodex.android.te2.messages.MessagesListFragment
import com.renvodex.android.te2.messages.MessagesModuleFragment
import com.renvodex.android.te2.messages.MessagesViewModel
import com.renvodex.android.te2.messages.dataprovider.MessagesDataProvider
import com.renvodex.android.te2.tracker.TrackerModule
import com.renvodex.android.te2.user.UserModuleViewModel
import com.renvodex.android.te2.user.activity.SignInActivity
import com.renvodex.android.te2.user.model.UserProfile
import com.renvodex.android.te2.user.viewmodel.SignInViewModel
import com.renvodex.android.te2.user.viewmodel.UserGroupsViewModel
import com.renvodex.android.te2.user.viewmodel.UserStatsViewModel
import com.renvodex.android.te2.venue.openhours.HoursViewModel
import com.renvodex.te2.core.AnalyticsEvent
import com.renvodex.te2.core.analytics.CoreAnalytics
import com.renvodex.te2.core.analytics.CoreAnalyticsEventFactory
import com.renvodex.te2.core.analytics.ErrorAlertType
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.livedata.EventObserver
import com.renvodex.te2.core.model.Link
import com.renvodex.te2.core.model.MessageTriggeredAction
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.Product
import com.renvodex.te2.core.util.ImageUtils
import com.io.viewmodel.LeaderBoardOptInViewModel
import io.te2.defaults.analytics.DefaultGoogleAnalytics
import io.te2.defaults.takeover.TakeoverViewModel
import io.te2.defaults.takeover.model.Definition
import io.te2.defaults.takeover.model.NavigationIcon
import io.te2.defaults.util.FragmentUtil
import io.te2.defaults.views.VQSessionTransferDialog
import io.te2.poi.MapsModuleListener
import io.te2.poi.PoiModuleViewModel
import io.te2.qsmart.FastTrackPluginViewModel
import io.te2.qsmart.view.FastTrackView
import io.te2.qsmart.viewModel.VirtualQueueManagementViewModel
import io.te2.qsmart.viewModel.VqCheckoutViewModel
import io.te2.tickets.TicketsViewModel
import io.te2.tickets.addTickets.AddManualTicketFragment
import io.te2.tickets.addTickets.AddManualTicketFragmentLegacy
import io.te2.tickets.validation.ValidateTicketViewModel
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import te2.io.commerce.fragment.DiningFragment
import te2.io.commerce.fragment.StoreFragment
import te2.io.commerce.viewmodel.DiningFragmentViewModel
import te2.io.commerce.viewmodel.FoodAndBeverageViewModel
import te2.io.commerce.viewmodel.StoreViewModel
import te2.io.userpreferences.UserPreferencesRepository
import te2.io.userpreferences.viewmodel.UserPreferencesPluginViewModel

/**
 * The app's main screen: a toolbar, a bottom bar of sections and one container (R.id.container)
 * that holds the section shown. The app's own activity fills in the sections (showHome, showMaps
 * ...); this class keeps the toolbar and bottom bar state, the shared view models, the sign-in
 * prompt, the takeover theme, and the screens that every venue app opens the same way (events, POI
 * detail, add ticket, virtual queue transfer).
 */
abstract class BaseNavigationActivity : AppCompatActivity(),
    BaseNavigationListener,
    SignInPromptListener,
    MapsModuleListener,
    BottomNavigationView.OnNavigationItemSelectedListener,
    StoreFragment.CommerceListener,
    DiningFragment.DiningFragmentListener,
    InfoModuleFragment.InfoModuleFragmentListener,
    MessagesListFragment.MessagesListFragmentListener {

    /** The toolbar as the app's activity draws it (ToolBarDelegateImpl). */
    interface ToolBarDelegate {
        fun setupMapsToolbar()
        fun showTitle(title: String?, showBack: Boolean, showBottomNavigationBar: Boolean = true, showClose: Boolean = false)
        fun showTitleWithColor(title: String?, showBack: Boolean, @ColorInt colorRes: Int, showBottomNavigationBar: Boolean = true, showClose: Boolean = false)
        fun setupVenueTitle(menuId: Int)
        fun hideToolbar()
    }

    // Handed in by BaseApplication.onActivityCreated.
    lateinit var messagesDataProvider: MessagesDataProvider
    var mapsDataProvider: MapsDataProvider? = null
    var trackerModule: TrackerModule? = null
    @JvmField
    protected var infoDataProvider: InfoDataProvider? = null

    protected var toolbar: Toolbar? = null
    protected var appBarLayout: AppBarLayout? = null
    protected var bottomNavigationView: BottomNavigationView? = null
    protected var toolbarLogo: ImageView? = null
    @JvmField
    protected var toolbarInfoLayout: LinearLayout? = null
    protected var venueTitleText: TextView? = null
    protected var messagesBadgeUpdater: MessagesBadgeUpdater? = null
    /** The toolbar as the app's activity draws it (set in its onCreate). */
    open var toolbarDelegate: ToolBarDelegate? = null

    /** The venue this screen shows: the intent's venue_id, else the one the app resolves (set in onCreate). */
    var selectedVenueId: String = ""

    /** The bottom bar item of the section shown. */
    @JvmField
    var selectedMenuItemId: Int = 0
    protected var venueHasChanged = false
    protected var mCustomTabsFoodAndBevOpened = false
    private var showMessagesAction = true
    private var showTicketIcon = false
    private var showMapSearch = false
    private val messagesBadge: BadgeDrawable by lazy { BadgeDrawable.create(this) }

    /** The title bar's colours as the theme gives them (colorTitleBar* attributes), else the app's own. */
    protected val colorTitleBarBackground: Int by lazy { themeColor(R.attr.colorTitleBarBackground, R.color.colorTitleBarBackground) }
    protected val colorTitleBarText: Int by lazy { themeColor(R.attr.colorTitleBarText, R.color.colorTitleBarText) }
    protected val colorTitleBarIconTint: Int by lazy { themeColor(R.attr.colorTitleBarIconTint, R.color.colorTitleBarText) }
    @ColorRes
    protected val colorPrimary: Int = R.color.colorPrimary

    val googleAnalytics: DefaultGoogleAnalytics
        get() = BaseApplication.instance.googleAnalytics

    val baseNavigationActivityViewModel: BaseNavigationActivityViewModel? by viewModels<BaseNavigationActivityViewModel>()
    val takeoverViewModel: TakeoverViewModel? by viewModels<TakeoverViewModel>()
    val signInViewModel: SignInViewModel by viewModels()
    val userModuleViewModel: UserModuleViewModel by viewModels()
    val userPreferencesPluginViewModel: UserPreferencesPluginViewModel by viewModels()
    val messagesViewModel: MessagesViewModel by viewModels()
    val mapsModuleViewModel: MapsModuleViewModel by viewModels()
    val poiModuleViewModel: PoiModuleViewModel by viewModels()
    val events2ViewModel: Events2ViewModel by viewModels()
    val foodAndBeverageViewModel: FoodAndBeverageViewModel by viewModels()
    val hoursViewModel: HoursViewModel? by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T =
                HoursViewModel(application, BaseApplication.instance.baseModuleConfig, BaseApplication.instance.authManager) as T
        })[HoursViewModel::class.java]
    }
    // Set by initializeFastTrackPluginViewModel when fast track is on, and by initUserStats/Groups.
    var fastTrackPluginViewModel: FastTrackPluginViewModel? = null
    var virtualQueueManagementViewModel: VirtualQueueManagementViewModel? = null
    var vqCheckoutViewModel: VqCheckoutViewModel? = null
    var userStatsViewModel: UserStatsViewModel? = null
    var userGroupsViewModel: UserGroupsViewModel? = null

    val signInPromptDelegate: SignInPromptDelegate by lazy { SignInPromptDelegate(this, this, false) }

    /**
     * A sign-in ends the prompt and refreshes the Me section. It leaves the event unhandled, for the
     * pre-sign-in screen that shares this view model returns to the Me tab's router on it.
     */
    protected val signedInObserver = Observer<Event<UserProfile>> { event ->
        if (event.peekContent() == null) return@Observer
        signInPromptDelegate.stop()
        if (signInPromptDelegate.isVisible) signInPromptDelegate.dismissSignInPrompt(this)
        BaseApplication.instance.refreshPluginList()
    }

    protected val signedInLoadingObserver = Observer<Boolean> { isLoading ->
        findViewById<View>(R.id.loading_container)?.visibility = if (isLoading == true) View.VISIBLE else View.GONE
    }

    /** The takeover's bottom bar icons, by position, for the venue shown. */
    internal val takeOverNavigationIconsObserver = Observer<MutableMap<String, List<NavigationIcon>>?> { iconsByVenue ->
        val menu = bottomNavigationView?.menu ?: return@Observer
        iconsByVenue?.get(currentVenueId())?.forEach { icon ->
            if (icon.index < menu.size()) {
                val item = menu.getItem(icon.index)
                Glide.with(this).load(ImageUtils.getFullThumborURL(icon.url)).into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        item.icon = resource
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
            }
        }
    }

    /** The takeover's colours and logo, for the venue shown; no theme leaves the app's own. */
    internal val takeoverThemeDefinitionObserver = Observer<MutableMap<String, Definition?>> { definitions ->
        val definition = definitions?.get(currentVenueId()) ?: return@Observer
        val colors = definition.colors
        parseColor(colors.nav)?.let {
            toolbar?.setBackgroundColor(it)
            appBarLayout?.setBackgroundColor(it)
            bottomNavigationView?.setBackgroundColor(it)
        }
        parseColor(colors.textPrimary)?.let { text ->
            toolbar?.setTitleTextColor(text)
            // The bottom bar's labels and icons on the nav colour: the takeover's text colour, the chosen one its accent.
            val items = ColorStateList(arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()), intArrayOf(parseColor(colors.accent) ?: text, text))
            bottomNavigationView?.itemTextColor = items
            bottomNavigationView?.itemIconTintList = items
        }
        toolbarLogo?.let { Glide.with(this).load(ImageUtils.getFullThumborURL(definition.navBarLogo)).into(it) }
        setTakeOverTheme()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A link that starts the app creates this activity at once after the application, before the
        // start that BaseApplication posted to the main thread has made DefaultsModule: made here then.
        startedBeforeTheApp = BaseApplication.instance.let { initializeDefaultModuleAsync(it.defaultsModuleConfig, it) }
        // The app sends the venue as content://io.te2.defaults/<venueId>[/...].
        selectedVenueId = intent.dataString?.takeIf { it.startsWith(VENUE_URI_PREFIX) }?.let { intent.data?.pathSegments?.firstOrNull() }
            ?: intent.getStringExtra("venue_id") ?: resolveVenueIdWhenNotPassedIn()
        // Another venue than the app's: showHome takes it over with its data providers. The app and the events
        // module take it at once: this screen's events view model fetches the venue's events and categories as it
        // is made, before the app's own switch (DefaultsModule, posted to the main thread) reaches the events module
        // (which has no venue before it, on a cold start).
        venueHasChanged = selectedVenueId != BaseApplication.instance.selectedVenueId
        if (venueHasChanged) BaseApplication.instance.selectedVenueId = selectedVenueId
        if (selectedVenueId != Events2Module.venueId && selectedVenueId !in BaseApplication.instance.defaultsModuleConfig.brandLevelIds) selectedVenueId.let { venueId ->
            GlobalScope.async(Dispatchers.Main.immediate) { Events2Module.setCurrentVenue(venueId) }
        }
        // The map screens hand their call-to-action taps, location checks and page views to the shell.
        MapsModule.registerModuleListener(this)
        mapsListenerOwner = WeakReference(this)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        updateBadgeCounter()
    }

    override fun onDestroy() {
        signInPromptDelegate.stop()
        // Only the screen that registered last takes the maps listener off (a newer screen may have taken it over).
        if (mapsListenerOwner?.get() === this) {
            MapsModule.removeModuleListener()
            mapsListenerOwner = null
        }
        super.onDestroy()
    }

    //region what the app's activity fills in
    protected abstract fun setupToolBarDelegate(
        activity: AppCompatActivity,
        appBarLayout: AppBarLayout?,
        toolbar: Toolbar?,
        toolbarInfoLayout: LinearLayout?,
        bottomNavigationView: BottomNavigationView?,
        toolbarLogo: ImageView?,
        venueTitleLayout: LinearLayout?,
        venueTitleText: TextView?,
        multiVenueToolbarLogo: ImageView?,
        @ColorRes colorPrimary: Int
    ): ToolBarDelegate

    abstract fun showHome(shouldAnimate: Boolean)
    abstract fun showMaps(poiId: String?, showListView: Boolean, targetCategory: String?)
    abstract fun showUser()
    abstract fun showDining()
    abstract fun showCommerce(continueToChooseAMenu: Boolean)
    abstract fun showVenueSwitcher()
    abstract fun showMeModulePreferences()
    abstract fun showAppScreen(target: String, message: com.renvodex.te2.core.model.Message)
    abstract fun onMessageSelected(message: com.renvodex.te2.core.model.Message)
    abstract fun openLiftsTrailsFragment(listOfTabs: List<String>, currentItem: com.solleto.home.view.LiftsTrailsComposeFragment.LiftOrTrail)
    open fun navigateToInfoScreen() = showInfo()
    abstract fun handleUri(appUri: Uri?, extras: Bundle?)
    abstract fun resolveVenueIdWhenNotPassedIn(): String
    abstract fun getSelectedVenueIdFromDeepLinkResortGuid(resortGuid: String): String?
    abstract fun getAccessoPaymentScheme(context: Context): String
    abstract fun getWlLiveTrackingScheme(context: Context): String
    abstract fun getRemoteIsFastTrackEnabled(): Boolean
    abstract fun isUrlAFoodAndBevUrl(urlToShow: String): Boolean
    abstract fun halfExpandBottomSheetMap()
    abstract fun setMultiVenueToolbarLogo()
    abstract fun setTakeOverTheme()
    abstract fun initializeFastTrackPluginViewModel()
    abstract fun initUserStats()
    abstract fun initUserGroups()

    open fun handleCTAFastTrackSelected(rideId: String) {
        googleAnalytics.handleCTAFastTrackSelected(rideId)
    }

    /** Made before the start that BaseApplication posted had run (a link that starts the app). */
    private var startedBeforeTheApp = false

    /** Makes the view models of the optional features (fast track, ski stats and groups) for this screen. */
    open fun setupModules() {
        // Fast track reads the queueing module, which the posted start sets up (QSmartModule.init): after it then.
        if (startedBeforeTheApp) lifecycleScope.launch(Dispatchers.Main) { initializeFastTrackPluginViewModel() }
        else initializeFastTrackPluginViewModel()
        initUserStats()
        initUserGroups()
    }

    /**
     * The inbox: its list itself in the container, where the shell's Back and toolbar look for it (a list held inside
     * another fragment left the bars hidden after a message), under the inbox's tag, by which the shell knows it is shown.
     */
    open fun showMessages() {
        selectedMenuItemId = 0
        setShowMessagesAction(false)
        messagesViewModel.getMessages()
        // The inbox's own title, not the one of the screen it opens over (Info's "About the App"), with its close button and
        // tabs, each time it shows: a message's detail hides the bars, and the shell's Back to the list has no branch for it.
        val list = MessagesListFragment()
        list.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) toolbarDelegate?.showTitle(getString(R.string.messages), false, showClose = true)
        })
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, list, MessagesModuleFragment::class.java.simpleName)
            .addToBackStack(MessagesModuleFragment::class.java.simpleName)
            .commit()
    }

    open fun showInfo() {
        setSelectedMenuItemId(R.id.action_nav_info)
        FragmentUtil.replaceFragment(this, InfoModuleFragment.newInstance(), FragmentUtil.NO_ANIMATION, true)
    }

    /** Opens the address in a browser tab in the title bar's colour. */
    open fun showCustomTab(urlToShow: String) {
        mCustomTabsFoodAndBevOpened = isUrlAFoodAndBevUrl(urlToShow)
        com.renvodex.te2.core.customtab.displayChromeCustomTab(this, urlToShow, colorTitleBarBackground)
    }

    override fun showDiningDetails(poi: Poi, showSlideTransition: Boolean) {
        googleAnalytics.diningDetailsViewed(poi)
        showPoiDetailFragment(poi, showSlideTransition)
    }
    //endregion

    //region screens opened the same way in every app
    /** The events screen; with an event id, that event's detail over its list (Back returns to the list). */
    fun showEvents(eventId: String? = null) {
        setShowTicketIcon(false)
        hideAppToolbarInActivity()
        val events = EventsModuleFragment.newInstance()
        FragmentUtil.replaceFragment(this, events, 0, true)
        // The event goes to this events screen, once it is up (an events screen shown until then would take it), and
        // after it has put up its list as the events list comes (it puts none up over a detail): the detail lies over it.
        if (!eventId.isNullOrEmpty()) events2ViewModel.eventsListLiveData.observe(events, object : Observer<List<CompleteEvent>> {
            override fun onChanged(value: List<CompleteEvent>) {
                events2ViewModel.eventsListLiveData.removeObserver(this)
                Handler(Looper.getMainLooper()).post { events2ViewModel.setSelectedEvent(eventId) }
            }
        })
    }

    fun showPoiDetailFragment(poi: Poi, showSlideTransition: Boolean, isParkSystemOpen: Boolean = false) {
        val transaction = supportFragmentManager.beginTransaction()
        if (showSlideTransition) {
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
        }
        transaction.replace(R.id.container, PoiDetailFragment.newInstance(poi, null, isParkSystemOpen))
            .addToBackStack(PoiDetailFragment::class.java.simpleName)
            .commit()
        googleAnalytics.poiDetailsPageViewed(poi)
    }

    /** Scans a ticket's barcode, then opens the add-ticket form with it. */
    fun addScanTicketFragment() {
        GmsBarcodeScanning.getClient(this).startScan()
            .addOnSuccessListener { barcode -> goToAddTicketManual(barcode.rawValue ?: "") }
    }

    /** The add-ticket form, empty for typing or with a scanned [barCode]. */
    fun goToAddTicketManual(barCode: String = "") {
        val fragment = if (BaseApplication.instance.defaultsModuleConfig.useLegacyAddTicket) {
            AddManualTicketFragmentLegacy.newInstance(barCode)
        } else {
            AddManualTicketFragment.newInstance(barCode)
        }
        FragmentUtil.replaceFragment(this, fragment, 0, true)
        toolbarDelegate?.showTitle(
            getString(if (barCode.isEmpty()) R.string.add_tickets_manual_title else R.string.scan_order_title), true
        )
    }

    /** Once a fast track ticket is validated, the passes are fetched again and the scan screen closes. */
    suspend fun validateTicketFromActivity(activity: FragmentActivity) {
        ViewModelProvider(activity)[ValidateTicketViewModel::class.java].onValidationSuccess.observe(activity, EventObserver {
            BaseApplication.instance.refreshFastTrackPasses()
            activity.supportFragmentManager.popBackStack()
        })
    }

    fun showVQSessionTransferDialog(fastTrackView: FastTrackView) {
        VQSessionTransferDialog.newInstance(fastTrackView).show(supportFragmentManager, VQSessionTransferDialog::class.java.simpleName)
    }

    /** The list of the venue's rides (its display categories' rides category) with their wait times. */
    fun showRideWaitTimes() {
        setSelectedMenuItemId(R.id.action_nav_map)
        val rides = SingleCategoryFragment.newInstance(RIDES_CATEGORY_ID).apply { setMapsModuleFragmentListener(this@BaseNavigationActivity) }
        FragmentUtil.replaceFragment(this, rides, 0, true)
    }

    /** Asks for location when the tracker has none yet, as the maps module's location check does. */
    fun showPermission() {
        trackerModule?.logRequestPermissionsData()
        locationCheck(this, "")
    }

    suspend fun showSignInToolTip(activity: FragmentActivity) {
        if (BaseApplication.instance.shouldShowSignInPrompt()) signInPromptDelegate.restart()
    }

    /** A product's deep link: the venue's product opens as a tap on it in the store opens it; an unknown id leaves the screen as it is. */
    fun showProductView(productId: String) {
        val storeViewModel = getStoreViewModel()
        storeViewModel.getProduct(productId).observe(this) { product -> product?.let { storeViewModel.openProductInBrowser(it) } }
    }

    fun getStoreViewModel(): StoreViewModel =
        ViewModelProvider(this, BaseNavigationActivityStoreViewModelFactory(this))[StoreViewModel::class.java]

    fun getDiningFragmentViewModel(): DiningFragmentViewModel = ViewModelProvider(this)[DiningFragmentViewModel::class.java]

    fun getTicketsViewModel(): TicketsViewModel? = ViewModelProvider(this)[TicketsViewModel::class.java]

    fun getLeaderBoardOptInViewModel(): LeaderBoardOptInViewModel? = ViewModelProvider(this)[LeaderBoardOptInViewModel::class.java]
    //endregion

    //region toolbar and bottom bar
    fun getToolbarInfoLayout(): LinearLayout? = toolbarInfoLayout

    fun setupVenueTitle(menuId: Int) {
        toolbarDelegate?.setupVenueTitle(menuId)
    }

    /** A Me section option was chosen: it is reported, and its title shown when asked. */
    fun userOptionSelected(title: String, showTitle: Boolean, toolbarTitle: String?) {
        googleAnalytics.userOptionSelected(title, showTitle, toolbarTitle)
        if (showTitle) toolbarDelegate?.showTitle(toolbarTitle ?: title, true)
    }

    fun hideAppToolbarInActivity() {
        appBarLayout?.visibility = View.GONE
    }

    /** The section's own bars: the app bar with its toolbar (the logo, the bell) and the bottom bar, which other screens hide. */
    fun showLogo(showBackButton: Boolean) {
        appBarLayout?.visibility = View.VISIBLE
        toolbar?.visibility = View.VISIBLE
        bottomNavigationView?.visibility = View.VISIBLE
        toolbarLogo?.visibility = View.VISIBLE
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(showBackButton)
    }

    fun setShowMessagesAction(flag: Boolean) {
        showMessagesAction = flag
        invalidateOptionsMenu()
    }

    fun setShowTicketIcon(flag: Boolean) {
        showTicketIcon = flag
        invalidateOptionsMenu()
    }

    fun setMapSearchVisible(flag: Boolean) {
        showMapSearch = flag
        invalidateOptionsMenu()
    }

    fun updateBadgeCounter() {
        invalidateOptionsMenu()
    }

    fun setupBottomBarUi() {
        bottomNavigationView?.labelVisibilityMode = com.google.android.material.navigation.NavigationBarView.LABEL_VISIBILITY_LABELED
    }

    fun setBottomNavCheckable(checkable: Boolean) {
        bottomNavigationView?.menu?.setGroupCheckable(0, checkable, true)
    }

    fun setSelectedMenuItemId(menuItemId: Int) {
        selectedMenuItemId = menuItemId
        bottomNavigationView?.menu?.findItem(menuItemId)?.isChecked = true
    }

    fun clearFragmentBackStack() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            val first = supportFragmentManager.getBackStackEntryAt(0)
            supportFragmentManager.popBackStackImmediate(first.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.navigation_action_bar, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val messagesItem = menu.findItem(R.id.action_messages)
        messagesItem?.isVisible = showMessagesAction
        menu.findItem(R.id.action_tickets)?.isVisible = showTicketIcon
        menu.findItem(R.id.action_map_search)?.isVisible = showMapSearch
        // The bell shows the count of the venue's unread messages.
        messagesBadgeUpdater?.let { updater ->
            messagesItem?.setIcon(updater.iconRes)
            messagesBadge.number = updater.unreadMessagesCount
            messagesBadge.isVisible = showMessagesAction && updater.unreadMessagesCount > 0
            // Taken off the bell's view first: the toolbar reuses its item views for other items (the ticket icon).
            toolbar?.let { BadgeUtils.detachBadgeDrawable(messagesBadge, it, R.id.action_messages) }
            toolbar?.let { BadgeUtils.attachBadgeDrawable(messagesBadge, it, R.id.action_messages) }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            onBackPressed()
            true
        }
        R.id.action_messages -> {
            showMessages()
            true
        }
        R.id.action_tickets -> {
            navigateToViewTickets()
            true
        }
        R.id.action_map_search -> {
            showMaps(null, true, null)
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /** The bottom bar's sections; the item stays checked once its section shows. */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        googleAnalytics.onNavigationItemSelected(item)
        when (item.itemId) {
            R.id.action_nav_home -> showHome(false)
            R.id.action_nav_map -> showMaps(null, false, null)
            R.id.action_nav_dining -> showDining()
            R.id.action_nav_commerce -> showCommerce(false)
            R.id.action_nav_user -> showUser()
            R.id.action_nav_info -> showInfo()
            else -> return false
        }
        selectedMenuItemId = item.itemId
        return true
    }
    //endregion

    //region BaseNavigationListener, SignInPromptListener, MapsModuleListener
    override fun onLoginSuccess() {
        if (signInPromptDelegate.isVisible) signInPromptDelegate.dismissSignInPrompt(this)
        BaseApplication.instance.refreshPluginList()
        // An account without what the venue asks for (phone, birth date) is asked to complete it.
        lifecycleScope.launch { BaseApplication.instance.userModule?.ensureUserAccountIsComplete(this@BaseNavigationActivity) }
    }

    override fun onSignUpSuccess() {
        onLoginSuccess()
    }

    override fun showTitle(title: String, showBack: Boolean) {
        toolbarDelegate?.showTitle(title, showBack)
    }

    override fun showMessagesOnResume() {
        showMessages()
    }

    override fun onSignInPrompt(analyticsEvent: AnalyticsEvent) {
        BaseApplication.instance.registerAnalyticsEvent(analyticsEvent)
    }

    /** Asks Android for location, as onboarding does, when the app has none; the tracker starts once it is granted. */
    override fun locationCheck(activity: FragmentActivity, source: String) {
        googleAnalytics.locationCheck(activity, source)
        trackerModule?.logRequestPermissionsData()
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_CODE_LOCATION)
        } else if (trackerModule?.isStarted == false) {
            // Granted in Android's settings since the modules were made (they start the tracker only then).
            trackerModule?.start()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE_LOCATION && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            trackerModule?.start()
            if (trackerModule?.isStarted == true) trackerModule?.logRequestPermissionsData()
        }
    }

    override fun mapPageLeft() = googleAnalytics.mapPageLeft()

    override fun onEventsBackPressed() = googleAnalytics.onEventsBackPressed()

    override fun poiDetailsPageViewed(poi: Poi) = googleAnalytics.poiDetailsPageViewed(poi)

    override fun poiListPageViewed() = googleAnalytics.poiListPageViewed()
    //endregion

    //region StoreFragment, DiningFragment, InfoModuleFragment and MessagesListFragment listeners
    /** A tapped product opens its page, as the product link opens it. */
    override fun onProductSelected(product: Product) = getStoreViewModel().openProductInBrowser(product)

    override fun commercePageViewed() = googleAnalytics.commercePageViewed()

    /** A store or dining address: a signed-out user signs in first where the venue asks it, else it opens in a tab. */
    override fun continueToFoodAndBevChromeCustomTab(url: String, isFoodAndBevUserSignInRequired: Boolean) {
        googleAnalytics.continueToFoodAndBevChromeCustomTab(url, isFoodAndBevUserSignInRequired)
        if (isFoodAndBevUserSignInRequired && !BaseApplication.instance.authManager.isUserSignedIn) navigateToSignIn()
        else showCustomTab(url)
    }

    override fun getInfoDataProvider(): InfoDataProvider? = infoDataProvider ?: BaseApplication.instance.mInfoDataProvider

    override fun getInfoLinkTitle(infoLinkTitle: String) = showTitle(infoLinkTitle, true)

    override fun getInfoModuleListener(): InfoModuleListener = object : InfoModuleListener {
        override fun infoDetailsPageViewed(link: Link?) = googleAnalytics.infoDetailsPageViewed(link)
        override fun onModuleStopped(throwable: Throwable?) = googleAnalytics.onModuleStopped(throwable)
        override fun hiddenSettingsPageViewed() = googleAnalytics.hiddenSettingsPageViewed()
    }

    override fun onMessageListItemSelected(message: com.renvodex.te2.core.model.Message) = onMessageSelected(message)
    //endregion

    fun sendGAEvent(category: String, action: String, label: String?) = googleAnalytics.sendGAEvent(category, action, label)

    /** Makes the app's tracker now if the application could not make it at its start. */
    protected fun setupAnalytics() = googleAnalytics.enableTracker()

    /** Goes one screen back; false when there was none to go back to. */
    fun popBackStack(): Boolean = supportFragmentManager.popBackStackImmediate()

    fun navigateToSignIn() = startActivity(Intent(this, SignInActivity::class.java))

    /** A link that the app can't open: the user is told, as with the app's other alerts. */
    fun showUnsupportedLinkDialog() {
        val message = getString(R.string.unsupported_link_message)
        AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }.show()
        CoreAnalytics.log(CoreAnalyticsEventFactory.errorAlertPresented(ErrorAlertType, message))
    }

    /** A message's link: an in-app route goes through the app's deep links, any other address opens in a tab. */
    fun onMessageActionClick(triggeredAction: MessageTriggeredAction) {
        val action = triggeredAction.messageAction
        when {
            !action.appNav.isNullOrEmpty() -> handleUri(Uri.parse(action.appNav), null)
            !action.target.isNullOrEmpty() -> showCustomTab(action.target)
            else -> showUnsupportedLinkDialog()
        }
        messagesViewModel.linkPressed = false
    }

    /** A sign-in from the Me section ends the prompt and gives the Me section its signed-in plugins. */
    suspend fun signInSuccessCoroutine(activity: FragmentActivity) {
        cancelSignInPrompt()
        BaseApplication.instance.refreshPluginList()
    }

    /** After a sign-out the user's cached preferences go, the Me section's plugins follow and the prompt may show again. */
    suspend fun signOutCoroutine() {
        UserPreferencesRepository.clearCacheAsync()
        BaseApplication.instance.refreshPluginList()
        startSignInPrompt()
    }

    /** When the Me section is first observed, a signed-in user's order history is fetched. */
    suspend fun observeUserViewModelCoroutine() {
        if (BaseApplication.instance.authManager.isUserSignedInAsync()) userModuleViewModel.refreshOrderHistory()
    }

    suspend fun startSignInPrompt() {
        if (!isFinishing) signInPromptDelegate.start()
    }

    suspend fun cancelSignInPrompt() {
        signInPromptDelegate.stop()
        signInPromptDelegate.dismissSignInPrompt(this)
    }

    fun setInfoDataProvider(infoDataProvider: InfoDataProvider?) {
        this.infoDataProvider = infoDataProvider
    }

    private fun currentVenueId(): String = DefaultsModule.instance.currentUiVenueId

    private fun themeColor(attr: Int, fallback: Int): Int {
        val typedValue = android.util.TypedValue()
        return if (theme.resolveAttribute(attr, typedValue, true)) typedValue.data else getColor(fallback)
    }

    private fun parseColor(color: String): Int? = try {
        Color.parseColor(color)
    } catch (e: IllegalArgumentException) {
        null
    }

    companion object {
        const val EXTRA_SHOW_WAIT_TIMES = "EXTRA_SHOW_WAIT_TIMES"
        private const val RIDES_CATEGORY_ID = "1"
        private const val REQUEST_CODE_LOCATION = 2001
        private const val VENUE_URI_PREFIX = "content://io.te2.defaults/"

        /** The screen whose listener the maps module holds now. */
        private var mapsListenerOwner: WeakReference<BaseNavigationActivity>? = null

        /**
         * Opens the app's navigation activity on a venue's home: its data is
         * content://io.te2.defaults/<venueId> (and its venue_id extra), with whether to go straight to the wait times.
         */
        fun startVenueHomeIntent(context: Context, venueId: String, showWaitTimes: Boolean): Intent =
            Intent(context, BaseApplication.instance.navigationActivityClass).apply {
                data = Uri.parse(VENUE_URI_PREFIX + venueId)
                putExtra("venue_id", venueId)
                putExtra(EXTRA_SHOW_WAIT_TIMES, showWaitTimes)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
    }
}
