/*
 * Runs the brand-level multi-venue home screen. It hosts a NavController on nav_host, styles the
 * toolbar from theme attributes, and observes many view models whose LiveData drive navigation,
 * dialogs, snackbars and analytics. onCreate works in a fixed order: resolve colours, bind toolbar
 * views, install the action bar, register observers (order history, fast track and ticketing only
 * when remote config enables them), start the sign-in prompt, then check for a forced upgrade.
 * Toolbar state (logo or title, back or close icon, app bar visibility) is shared and changed by
 * the navigation helpers. onPrepareOptionsMenu and onBackPressed reconcile it by looking at the
 * last child fragment of nav_host.
 */
package io.te2.refapp.multivenue

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.ViewPumpAppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.coroutineScope
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.solleto.corecompose.AppTheme
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.io.viewmodel.LeaderBoardOptInViewModel
import com.renvodex.android.te2.infos.logger.LoggerActivity
import com.renvodex.android.te2.user.UserModule
import com.renvodex.android.te2.user.UserModuleSplashFragment
import com.renvodex.android.te2.user.UserModuleViewModel
import com.renvodex.android.te2.user.fragment.AccountOverviewFragment
import com.renvodex.android.te2.user.fragment.EditProfileFragment
import com.renvodex.android.te2.user.fragment.PreSignInFragment
import com.renvodex.android.te2.user.navigation.UserModuleNavigationDelegate
import com.renvodex.android.te2.user.navigation.UserModuleNavigationListener
import com.renvodex.android.te2.user.navigation.UserModuleScreen
import com.renvodex.android.te2.user.navigation.UserNavHostFragmentHolder
import com.renvodex.android.te2.user.viewmodel.SignInViewModel
import com.renvodex.te2.core.AnalyticsEvent
import com.renvodex.te2.core.DataCallback
import com.renvodex.te2.core.analytics.ActionAlertInterection
import com.renvodex.te2.core.analytics.AlertAlertType
import com.renvodex.te2.core.analytics.CancelAlertInteraction
import com.renvodex.te2.core.analytics.CoreAnalytics
import com.renvodex.te2.core.analytics.CoreAnalyticsEventFactory
import com.renvodex.te2.core.analytics.ErrorAlertType
import com.renvodex.te2.core.analytics.PermissionsAlertType
import com.renvodex.te2.core.carfinder.CarFinderListener
import com.renvodex.te2.core.customtab.displayChromeCustomTab
import com.renvodex.te2.core.livedata.EventObserver
import com.renvodex.te2.core.model.Message
import com.renvodex.te2.core.model.Module
import com.renvodex.te2.core.tickets.entity.PhotoRef
import com.renvodex.te2.core.util.darken
import dev.b3nedikt.restring.Restring
import io.te2.defaults.BaseApplication
import io.te2.defaults.BaseNavigationActivityViewModel
import io.te2.defaults.BaseNavigationListener
import io.te2.defaults.DefaultsModule
import io.te2.defaults.SignInPromptDelegate
import io.te2.defaults.SignInPromptListener
import io.te2.defaults.analytics.AnalyticsListener
import io.te2.defaults.logger.LoggerInteractorImpl
import io.te2.defaults.multivenue.MultiVenueBrandInfoListAdapter
import io.te2.defaults.multivenue.MultiVenueDataInteractor
import io.te2.defaults.multivenue.MultiVenueInfoDetailFragment
import io.te2.defaults.multivenue.model.BrandInfo
import io.te2.defaults.multivenue.model.CardInfo
import io.te2.defaults.takeover.TakeoverRepository
import io.te2.defaults.takeover.TakeoverViewModel
import io.te2.qsmart.FastTrackPluginViewModel
import io.te2.qsmart.FastTrackRepository
import io.te2.refapp.NavigationActivity
import io.te2.refapp.R
import io.te2.refapp.RefApplication
import io.te2.refapp.SnackNotificationBar
import io.te2.refapp.SplashActivity
import io.te2.refapp.connectivity.ConnectivitySnackBar
import io.te2.refapp.connectivity.ConnectivityViewModel
import io.te2.refapp.forceUpgrade.ForceUpgradeFragment
import io.te2.refapp.forceUpgrade.ForceUpgradeFragmentArgs
import io.te2.refapp.notifyUserSnackBar
import io.te2.refapp.remoteConfig.RemoteConfigRepository
import io.te2.refapp.tickets.TicketsViewModelObservers
import io.te2.refapp.user.AppMappyManager
import io.te2.refapp.user.AppDranoRenManager
import io.te2.refapp.webview.WebViewFragment
import io.te2.tickets.PassPhotoEvent
import io.te2.tickets.TicketsViewModel
import io.te2.tickets.addTickets.AddManualTicketFragmentArgs
import io.te2.tickets.addTickets.AddManualTicketFragmentLegacyArgs
import io.te2.tickets.addTickets.TooltipDontSeeTicketHelpFragment
import io.te2.tickets.ticketDetails.TakePhotoFragment
import io.te2.tickets.ticketDetails.TakePhotoFragmentArgs
import io.te2.tickets.ticketDetails.TicketPagerFragment
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import te2.io.commerce.CommerceAnalytics
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistoryDetailFragmentArgs
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistoryFragmentArgs
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistoryPluginViewModel
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistoryViewModel
import te2.io.userpreferences.edit_answers.EditPreferenceFragment
import te2.io.userpreferences.edit_answers.EditPreferenceFragmentArgs
import te2.io.userpreferences.viewmodel.UserPreferencesPluginViewModel
import timber.log.Timber

/**
 * The listener interfaces let fragments, adapters and delegates call back into this activity.
 * onStart registers the instance as the application's navigationListener, and onDestroy clears
 * that slot only if it still points at this instance.
 */
class MultiVenueHomeActivity :
    AppCompatActivity(),
    MultiVenueBrandInfoListAdapter.BrandInfoListListener,
    SignInPromptListener,
    BaseNavigationListener,
    CarFinderListener,
    UserModuleNavigationListener,
    UserNavHostFragmentHolder {

    /**
     * View references are filled by findViewById in onCreate and set back to null in onDestroy.
     * Most helpers reach them through safe calls, so a late callback after destruction does
     * nothing to the views.
     */
    private var appBarLayout: AppBarLayout? = null
    private var toolbar: Toolbar? = null
    private var toolbarLogo: ImageView? = null
    private var toolbarTitle: TextView? = null
    private var toolBarLayout: ViewGroup? = null
    /**
     * Created only when identity is enabled in the defaults config. Otherwise it stays null, and
     * every start, stop and dismiss call made through ?. has no effect.
     */
    private var signInPromptDelegate: SignInPromptDelegate? = null
    /**
     * Holds the ticket snackbar currently shown. The reference is dropped when the snackbar is
     * dismissed, when the ticket view model emits a null message, and in onDestroy.
     */
    private var snackNotificationBar: SnackNotificationBar? = null
    /**
     * Assigned by setupAnalytics during onCreate. userOptionSelected iterates it, so that method
     * must not run before onCreate has finished setup.
     */
    private lateinit var analyticsListeners: List<AnalyticsListener>
    private lateinit var provider: ViewModelProvider

    /**
     * Set only when beacon scanning is enabled. While it stays null, askToEnableBlueToothDialog
     * shows nothing.
     */
    private var mBluetoothAdapter: BluetoothAdapter? = null
    /**
     * These view models come from viewModels(), so they are scoped to this activity and survive
     * configuration changes. Fragments asking for activity-scoped instances of the same classes
     * receive the same objects.
     */
    val ticketingViewModel: TicketsViewModel by viewModels()
    val fastTrackPluginViewModel: FastTrackPluginViewModel by viewModels()
    val userPreferencesPluginViewModel: UserPreferencesPluginViewModel by viewModels()
    val signInViewModel: SignInViewModel by viewModels()
    private val userModuleViewModel: UserModuleViewModel by viewModels()
    private val multiVenueHomeViewModel: MultiVenueHomeViewModel by viewModels()
    private val takeOverViewModel: TakeoverViewModel by viewModels()
    private val multiVenueHomeFragmentViewModel: MultiVenueHomeFragmentViewModel by viewModels()
    private val orderHistoryPluginViewModel: OrderHistoryPluginViewModel by viewModels()
    private val orderHistoryViewModel: OrderHistoryViewModel by viewModels()
    private val baseNavigationActivityViewModel: BaseNavigationActivityViewModel by viewModels()
    private val connectivityViewModel: ConnectivityViewModel by viewModels()
    val leaderBoardOptInViewModel: LeaderBoardOptInViewModel by viewModels()

    /**
     * Exposes this activity under the adapter's listener type, so callers can pass it without
     * casting.
     */
    val infoListener: MultiVenueBrandInfoListAdapter.BrandInfoListListener
        get() = this

    /**
     * Set in onPause and consumed in onResume. It lets the takeover check restart the app only
     * after the activity has actually been paused, not on its first resume.
     */
    private var isAppBackgrounded = false
    /**
     * Cached by onPrepareOptionsMenu so the toolbar navigation click listener can show the user
     * action later without waiting for a menu rebuild.
     */
    private var menu: Menu? = null
    /**
     * Assigned in onCreate from nav_host. Everything that navigates, including the lazy user
     * module delegate, depends on this having happened first.
     */
    private lateinit var navController: NavController

    /**
     * AppCompat asks for its delegate through this method. Returning the wrapping delegate means
     * views and resources created by this activity go through the context produced by
     * Restring::wrapContext.
     */
    override fun getDelegate(): AppCompatDelegate {
        return appCompatDelegate
    }

    /**
     * Built lazily on the first getDelegate call. super.getDelegate() supplies the default
     * AppCompat delegate that the ViewPump delegate wraps.
     */
    private val appCompatDelegate: AppCompatDelegate by lazy {
        ViewPumpAppCompatDelegate(super.getDelegate(), this, Restring::wrapContext)
    }

    /**
     * Resolved from the theme in onCreate and 0 before that. When colorPrimary differs from
     * colorTitleBarBackground, the toolbar, logo, title and status bar get the title bar colours
     * here and in showTitleWithColor.
     */
    private var colorPrimary = 0
    private var colorTitleBarIconTint = 0
    private var colorTitleBarBackground = 0
    private var colorTitleBarText = 0

    /**
     * Lazy because navController is lateinit. The first showUserModuleScreen call must therefore
     * come after onCreate has assigned the controller.
     */
    private val userModuleNavigationDelegate: UserModuleNavigationDelegate by lazy {
        UserModuleNavigationDelegate(navController)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Incremented here and decremented in onDestroy. The companion setter pushes each new
        // count to Crashlytics, so overlapping instances show up in crash reports.
        multivenueActivityCount++
        setContentView(R.layout.activity_multi_venue)

        // Runs only on a fresh start, not when the activity is recreated with saved state.
        // launchWhenResumed holds the account completeness check until the activity reaches the
        // resumed state.
        if (savedInstanceState == null) {
            lifecycle.coroutineScope.launchWhenResumed {
                UserModule.getInstance().ensureUserAccountIsComplete(this@MultiVenueHomeActivity)
            }
        }

        // The listener is added here and removed in onDestroy, so a destroyed activity is not
        // called on destination changes.
        navController = findNavController(R.id.nav_host).also { controller ->
            controller.addOnDestinationChangedListener(onDestinationChangedListener)
        }

        // Beacon scanning needs Bluetooth, so only in that configuration is the adapter fetched
        // and the user asked to switch Bluetooth on.
        if (RefApplication.getInstance().defaultsModuleConfig.beaconScanningEnabled) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

            askToEnableBlueToothDialog()
        }

        // One TypedValue is reused for every attribute. Each data field is copied out right after
        // its resolveAttribute call, before the next call overwrites it.
        val typedValue = TypedValue()
        val theme = theme

        theme.resolveAttribute(R.attr.colorPrimary, typedValue, true)
        colorPrimary = typedValue.data

        theme.resolveAttribute(R.attr.colorTitleBarIconTint, typedValue, true)
        colorTitleBarIconTint = typedValue.data

        theme.resolveAttribute(R.attr.colorTitleBarBackground, typedValue, true)
        colorTitleBarBackground = typedValue.data
        // Shares the title bar background with the Compose theme, so Compose screens use the same
        // top bar colour as this toolbar.
        AppTheme.backingTopAppBarColor = androidx.compose.ui.graphics.Color(colorTitleBarBackground)

        theme.resolveAttribute(R.attr.colorTitleBarText, typedValue, true)
        colorTitleBarText = typedValue.data

        appBarLayout = findViewById(R.id.appBarLayout)
        toolbar = findViewById(R.id.toolbar)
        toolbarLogo = findViewById(R.id.toolbar_logo)
        toolbarTitle = findViewById(R.id.toolbarTitle)
        toolBarLayout = findViewById(R.id.toolbar_layout)

        // When the title bar colour equals the primary colour, the layout's own toolbar styling is
        // kept. For example, a primary of 0xFF102030 with a white title bar colours the toolbar
        // white, tints the logo and title, and uses a darkened white for the status bar.
        if (colorPrimary != colorTitleBarBackground) {
            toolbar?.setBackgroundColor(colorTitleBarBackground)
            toolbarLogo?.setColorFilter(colorTitleBarIconTint)
            toolbarTitle?.setTextColor(colorTitleBarText)
            window?.statusBarColor = colorTitleBarBackground.darken()
        }

        // Installed after the colours are applied, so the action bar wraps the already styled
        // toolbar.
        setSupportActionBar(toolbar)

        // These three observer groups and analytics are registered for every configuration. The
        // feature-gated observers follow inside the remote config block.
        observeMultiVenueFragmentViewModel(multiVenueHomeFragmentViewModel, this)
        observerUserPreferencesViewModel(userPreferencesPluginViewModel, this, this)
        observeConnectivityViewModel(connectivityViewModel, this)
        setupAnalytics()

        if (BaseApplication.getInstance().defaultsModuleConfig.isIdentityEnabled) {
            signInPromptDelegate = SignInPromptDelegate(
                this,
                this,
                true
            )
        }
        // Reads the launch intent for a push message and forwards it to NavigationActivity, if one
        // is present.
        handleIfPushMessage()

        // Inside apply, `this` is RemoteConfigRepository, so the lifecycle owner is named
        // explicitly as this@MultiVenueHomeActivity. The feature flags below are read once at this
        // point, and observers are registered only if their check passes now.
        RemoteConfigRepository.apply {
            updateUiStringsToMatchFirebaseStrings()
            lifecycleScope.launch {
                fetchAndActivateDataFromFirebaseRemoteConfig()
            }

            // Completed-order clicks can come from the plugin view model or the order history view
            // model. Both route to the same detail screen and report the same analytics event.
            if (isOrderHistoryEnabled()) {
                orderHistoryPluginViewModel.seeAllOrdersHistoryLiveData.observe(
                    this@MultiVenueHomeActivity,
                    EventObserver {
                        showOrderHistoryFragment()
                        CommerceAnalytics.reportOrderHistorySeeAllOrders()
                    }
                )

                orderHistoryPluginViewModel.orderHistoryCompletedClickedLiveData.observe(
                    this@MultiVenueHomeActivity,
                    EventObserver { orderId ->
                        showOrderHistoryCompletedDetailFragment(orderId)
                        CommerceAnalytics.reportOrderHistoryCompletedOrderViewed()
                    }
                )

                orderHistoryViewModel.orderHistoryCompletedClickedLiveData.observe(
                    this@MultiVenueHomeActivity,
                    EventObserver { orderId ->
                        showOrderHistoryCompletedDetailFragment(orderId)
                        CommerceAnalytics.reportOrderHistoryCompletedOrderViewed()
                    }
                )
            }

            if (isFastTrackEnabled()) {
                observeFastTrackViewModel(fastTrackPluginViewModel, this@MultiVenueHomeActivity, this@MultiVenueHomeActivity)
            }

            if (isTicketingEnabled()) {
                observeTicketsViewModel(ticketingViewModel, this@MultiVenueHomeActivity)
            }
        }

        // The map manager is initialised on the IO dispatcher. Any exception is logged and
        // swallowed, so a failure does not stop the activity from starting.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                AppMappyManager.initializeMappy(applicationContext)
            } catch (exception: Exception) {
                Timber.e(exception, "Exception initialising mappy")
            }
        }

        // Sign-in analytics and sign-out handling are observed only when identity is enabled,
        // matching when signInPromptDelegate exists.
        if (BaseApplication.getInstance().defaultsModuleConfig.isIdentityEnabled) {
            observeUserViewModel()
        }

        // Started in a coroutine because startSignInPrompt suspends. It does nothing while the
        // activity is finishing.
        lifecycleScope.launch {
            startSignInPrompt()
        }

        // These extras are written by newIntentToLaunchVenue. Only when both are present is the
        // current UI venue set and NavigationActivity opened for that venue. This activity is not
        // finished.
        val multiVenueParkUri = intent.getStringExtra(MULTI_VENUE_INTENT_WL_URI)
        val venueId = intent.getStringExtra(MULTI_VENUE_INTENT_VENUE_ID)
        if (venueId != null && multiVenueParkUri != null) {
            DefaultsModule.getInstance().currentUiVenueId = venueId
            startActivity(
                NavigationActivity.newIntentForDranoRenInvitation(
                    this@MultiVenueHomeActivity,
                    multiVenueParkUri,
                    venueId
                )
            )
        }

        // Requests the force upgrade check using the remote minimum version and dismissibility. A
        // required upgrade arrives through forceUpgradeLiveData, observed just below. The
        // connectivity observer repeats the same check.
        baseNavigationActivityViewModel.checkForceUpgrade(
            RemoteConfigRepository.getForceUpgradeMinimumVersion(),
            "1.250.0",
            RemoteConfigRepository.isForceUpgradeDismissible()
        )
        // When an upgrade is required, the app bar is hidden and the sign-in prompt stopped before
        // navigating to the upgrade screen. Any connectivity snackbar is then removed so nothing
        // overlays that screen.
        baseNavigationActivityViewModel.forceUpgradeLiveData.observe(
            this@MultiVenueHomeActivity,
            EventObserver {
                appBarLayout?.visibility = View.GONE
                stopSignInPrompt()
                navController.navigate(
                    R.id.forceUpgradeFragment,
                    ForceUpgradeFragmentArgs(
                        RemoteConfigRepository.isForceUpgradeDismissible(),
                        packageName
                    ).toBundle()
                )
                ConnectivitySnackBar.unShowConnectivityErrorMessage()
            }
        )
        // Sets the map icon and its click handling on the toolbar only if the current child of
        // nav_host is MultiVenueHomeFragment at this moment.
        setupMapToolbarButton()
    }

    /**
     * The lambda receives the bad-connection flag from the delayed observer. When the flag is true
     * and the upgrade screen is not showing, the error snackbar is shown over nav_host. Otherwise
     * it is removed. Every delivery also reruns the force upgrade check, so a check that failed
     * offline gets another chance.
     */
    private fun observeConnectivityViewModel(
        viewModel: ConnectivityViewModel,
        lifecycleOwner: LifecycleOwner
    ) {
        ConnectivitySnackBar.DelayedBooleanTrueObserver(
            lifecycleOwner,
            viewModel.displayBadConnectionLiveData2,
            ConnectivityViewModel.DELAY_IN_MILLIS
        ) {
            // The visible screen is taken to be the last fragment in nav_host's child fragment
            // manager, the same lookup used by onBackPressed and onPrepareOptionsMenu.
            val visibleFragment = supportFragmentManager.findFragmentById(
                R.id.nav_host
            )?.childFragmentManager?.fragments?.lastOrNull()
            // No snackbar is shown over the force-upgrade screen. The screen is looked up among
            // the child fragments of nav_host.
            if (it && visibleFragment !is ForceUpgradeFragment) {
                // No snackbar is shown if nav_host cannot be found. Dismissing the snackbar
                // reports back to the view model through badConnectivityDismissed.
                findViewById<View>(R.id.nav_host)?.let {
                    ConnectivitySnackBar.showConnectivityErrorMessage(this, it) {
                        connectivityViewModel.badConnectivityDismissed()
                    }
                }
            } else {
                ConnectivitySnackBar.unShowConnectivityErrorMessage()
            }

            baseNavigationActivityViewModel.checkForceUpgrade(
                RemoteConfigRepository.getForceUpgradeMinimumVersion(),
                "1.250.0",
                RemoteConfigRepository.isForceUpgradeDismissible()
            )
        }
    }

    /**
     * Wires the preferences plugin to navigation, to an error dialog and to the user module's
     * preference refresh.
     */
    private fun observerUserPreferencesViewModel(
        viewModel: UserPreferencesPluginViewModel,
        lifecycleOwner: LifecycleOwner,
        context: Context
    ) {
        viewModel.launchEditPreferenceFragmentLiveData.observe(lifecycleOwner) {
            // Navigation happens only when getContentIfNotHandled yields a question. A null result
            // leaves the toolbar and back stack untouched.
            val question = it?.getContentIfNotHandled()
            question?.let { question ->
                showBackButton(
                    true,
                    BACK_ICON
                )
               // The back arrow and title are set before navigating, so the edit screen opens with
               // its toolbar already in place.
               showTitle(getString(R.string.edit_user_preferences))
                navController.navigate(
                    R.id.editPreferenceFragment,
                    EditPreferenceFragmentArgs(question, null).toBundle()
                )
            }
        }

        viewModel.errorOnPostPreferencesOccurredLiveData.observe(lifecycleOwner) {
            // peekContent reads the flag without consuming it. The dialog appears whenever a true
            // value is delivered, and the view model learns of the dismissal only when OK is
            // tapped.
            if (it?.peekContent() == true) {
                AlertDialog.Builder(
                    context,
                    R.style.Base_ThemeOverlay_AppCompat_Dialog_Alert
                )
                    .setMessage(getString(R.string.post_preferences_error))
                    .setPositiveButton(android.R.string.ok) { dialog, _ ->
                        viewModel.errorOnPostPreferencesDismissed()
                        dialog.dismiss()
                    }.create().show()

                // The error alert is logged to analytics when the dialog is shown, not when it is
                // dismissed.
                CoreAnalytics.log(
                    CoreAnalyticsEventFactory.errorAlertPresented(
                        ErrorAlertType,
                        R.string.post_preferences_error
                    )
                )
            }
        }

        // The user module is read once when the observer is registered. If it is null, the
        // preferences change notification is skipped.
        val userModule = BaseApplication.getInstance().userModule
        viewModel.notifyDataSetPluginChangedLiveData.observe(lifecycleOwner, Observer {
            it.getContentIfNotHandled()?.let {
                userModule?.notifyDataSetPluginPreferencesChanged()
            }
        })
    }

    /**
     * Routes the home fragment's LiveData events to venue selection, websites, the logger, the
     * info list and the venue change prompt.
     */
    private fun observeMultiVenueFragmentViewModel(
        viewModel: MultiVenueHomeFragmentViewModel,
        lifecycleOwner: LifecycleOwner
    ) {
        viewModel.onVenueSelectedLiveData.observe(lifecycleOwner, {
            it?.let {
                // A null venue name is logged as an empty string, so the analytics event is always
                // sent.
                CoreAnalytics.log(CoreAnalyticsEventFactory.multiVenueSelectedVenue(it.venueName ?: ""))
                onVenueSelected(it)
            }
        })

        viewModel.onWebsiteSelectedLiveData.observe(lifecycleOwner, {
            it?.let { onWebsiteSelected(it, false) }
        })

        viewModel.onMultiVenueScreenDisplayedLiveData.observe(lifecycleOwner, {
            val screenDisplayed = it?.getContentIfNotHandled()
            // Only a true value, delivered once through getContentIfNotHandled, resets the toolbar
            // to the logo state.
            if (screenDisplayed != null && screenDisplayed) {
                onMultiVenueScreenDisplayed()
            }
        })

        viewModel.onLoggerSelectedLiveData.observe(lifecycleOwner, { selected ->
            if (selected == true) {
                onLoggerSelected()
            }
        })

        viewModel.onMoreInfoSelectedLiveData.observe(lifecycleOwner, EventObserver {
            if (it) {
                onMoreInfoSelected()
            }
        })

        // The prompt appears only when the value is true and remote config enables it. The
        // snackbar anchors on container, or else on the first child of the content view. Its
        // view-venue button calls onVenueSelected, which finishes this activity.
        viewModel.onUserDetectedInVenueLiveData.observe(lifecycleOwner, {
            if (it == true && RemoteConfigRepository.getVenueChangePromptActive()) {
                val closestVenue = viewModel.getClosestVenue()
                val view = findViewById<View>(R.id.container)
                    ?: findViewById<ViewGroup>(android.R.id.content)
                        ?.getChildAt(0)

                view?.let {
                    notifyUserSnackBar(
                        this,
                        it,
                        R.layout.snackbar_venue_change_prompt,
                        true,
                        listOf(R.id.venue_change_prompt_textview, R.id.venue_change_prompt_description),
                        listOf(R.string.venue_change_prompt_title, R.string.venue_change_prompt_description),
                        listOf(closestVenue.title!!, closestVenue.description!!),
                        R.id.venue_change_prompt_view_venue_button,
                        R.id.venue_change_prompt_dismiss
                    ) {
                        onVenueSelected(closestVenue)
                    }
                }
            }
        })
    }

    /**
     * The returned TicketsViewModelObservers object is not kept. It receives showUser,
     * showSnackBar and navController as references to this activity's handlers.
     */
    private fun observeTicketsViewModel(viewModel: TicketsViewModel, lifecycleOwner: LifecycleOwner) {
        TicketsViewModelObservers(
            this,
            viewModel,
            ::showUser,
            ::showSnackBar,
            navController
        )

        // The first element of the pair marks success. A success logs the event and pops the
        // add-ticket screen, while a failure only logs.
        viewModel.addTicketResponseLiveData.observe(this@MultiVenueHomeActivity, {
            if (it.first) {
                sendGAEvent("Me (Brand level)", "Add Mobile Tickets Tapped", "Add Ticket Success")
                navController.popBackStack()
            } else {
                sendGAEvent("Me - Add Ticket", "Add Ticket Failure", null)
            }
        })

        // A null message clears the stored snackbar reference without calling dismiss on it.
        viewModel.showSnackBarLiveData.observe(this@MultiVenueHomeActivity, {
            it?.let { toastMessage ->
                showSnackBar(toastMessage)
            } ?: run {
                snackNotificationBar = null
            }
        })

        // Opening the ticket pager hides the app bar. onBackPressed on TicketPagerFragment shows
        // it again.
        viewModel.selectedTicketLiveData.observe(lifecycleOwner, { ticket ->
            navController.navigate(R.id.ticketPagerFragment)

            sendGAEvent(
                category = "Me (Brand level)",
                action = "My Mobile Ticket Tapped",
                label = ticket?.let { it.productDetails?.displayName }
            )
            appBarLayout?.visibility = View.GONE
        })

        viewModel.selectedShopTicketsLiveData.observe(lifecycleOwner) {
            // Opens the ticket shop with authentication, so showWebFragment appends the in-app and
            // session parameters to the URL.
            onWebsiteSelected(resources.getString(R.string.brand_level_tickets_purchase), withAuthentication = true)
            sendGAEvent("Me (Brand level)", "Shop Tickets Tapped", "")
        }

        viewModel.selectedDontSeeTicketsLiveData.observe(lifecycleOwner) {
            val typedValue = TypedValue()
            theme.resolveAttribute(R.attr.theme, typedValue, true)
            // The tooltip is shown as a dialog fragment tagged with its class name.
            TooltipDontSeeTicketHelpFragment().show(
                supportFragmentManager,
                TooltipDontSeeTicketHelpFragment::class.java.simpleName
            )
            sendGAEvent("Me (Brand level)", "Mobile Tickets and Vouchers Tooltip", "")
        }

        viewModel.selectedAddTicketsLiveData.observe(lifecycleOwner) {
            // An empty barcode makes goToAddTicketManual treat the entry as manual, so no scan
            // event is sent and the manual title is shown.
            goToAddTicketManual("")
            sendGAEvent("Me (Brand level)", "Add Mobile Tickets Tapped", "")
        }

        // Both photo events pass their PhotoRef to the same helper. Only the camera flag differs.
        viewModel.takePhotoClickedLiveData.observe(lifecycleOwner, EventObserver {
            showTakePhotoOrChoosePhoto(true, it)
        })

        viewModel.choosePhotoClickedLiveData.observe(lifecycleOwner, EventObserver {
            showTakePhotoOrChoosePhoto(false, it)
        })

        viewModel.dismissTakePhotoFragmentLiveData.observe(lifecycleOwner, EventObserver {
            // The dismiss event reuses back handling. For TakePhotoFragment that pops the photo
            // screen and reopens the ticket pager.
            onBackPressed()
        })

        viewModel.previewPhotoShownLiveData.observe(lifecycleOwner, EventObserver {
            showTitleWithColor(
                getString(R.string.ticket_preview_photo), true, colorTitleBarBackground, CLOSE_ICON
            )
        })

        viewModel.selectedAddTicketsDontSeeLiveData.observe(lifecycleOwner) {
            sendGAEvent("Me (Brand level)", "Mobile Tickets and Vouchers Tooltip", "Add Tickets")
        }

        viewModel.passPhotoEventLiveData.observe(lifecycleOwner) { passPhotoEvent: PassPhotoEvent ->
            sendGAEvent(passPhotoEvent.eventCategory, passPhotoEvent.eventAction.actionName, passPhotoEvent.eventLabel)
        }
    }

    /**
     * Re-shows a pending ticket message after navigation. A missing dismissed value counts as
     * dismissed, so a message shows only when the flag is explicitly false. For example, "Saved"
     * with a false flag is shown, but "Saved" with a null flag is not.
     */
    private fun showSnackBarIfNotDismissed() {
        if (RemoteConfigRepository.isTicketingEnabled()) {
            val toastMessage = ticketingViewModel.showSnackBarLiveData.value
            val dismissed = ticketingViewModel.toastDismissedLiveData.value ?: true

            if (toastMessage != null && !dismissed) {
                showSnackBar(toastMessage)
            }
        }
    }

    /**
     * Built when the activity is constructed, so it already exists when onCreate registers it.
     * Reaching account overview re-shows an undismissed ticket message, and any other destination
     * dismisses the current snackbar.
     */
    private val onDestinationChangedListener =
        NavController.OnDestinationChangedListener { _, destination, _ ->
            Timber.d("onDestinationChanged() destination.label = ${destination.label}")

            if (destination.id == R.id.accountOverviewFragment) {
                if (RemoteConfigRepository.isTicketingEnabled()) {
                    showSnackBarIfNotDismissed()
                }
            } else {
                snackNotificationBar?.dismiss()
            }
        }

    /**
     * The anchor is container, or else the first child of the content view cast to ViewGroup.
     * Without an anchor nothing is shown and showingToast is not reported. The dismiss callback
     * marks the toast dismissed, so showSnackBarIfNotDismissed will not bring it back.
     */
    private fun showSnackBar(toastMessage: String) {
        if (RemoteConfigRepository.isTicketingEnabled()) {
            (
                findViewById<ViewGroup>(R.id.container)
                    ?: findViewById<ViewGroup>(android.R.id.content)
                        ?.getChildAt(0) as? ViewGroup
                )?.let { view ->

                snackNotificationBar = SnackNotificationBar(
                    {
                    },
                    {
                        // Order matters: the view model is updated first, then the reference is
                        // dropped, so a later emission builds a fresh snackbar.
                        ticketingViewModel.toastDismissed()
                        snackNotificationBar = null
                    }
                )

                snackNotificationBar?.show(
                    view,
                    toastMessage
                )

                // Tells the view model the message is now on screen. This happens only after show
                // has been called.
                ticketingViewModel.showingToast()
            }
        }
    }

    /**
     * Navigates to the detail screen and then sets its title with a back arrow through the action
     * bar path of showTitle.
     */
    private fun showOrderHistoryCompletedDetailFragment(orderId: String) {
        navController.navigate(
            R.id.orderHistoryDetailFragment,
            OrderHistoryDetailFragmentArgs(orderId).toBundle()
        )
        showTitle(getString(R.string.order_history_detail), true)
    }

    /**
     * Opens the order history list with an empty argument and then titles it with a back arrow.
     */
    private fun showOrderHistoryFragment() {
        navController.navigate(
            R.id.order_history,
            OrderHistoryFragmentArgs("").toBundle()
        )
        showTitle(getString(R.string.order_history), true)
    }

    /**
     * A push message is forwarded only when the extras hold both a Message parcelable and a venue
     * id. The new activity is started from the application instance, and this activity keeps
     * running.
     */
    private fun handleIfPushMessage() {

        intent.extras?.let { bundle ->
            val messageFromBundle = bundle.getParcelable<Parcelable>(INTENT_EXTRA_MESSAGE_ID) as? Message
            val venueId = bundle.getString(VENUE_ID)

            if (messageFromBundle != null && venueId != null) {
                val intent =
                    NavigationActivity.startMessageIntent(
                        this,
                        venueId,
                        messageFromBundle
                    )
                BaseApplication.getInstance().startActivity(intent)
            }
        }
    }

    /**
     * The dialog appears only when an adapter exists and Bluetooth is off. On allow, the enable
     * state is checked again because it may have changed while the dialog was open. Each button
     * logs its own alert interaction to analytics.
     */
    private fun askToEnableBlueToothDialog() {
        mBluetoothAdapter?.let {
            if (it.isEnabled == false) {
                AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                    .setMessage(R.string.dialog_bluetooth_message)
                    .setPositiveButton(R.string.allow) { _, _ ->
                        if (!mBluetoothAdapter!!.isEnabled) {
                            // From Android 12, BLUETOOTH_CONNECT must be granted before
                            // ACTION_REQUEST_ENABLE can be used. The permission is requested
                            // first, and onRequestPermissionsResult starts the enable request once
                            // it is granted.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                if (ContextCompat.checkSelfPermission(
                                        this,
                                        Manifest.permission.BLUETOOTH_CONNECT
                                    ) != PackageManager.PERMISSION_GRANTED
                                ) {
                                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                                            this,
                                            Manifest.permission.BLUETOOTH_CONNECT
                                        )
                                    ) {
                                        requestBluetoothPermission()
                                    } else {
                                        requestBluetoothPermission()
                                    }
                                } else {
                                    startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
                                }
                            } else {
                                startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
                            }
                        }
                        CoreAnalytics.log(
                            CoreAnalyticsEventFactory.alertPresented(
                                AlertAlertType,
                                ActionAlertInterection
                            )
                        )
                    }
                    .setNegativeButton(R.string.deny) { dialog, _ ->
                        dialog.dismiss()
                        CoreAnalytics.log(
                            CoreAnalyticsEventFactory.alertPresented(
                                AlertAlertType,
                                CancelAlertInteraction
                            )
                        )
                    }
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show()
            }
        }
    }

    /**
     * Uses PERMISSIONS_REQUEST_BLUETOOTH_CONNECT so the result branch in
     * onRequestPermissionsResult can recognise this request.
     */
    private fun requestBluetoothPermission() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.BLUETOOTH_CONNECT),
            PERMISSIONS_REQUEST_BLUETOOTH_CONNECT
        )
    }

    /**
     * POST_NOTIFICATIONS exists only from Android 13, so on older versions this method does
     * nothing.
     */
    private fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                PERMISSIONS_REQUEST_POST_NOTIFICATION
            )
        }
    }

    /**
     * Each request asks for exactly one permission, so only the first result is read. An empty
     * result array, as happens when a request is interrupted, is ignored. A denial opens a
     * rationale dialog that leads to the app's settings page.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            PERMISSIONS_REQUEST_BLUETOOTH_CONNECT -> {
                if (grantResults.isNotEmpty()) {
                    when (grantResults[0]) {
                        PackageManager.PERMISSION_GRANTED -> {
                            // The permission is checked again before starting the enable request,
                            // and the method returns without action if it is not granted.
                            if (ActivityCompat.checkSelfPermission(
                                    this,
                                    Manifest.permission.BLUETOOTH_CONNECT
                                ) != PackageManager.PERMISSION_GRANTED
                            ) {
                                return
                            }
                            startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
                        }
                        PackageManager.PERMISSION_DENIED -> {
                            showRequestPermissionRationale(
                                getString(R.string.start_bluetooth_permission_rationale_dialogue_title),
                                getString(R.string.start_bluetooth_permission_rationale_message)
                            )
                        }
                    }
                }
            }
            PERMISSIONS_REQUEST_POST_NOTIFICATION -> {
                if (grantResults.isNotEmpty()) {
                    when (grantResults[0]) {
                        PackageManager.PERMISSION_GRANTED -> {
                            ActivityCompat.checkSelfPermission(
                                this,
                                Manifest.permission.POST_NOTIFICATIONS
                            )
                        }
                        PackageManager.PERMISSION_DENIED -> {
                            showRequestPermissionRationale(
                                getString(R.string.receive_notification_permission_rationale_dialogue_title),
                                getString(R.string.receive_notification_permission_rationale_message)
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The positive button opens this package's app details settings. FLAG_ACTIVITY_NO_HISTORY
     * keeps that settings screen off the back stack once the user leaves it.
     */
    private fun showRequestPermissionRationale(title: String, message: String) {
        AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.settings) { _, _ ->
                startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    data = Uri.fromParts("package", packageName, null)
                    addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                })
                CoreAnalytics.log(
                    CoreAnalyticsEventFactory.alertPresented(
                        PermissionsAlertType,
                        ActionAlertInterection
                    )
                )
            }
            .setNegativeButton(R.string.deny) { dialog, _ ->
                dialog.dismiss()
                CoreAnalytics.log(
                    CoreAnalyticsEventFactory.alertPresented(
                        PermissionsAlertType,
                        CancelAlertInteraction
                    )
                )
            }
            .setIcon(android.R.drawable.ic_dialog_alert)
            .show()
    }

    /**
     * The application's navigation listener points at the most recently started instance. The fast
     * track brand-level flag is only ever set to true here, never reset.
     */
    override fun onStart() {
        super.onStart()

        (application as RefApplication).navigationListener = this

        if (RemoteConfigRepository.isFastTrackEnabled() &&
            RefApplication.getInstance().defaultsModuleConfig.supportsFastTrackVenues.isNotEmpty() &&
            RemoteConfigRepository.isFastTrackEnabled()
        ) {
            FastTrackRepository.isBrandLevelPlugin = (true)
        }
    }

    /**
     * A venue that is not in takeover now but is scheduled for one in cached data triggers a
     * restart through SplashActivity. This happens only when returning after a pause, so the
     * splash can apply the takeover.
     */
    override fun onResume() {
        super.onResume()
        // With no selected venue, an empty id is passed to the takeover checks.
        val venue = BaseApplication.getInstance().selectedVenueId ?: ""

        if (!takeOverViewModel.isInTakeover(venue)) {
            if (takeOverViewModel.isTakeOverDataLoadedCached() &&
                takeOverViewModel.getIsInTakeoverScedule(venue)
            ) {
                if (isAppBackgrounded) {
                    isAppBackgrounded = false
                    startActivity(Intent(this, SplashActivity::class.java))
                    finish()
                }
            }
        }

        // Registered on every resume. LiveData ignores re-adding the same observer with the same
        // owner, so the logo observer is not duplicated.
        multiVenueHomeFragmentViewModel.multivenueParkLogoLiveData.observe(
            this@MultiVenueHomeActivity,
            brandLogoObserver
        )
        // The prompt is stopped and dismissed when the app says it should not be shown. It is also
        // stopped once the user is signed in. isUserSignedInAsync suspends, hence the coroutine.
        lifecycleScope.launch {
            if (BaseApplication.getInstance().shouldShowSignInPrompt().not()) {
                signInPromptDelegate?.apply {
                    stop()
                    dismissSignInPrompt(this@MultiVenueHomeActivity)
                }
            }
            val authManager = BaseApplication.getInstance().authManager
            if (authManager.isUserSignedInAsync()) {
                stopSignInPrompt()
            }
        }
        multiVenueHomeFragmentViewModel.onResume()
    }

    /**
     * Marks the activity as backgrounded, so the next onResume can run the takeover restart.
     */
    override fun onPause() {
        super.onPause()
        isAppBackgrounded = true
    }

    /**
     * Runs whenever the menu is prepared, including after invalidateOptionsMenu. It tints every
     * icon with the title text colour and hides the user action by default. It then restores the
     * toolbar state that fits the current child of nav_host.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        this.menu = menu
        for (i in 0 until menu.size()) {
            menu.getItem(i).icon?.mutate()?.setColorFilter(colorTitleBarText, PorterDuff.Mode.SRC_IN)
        }

        val currentChildFragment = supportFragmentManager.findFragmentById(R.id.nav_host)
            ?.childFragmentManager?.fragments?.lastOrNull()

        menu.findItem(R.id.action_user).apply {
            isVisible = false
        }

        when {
            currentChildFragment is MultiVenueHomeFragment -> {
                if (BaseApplication.getInstance().defaultsModuleConfig.isIdentityEnabled) {

                    // The back button is cleared only when the brand web map icon is hidden.
                    // Otherwise the map icon set by setupMapToolbarButton stays as the navigation
                    // icon.
                    if (!currentChildFragment.brandWebMap.showBrandWebMapIcon) showBackButton(
                        false,
                        0
                    )

                    menu.findItem(R.id.action_user).apply {
                        isVisible = true
                    }
                    showLogo()
                }
            }
            currentChildFragment is WebViewFragment -> {
                showBackButton(true, CLOSE_ICON)
                menu.findItem(R.id.action_user).isVisible = false
            }
            currentChildFragment is UserModuleSplashFragment ||
                currentChildFragment is AccountOverviewFragment ||
                currentChildFragment is PreSignInFragment -> {
                showBackButton(true, CLOSE_ICON)
                showLogo()
            }
        }

        return true
    }

    /**
     * The user action's initial visibility follows the identity setting. onPrepareOptionsMenu may
     * then hide it per screen.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.venue_action_bar, menu)

        menu.findItem(R.id.action_user).apply {
            isVisible = BaseApplication.getInstance().defaultsModuleConfig.isIdentityEnabled
        }

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The home button goes through onBackPressed, so the per-fragment back routing also applies to
     * the toolbar arrow.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            // Opening the user screen stops the sign-in prompt, so it does not appear over the
            // account pages.
            R.id.action_user -> {
                showUser()
                stopSignInPrompt()
                super.onOptionsItemSelected(item)
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Reverses onCreate's registrations and drops view references. The application's navigation
     * listener is cleared only if it is still this instance, so a newer activity registered in its
     * onStart is left in place.
     */
    override fun onDestroy() {
        super.onDestroy()
        multivenueActivityCount--
        navController.removeOnDestinationChangedListener(onDestinationChangedListener)
        signInPromptDelegate = null
        snackNotificationBar = null
        appBarLayout = null
        toolbar = null
        toolbarLogo = null
        toolbarTitle = null
        toolBarLayout = null

        val navigationListener = (application as RefApplication).navigationListener
        if (navigationListener == this) {
            (application as RefApplication).navigationListener = null
        }
    }

    /**
     * Sends an analytics event for each sign-in lifecycle event. Sign-in success restarts the
     * prompt, and sign-out runs the user module sign-out and clears the user info held by
     * AppDranoRenManager.
     */
    private fun observeUserViewModel() {
        userModuleViewModel.run {
            dismissSignInNotificationLiveData.observe(
                this@MultiVenueHomeActivity,
                {
                    sendGAEvent("Sign In", "Dismiss Notification", null)
                }
            )

            displaySignInNotificationLiveData.observe(
                this@MultiVenueHomeActivity,
                {
                    sendGAEvent("Sign In", "Display Sign In Notification", null)
                }
            )

            signUpSuccessLiveData.observe(
                this@MultiVenueHomeActivity,
                {
                    sendGAEvent("Sign In", "Sign Up Success", null)
                }
            )

            signInSuccessLiveData.observe(
                this@MultiVenueHomeActivity,
                {
                    sendGAEvent("Sign In", "Sign In Success", null)

                    lifecycle.coroutineScope.launch {
                        startSignInPrompt()
                    }
                }
            )

            signOutLiveData.observe(
                this@MultiVenueHomeActivity,
                EventObserver { userLoggedOut ->
                    lifecycleScope.launch {
                        UserModule.getInstance().signOut()
                    }
                    AppDranoRenManager.clearUserInfoOnLogOut()

                    // The sign-in form state is cleared only when the event carries true.
                    if (userLoggedOut) {
                        signInViewModel.clear()
                    }
                }
            )

            // The marketing link template has its {uuid} placeholder replaced with the emitted
            // value. For example, a template ending "/prefs/{uuid}" and the value abc yield a URL
            // ending "/prefs/abc", which opens in a custom tab.
            marketingPreferencesLinkTappedLiveData.observe(
                this@MultiVenueHomeActivity,
                EventObserver { marketingPrefsLink ->
                    val url = getString(R.string.MARKETING_PREFERENCES_LINK)
                    displayChromeCustomTab(
                        this@MultiVenueHomeActivity,
                        url.replace("{uuid}", marketingPrefsLink),
                        colorTitleBarBackground
                    )
                }
            )
        }

        // The prompt starts after the observers are in place, so its events reach them.
        lifecycle.coroutineScope.launch {
            startSignInPrompt()
        }
    }

    private fun sendGAEvent(category: String, action: String, label: String?) {
        BaseApplication.getInstance().googleAnalytics.sendGAEvent(
            category,
            action,
            label
        )
    }

    /**
     * Switches the toolbar to logo mode. invalidateTitleToolbar turns off the action bar title and
     * up arrow first, then the logo is shown and the text title hidden.
     */
    private fun showLogo() {
        invalidateTitleToolbar()
        toolbarLogo?.visibility = View.VISIBLE
        toolbarTitle?.visibility = View.GONE
    }

    /**
     * Unlike the two-argument override, this version leaves the support action bar alone. It shows
     * toolBarLayout and writes the title into the custom title view.
     */
    private fun showTitle(title: String) {
        toolBarLayout?.visibility = View.VISIBLE
        toolbarLogo?.visibility = View.GONE
        toolbarTitle?.apply {
            visibility = View.VISIBLE
            text = title
        }
    }

    /**
     * Back handling depends on the last child fragment of nav_host. Several screens pop and then
     * navigate somewhere, instead of just popping, so the toolbar and destination land in a known
     * state.
     */
    override fun onBackPressed() {
        when (
            val visibleFragment = supportFragmentManager.findFragmentById(R.id.nav_host)
                ?.childFragmentManager?.fragments?.lastOrNull()
        ) {
            is PreSignInFragment, is AccountOverviewFragment -> {
                // Leaving the account screens restores the map icon, pops, and navigates to the
                // home fragment, so the map toolbar state comes back.
                val drawable = ContextCompat.getDrawable(this, MAP_CTA_ICON)
                toolbar?.setNavigationIcon(drawable)

                navController.popBackStack()
                navController.navigate(MultiVenueHomeFragmentDirections.actionMultiVenueHomeFragment())
            }

            is EditProfileFragment -> visibleFragment.allowBackPress()
            is EditPreferenceFragment -> {
                // If the edit preference screen consumes the back press, for example to confirm
                // unsaved answers, the back stack is not popped.
                if (visibleFragment.handleBackPressed(this)) {
                    return
                }
                navController.popBackStack()
            }

            is TicketPagerFragment -> {
                // Back from the ticket pager navigates to the user screen and shows the app bar
                // that was hidden when the pager opened.
                showUser()
                appBarLayout?.visibility = View.VISIBLE
            }

            is MultiVenueHomeFragment -> {
                // The home fragment is the root here, so back finishes the activity.
                finish()
            }

            is TakePhotoFragment -> {
                // Back from the photo screen pops it and reopens the ticket pager. The app bar is
                // hidden to match the pager's state.
                appBarLayout?.visibility = View.GONE

                navController.popBackStack()
                navController.navigate(R.id.ticketPagerFragment)
            }

            is ForceUpgradeFragment -> {
                // A mandatory upgrade ignores back. A dismissible one restores the app bar and
                // sign-in prompt that were removed when the screen opened, then pops.
                if (RemoteConfigRepository.isForceUpgradeDismissible()) {
                    appBarLayout?.visibility = View.VISIBLE
                    lifecycleScope.launch {
                        startSignInPrompt()
                    }
                    navController.popBackStack()
                }
            }

            is WebViewFragment -> {
                // Closing the web view puts the map icon back as the navigation icon before
                // popping.
                val drawable = ContextCompat.getDrawable(this, MAP_CTA_ICON)
                toolbar?.setNavigationIcon(drawable)
                navController.popBackStack()
            }
            else -> super.onBackPressed()
        }
    }

    /**
     * The layout is made visible and the action bar reattached only when toolBarLayout was hidden,
     * and the navigation icon is cleared then too. The title and up arrow are turned off on every
     * call.
     */
    private fun invalidateTitleToolbar() {
        toolbar?.apply {
            if (toolBarLayout!!.visibility != View.VISIBLE) {
                toolBarLayout!!.visibility = View.VISIBLE
                setSupportActionBar(this)
                navigationIcon = null
                supportActionBar?.show()
            }

            supportActionBar?.setDisplayShowTitleEnabled(false)
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
        }
    }

    /**
     * Does nothing when identity is disabled. Otherwise it records the page view and navigates to
     * the user module graph.
     */
    fun showUser() {
        if (!BaseApplication.getInstance().defaultsModuleConfig.isIdentityEnabled) return

        BaseApplication.getInstance().googleAnalytics.meBrandPageViewed()

        val directions =
            MultiVenueHomeFragmentDirections
                .actionMultiVenueHomeFragmentToUserModuleNavigation(false, true)
        navController.navigate(directions)
    }

    /**
     * Navigates first and then sets the title and reports the option. The strings come from the
     * passed activity's resources.
     */
    override fun showCarFinder(activity: AppCompatActivity) {
        navController.navigate(R.id.car_finder_fragment)

        val analyticsEvent = activity.getString(R.string.ga_carfinder)

        userOptionSelected(analyticsEvent, activity.getString(R.string.car_finder))
    }

    /**
     * Shows the title with a back arrow, then forwards the event to each analytics listener with a
     * fixed false and a null argument.
     */
    private fun userOptionSelected(analyticsEvent: String, toolbarTitle: String) {
        showTitle(toolbarTitle, true)
        analyticsListeners.forEach {
            it.userOptionSelected(analyticsEvent, false, null)
        }
    }

    /**
     * Dismisses a visible sign-in prompt, records the success in the user module view model, and
     * loads preference data in a coroutine.
     */
    override fun onLoginSuccess() {
        if (signInPromptDelegate != null) {
            if (signInPromptDelegate!!.isVisible) {
                signInPromptDelegate!!.dismissSignInPrompt(this)
            }
        }

        userModuleViewModel.signInSuccess()
        loadUserPreferencesCustomerData()
    }

    override fun onSignUpSuccess() {
        userModuleViewModel.signUpSuccess()
    }

    /**
     * Hides the custom title layout and puts the title into the support action bar with the back
     * icon and title bar colour.
     */
    override fun showTitle(title: String, showBack: Boolean) {
        toolBarLayout?.visibility = View.GONE
        showTitleWithColor(title, showBack, colorTitleBarBackground, BACK_ICON)
    }

    /**
     * The background colour is changed only when custom title bar colours are active. A colorRes
     * of 0 falls back to colorTitleBarBackground. The action bar is reinstalled, and yield
     * suspends the coroutine, so the title, back icon and logo change run after the current call
     * returns.
     */
    private fun showTitleWithColor(
        title: String,
        showBack: Boolean,
        colorRes: Int,
        icon: Int = BACK_ICON
    ) {

        toolbar?.apply {
            if (colorPrimary != colorTitleBarBackground) {
                if (colorRes == 0) {
                    setBackgroundColor(colorTitleBarBackground)
                } else {
                    setBackgroundColor(colorRes)
                }
            }
        }

        setSupportActionBar(toolbar)

        // The title is captured in a local before the coroutine runs, so the deferred block uses
        // the value given to this call.
        val newTitle = title

        lifecycleScope.launch {
            yield()
            supportActionBar?.apply {
                show()
                setDisplayShowTitleEnabled(true)
                this.title = newTitle
            }

            showBackButton(showBack, icon)
            toolbarLogo?.visibility = View.GONE
        }
    }

    /**
     * The navigation icon is always cleared first, so passing false leaves none. With true, the
     * given drawable is tinted with the title text colour using SRC_ATOP.
     */
    private fun showBackButton(showBack: Boolean, icon: Int) {
        toolbar?.apply {
            navigationIcon = null
            if (showBack) {
                val drawable = ContextCompat.getDrawable(this@MultiVenueHomeActivity, icon)
                drawable?.setColorFilter(colorTitleBarText, PorterDuff.Mode.SRC_ATOP)
                navigationIcon = drawable
            }
        }
    }

    /**
     * Only on the home fragment is the map icon set as the navigation icon and a click listener
     * installed.
     */
    private fun setupMapToolbarButton() {
        toolbar?.apply {
            val currentChildFragment = supportFragmentManager.findFragmentById(R.id.nav_host)
                ?.childFragmentManager?.fragments?.lastOrNull()

            if (currentChildFragment is MultiVenueHomeFragment) {
                navigationIcon = ContextCompat.getDrawable(this@MultiVenueHomeActivity, MAP_CTA_ICON)

                if (currentChildFragment.brandWebMap.showBrandWebMapIcon) {
                    val webView = WebView(this@MultiVenueHomeActivity)

                    webView.settings.apply {
                        javaScriptEnabled = true
                        loadWithOverviewMode = true
                        domStorageEnabled = true
                        allowFileAccess = true
                        useWideViewPort = true
                        builtInZoomControls = true
                    }

                    webView.loadUrl(currentChildFragment.brandWebMap.ctaUrl)
                }

                // The fragment is looked up again at click time because the destination may have
                // changed since setup. On home, the click opens the web map with a close icon and
                // shows the user action. Elsewhere it acts as back.
                setNavigationOnClickListener {
                    val currentFragment = supportFragmentManager.findFragmentById(R.id.nav_host)
                        ?.childFragmentManager?.fragments?.lastOrNull()

                    if (currentFragment is MultiVenueHomeFragment) {
                        showBackButton(true, CLOSE_ICON)
                        this@MultiVenueHomeActivity.menu?.findItem(R.id.action_user)?.isVisible = true

                        showComposeWebFragment(currentFragment.brandWebMap.ctaUrl, false)
                    } else {
                        onBackPressed()
                    }
                }
            }
        }
    }

    /**
     * Returns true only when the active network reports cellular or Wi-Fi transport. No active
     * network, missing capabilities or any other transport yields false.
     */
    fun isOnline(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val capabilities =
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)

        if (capabilities != null) {
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return true
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return true
            }
        }
        return false
    }

    /**
     * Skipped while the activity is finishing, so a prompt is not started on an activity that is
     * going away.
     */
    private suspend fun startSignInPrompt() {
        if (!isFinishing) {
            signInPromptDelegate?.start()
        }
    }

    private fun stopSignInPrompt() {
        signInPromptDelegate?.stop()
    }

    /**
     * The snackbar anchors on container, or else on the first child of the content view. Its
     * sign-in button restarts the sign-in prompt.
     */
    override suspend fun showOneTimeForceSignOutSnackBar() {
        val view = findViewById<View>(R.id.container)
            ?: findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0)

        view?.let {
            notifyUserSnackBar(
                this@MultiVenueHomeActivity,
                it,
                R.layout.notify_user_force_sign_out_snack_bar,
                confirmButtonId = R.id.force_sign_out_snackbar_sign_in_button,
                dismissButtonId = R.id.force_sign_out_snackbar_dismiss_button,
                confirmClicked = {
                    lifecycleScope.launch {
                        startSignInPrompt()
                    }
                }
            )
        }
    }

    /**
     * Each profile navigation target opens its string resource URL in a custom tab tinted with the
     * title bar background colour.
     */
    override fun navigateToMoneyCard() {
        displayChromeCustomTab(this@MultiVenueHomeActivity, getString(R.string.moneycard_cta_url), colorTitleBarBackground)
    }

    override fun navigateToFastPassDetails() {
        displayChromeCustomTab(this@MultiVenueHomeActivity, getString(R.string.fast_pass_cta_url), colorTitleBarBackground)
    }

    override fun navigateToViewTickets() {
        displayChromeCustomTab(this@MultiVenueHomeActivity, getString(R.string.view_tickets_profile_url), colorTitleBarBackground)
    }

    override fun navigateToColorVision() {
        displayChromeCustomTab(
            this@MultiVenueHomeActivity,
            getString(R.string.color_vision_url),
            colorTitleBarBackground
        )
    }

    override fun navigateToTermsAndConditions() {
        displayChromeCustomTab(
            this@MultiVenueHomeActivity,
            getString(R.string.profile_terms_and_conditions_url),
            colorTitleBarBackground
        )
    }

    override fun navigateToPrivacyPolicy() {
        displayChromeCustomTab(
            this@MultiVenueHomeActivity,
            getString(R.string.profile_privacy_policy_url),
            colorTitleBarBackground
        )
    }

    override fun navigateToBuyTickets() {
        displayChromeCustomTab(
            this@MultiVenueHomeActivity,
            getString(R.string.profile_buy_tickets_url),
            colorTitleBarBackground
        )
    }

    override fun navigateToSurvey() {
        displayChromeCustomTab(
            this@MultiVenueHomeActivity,
            getString(R.string.survey_cta_url),
            colorTitleBarBackground
        )
    }

    /**
     * All car finder callbacks send a category "Carfinder" event with no label. Only the action
     * text differs.
     */
    private fun sendCarFinderEvent(eventAction: String) {
        BaseApplication.getInstance().googleAnalytics.sendGAEvent(
            "Carfinder", eventAction, null
        )
    }

    override fun onSaveLocationClicked() {
        sendCarFinderEvent("Save Location")
    }

    override fun onChangeLocationClicked() {
        sendCarFinderEvent("Forget Saved Location")
    }

    override fun onLocationViewed() {
        sendCarFinderEvent("View Saved Location")
    }

    override fun onDirectionsClicked() {
        sendCarFinderEvent("Directions")
    }

    /**
     * Sign-in prompt analytics are handed to the application for registration rather than sent
     * from here.
     */
    override fun onSignInPrompt(analyticsEvent: AnalyticsEvent) {
        (application as BaseApplication).registerAnalyticsEvent(analyticsEvent)
    }

    /**
     * The listener list holds just the application's analytics object. userOptionSelected notifies
     * every entry.
     */
    private fun setupAnalytics() {
        val googleAnalytics = BaseApplication.getInstance().googleAnalytics
        analyticsListeners = ArrayList<AnalyticsListener>().apply {
            add(googleAnalytics)
        }
    }

    /**
     * The graph is reset to the multi-venue graph before navigating to the info list.
     * invalidateOptionsMenu then reruns onPrepareOptionsMenu for the new screen.
     */
    private fun showMultiVenueList() {
        val directions = MultiVenueHomeFragmentDirections
            .actionMultiVenueHomeFragmentToInfoListFragment()
        navController.setGraph(R.navigation.multi_venue_nav_graph)
        navController.navigate(directions)

        invalidateOptionsMenu()
    }

    /**
     * Picks between the venue splash and the venue home page, then finishes this activity in every
     * case. For example, for venue A with a takeover that applies to A, is enabled and active, and
     * onboarding not yet shown, the first selection shows the splash. The second selection loads
     * the home page, because the splash was recorded as displayed.
     */
    private fun onVenueSelected(cardInfo: CardInfo) {
        val venueId = cardInfo.venueId ?: ""
        val venueName = cardInfo.venueName ?: ""
        multiVenueHomeViewModel.setVenueSelected(venueId, venueName)
        val takeoverVenue = TakeoverRepository.getTakeOverToApply(venueId)
        if (takeoverVenue == venueId) {
            if (!takeOverViewModel.takeoverEnabledVenues.contains(venueId) ||
                !takeOverViewModel.isInTakeover(venueId) ||
                takeOverViewModel.wasOnboardingShown
            ) {
                loadVenueHomePage(cardInfo)
            } else {
                if (!takeOverViewModel.getWasVenueSplashDisplayed(venueId)) {
                    displayVenueSplash(cardInfo, venueId)
                } else {
                    loadVenueHomePage(cardInfo)
                }
            }
        } else {
            loadVenueHomePage(cardInfo)
        }
        finish()
    }

    /**
     * The splash is marked as displayed before SplashActivity starts, so the next selection of the
     * same venue goes straight to its home page.
     */
    private fun displayVenueSplash(cardInfo: CardInfo, venueId: String) {
        takeOverViewModel.setWasVenueSplashDisplayed(venueId)
        takeOverViewModel.setTakeoverSplashAnimation(venueId)
        startActivity(Intent(this, SplashActivity::class.java))
    }

    /**
     * The application opens the venue home page using the card's venue id and its wait times flag.
     */
    private fun loadVenueHomePage(cardInfo: CardInfo) {
        (application as BaseApplication).startVenueHomePage(
            this,
            cardInfo.venueId!!,
            cardInfo.isShowWaitTimes
        )
    }

    private fun onWebsiteSelected(url: String, withAuthentication: Boolean) {
        val formattedUrl = if (url.startsWith("http://") || url.startsWith("https://")) url else "https://$url"
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        showWebFragment(formattedUrl, withAuthentication)
        showLogo()
        BaseApplication.getInstance().googleAnalytics.websiteSelectedFromMultiVenueHome()
    }

    /**
     * Resets the toolbar to plain logo mode for the home screen and reports the screen view.
     */
    private fun onMultiVenueScreenDisplayed() {
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        showLogo()
        BaseApplication.getInstance().googleAnalytics.multiVenueBrandHomeScreenDisplayed()
    }

    private fun onLoggerSelected() {
        startActivity(LoggerActivity.newIntent(this, LoggerInteractorImpl()))
    }

    /**
     * Switches to the info list graph and reports the selection.
     */
    private fun onMoreInfoSelected() {
        showMultiVenueList()
        BaseApplication.getInstance().googleAnalytics.aboutVidantaSelectedFromMultiVenueHome()
    }

    /**
     * The info list keeps the logo but shows the up arrow, so the toolbar home button routes
     * through onBackPressed.
     */
    override fun onInfoListDisplayed() {
        showLogo()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    /**
     * Stores the selected module in the view model. "html" modules open as a web page, "json"
     * modules load a detail fragment, and any other type only logs analytics.
     */
    override fun onInfoItemSelected(brandInfo: Module) {
        multiVenueHomeViewModel.module = brandInfo
        if (brandInfo?.type == HTML) {
            loadInfoWebFragment(brandInfo)
        } else if (brandInfo?.type == JSON) {
            loadInfoDetailFragment(brandInfo)
        }
        BaseApplication.getInstance().googleAnalytics.infoOptionTappedFromAboutVidantaBrand(
            brandInfo?.label ?: ""
        )
    }

    /**
     * The module URL opens in a custom tab, not inside this activity.
     */
    private fun loadInfoWebFragment(brandInfo: Module) {
        val brandInfoUrl = brandInfo.url
        displayChromeCustomTab(this@MultiVenueHomeActivity, brandInfoUrl, colorTitleBarBackground)
    }

    private fun showWebFragment(formattedUrl: String, withAuthentication: Boolean) {
        val url = if (withAuthentication) formattedUrl +
            "?te2_in_app=true" +
            "&te2_session=" + BaseApplication.getInstance().authToken
        else formattedUrl
        displayChromeCustomTab(this@MultiVenueHomeActivity, url, colorTitleBarBackground)
    }

    /**
     * Builds the URL the same way as showWebFragment, logs it to analytics, and then navigates to
     * the in-app WebViewFragment on the UI thread.
     */
    private fun showComposeWebFragment(mapUrl: String, withAuthentication: Boolean) {
        val url = if (withAuthentication) mapUrl +
            "?te2_in_app=true" +
            "&te2_session=" + BaseApplication.getInstance().authToken
        else mapUrl

        BaseApplication.getInstance().googleAnalytics.webmapSelectedFromMultivenueHome(url)

        runOnUiThread {
            navController.navigate(
                MultiVenueHomeFragmentDirections.actionMultiVenueHomeFragmentToWebViewFragment(
                    url
                )
            )
        }
    }

    /**
     * The detail data arrives through a callback, so the fragment transaction runs on the UI
     * thread. It replaces nav_host's content directly through the fragment manager, outside the
     * NavController, and adds a named back stack entry. Errors are only logged.
     */
    private fun loadInfoDetailFragment(brandInfo: Module) {
        MultiVenueDataInteractor
            .getBrandInfoDetail(
                application,
                brandInfo,
                object : DataCallback<BrandInfo> {
                    override fun onData(data: BrandInfo) {
                        runOnUiThread {
                            supportFragmentManager
                                .beginTransaction()
                                .setCustomAnimations(
                                    R.anim.slide_in_left, R.anim.slide_out_right
                                )
                                .replace(
                                    R.id.nav_host,
                                    MultiVenueInfoDetailFragment.newInstance(data)
                                )
                                .addToBackStack(MultiVenueInfoDetailFragment::class.java.simpleName)
                                .commit()
                            showTitle(brandInfo.label.orEmpty())
                        }
                    }

                    override fun onError(throwable: Throwable) {
                        Timber.e(throwable, "Error loading brand info detail")
                    }
                }
            )
    }

    /**
     * Preference data loads in a coroutine tied to this activity's lifecycle, so it is cancelled
     * when the activity is destroyed.
     */
    private fun loadUserPreferencesCustomerData() {
        lifecycleScope.launch {
            UserModule.getInstance().loadUserPreferencesCustomerData()
        }
    }

    /**
     * Each redirect event builds a venue CardInfo with fixed id and name and routes it through
     * onVenueSelected, the same path as a tapped venue card.
     */
    private fun observeFastTrackViewModel(
        viewModel: FastTrackPluginViewModel,
        lifecycleOwner: LifecycleOwner,
        activity: AppCompatActivity
    ) {
        viewModel.redirectToMovieWorldLiveData.observe(
            lifecycleOwner,
            EventObserver<Unit> {
                val cardInfo = CardInfo()
                cardInfo.type = "venue"
                cardInfo.venueId = "VRTP_MW"
                cardInfo.venueName = "Cinema Park"
                onVenueSelected(cardInfo)
                activity.finish()
            }
        )

        viewModel.redirectToSeaWorldLiveData.observe(
            lifecycleOwner,
            EventObserver<Unit> {
                val cardInfo = CardInfo()
                cardInfo.type = "venue"
                cardInfo.venueId = "VRTP_SW"
                cardInfo.venueName = "Ocean Park"
                onVenueSelected(cardInfo)
                activity.finish()
            }
        )

        viewModel.redirectToWetNWildLiveData.observe(
            lifecycleOwner,
            EventObserver<Unit> {
                val cardInfo = CardInfo()
                cardInfo.type = "venue"
                cardInfo.venueId = "VRTP_WW"
                cardInfo.venueName = "Splash Park"
                onVenueSelected(cardInfo)
                activity.finish()
            }
        )
    }

    /**
     * Navigates to the photo screen, shows the app bar with the custom layout hidden, and titles
     * it by mode: take a photo when openCamera is true, camera roll otherwise, with a close icon.
     */
    private fun showTakePhotoOrChoosePhoto(openCamera: Boolean, addTicketsManualParam: PhotoRef) {
        navController.navigate(
            R.id.takePhotoFragment,
            TakePhotoFragmentArgs(openCamera, addTicketsManualParam).toBundle()
        )
        appBarLayout?.visibility = View.VISIBLE
        toolBarLayout?.visibility = View.GONE
        val title: String = if (openCamera) {
            getString(R.string.ticket_take_a_photo)
        } else {
            getString(R.string.ticket_camera_roll)
        }

        showTitleWithColor(title, true, colorTitleBarBackground, CLOSE_ICON)
    }

    /**
     * An empty barcode means manual entry. For example, "" gives a manual transaction, no scan
     * event and the manual title. "12345" sends the scan event and uses the scan title. The legacy
     * flag only chooses which destination receives the same arguments.
     */
    fun goToAddTicketManual(barCodeValue: String) {
        val isManualTransaction = barCodeValue.isEmpty()
        if (!isManualTransaction) {
            sendGAEvent(
                "Me - Add Ticket",
                "Scan Ticket Code",
                null
            )
        }

        if (BaseApplication.getInstance().defaultsModuleConfig.useLegacyAddTicket) {
            navController.navigate(
                R.id.addManualTicketFragmentLegacy,
                AddManualTicketFragmentLegacyArgs(
                    barCodeValue,
                    isManualTransaction
                ).toBundle()
            )
        } else {
            navController.navigate(
                R.id.addManualTicketFragment,
                AddManualTicketFragmentArgs(
                    barCodeValue,
                    isManualTransaction
                ).toBundle()
            )
        }

        if (isManualTransaction) {
            showTitleWithColor(
                getString(R.string.add_tickets_manual_title), true, colorTitleBarBackground, BACK_ICON
            )
        } else {
            showTitleWithColor(
                getString(R.string.scan_order_title), true, colorTitleBarBackground, BACK_ICON
            )
        }
    }

    /**
     * User module screens are shown through the lazy delegate, which navigates with this
     * activity's controller.
     */
    override fun showUserModuleScreen(screen: UserModuleScreen) {
        userModuleNavigationDelegate.showScreen(screen)
    }

    /**
     * The user module navigates with the same controller as this activity, so its screens share
     * nav_host's back stack.
     */
    override fun getUserNavHostFragment(): NavController {
        return navController
    }

    /**
     * Has no effect in this activity.
     */
    override fun showBottomNavigation(shouldShowBottomNavigation: Boolean) {
    }

    override fun resetUserModuleFragment() {
    }

    override fun showMessagesOnResume() {
    }

    /**
     * Intent extra keys and request codes must match between the intent builders, onCreate,
     * handleIfPushMessage and onRequestPermissionsResult.
     */
    companion object {
        const val MULTI_VENUE_INTENT_WL_URI = "MULTI_VENUE_INTENT_WL_URI"
        /**
         * The key's string value differs from the constant's name, so the extra must be read and
         * written through this constant.
         */
        const val MULTI_VENUE_INTENT_VENUE_ID = "MULTI_VENUE_INTENT_VENUE_ID_TAG"
        const val INTENT_EXTRA_MESSAGE_ID = "INTENT_EXTRA_MESSAGE_ID"
        const val BRAND_LOGO = "park_logo"

        private const val JSON = "json"
        private const val HTML = "html"

        private const val VENUE_ID = "venue_id"
        /**
         * The two request codes are distinct, so onRequestPermissionsResult can tell Bluetooth
         * results from notification results.
         */
        private const val PERMISSIONS_REQUEST_BLUETOOTH_CONNECT = 12
        private const val PERMISSIONS_REQUEST_POST_NOTIFICATION = 14

        // Every change is also reported to Crashlytics as a custom key
        private var multivenueActivityCount = 0
            set(value) {
                // The field is stored before the value is reported, so the Crashlytics key always
                // matches the stored count.
                field = value
                FirebaseCrashlytics.getInstance()
                    .setCustomKey("MultiVenueHomeActivityInstancesCount", value)
            }
        private val CLOSE_ICON = R.drawable.ic_close_24
        private val BACK_ICON = R.drawable.ic_arrow_back_24
        private val MAP_CTA_ICON = R.drawable.ic_map_cta

        /**
         * Builds a plain launch intent without venue extras. onCreate then skips the venue
         * handoff.
         */
        fun newIntent(context: Context) =
            Intent(context, MultiVenueHomeActivity::class.java)

        /**
         * Sets both extras that onCreate needs before it opens NavigationActivity for the given
         * venue.
         */
        fun newIntentToLaunchVenue(context: Context, uri: String, venueId: String): Intent {
            val intent = Intent(context, MultiVenueHomeActivity::class.java)
            intent.putExtra(MULTI_VENUE_INTENT_WL_URI, uri)
            intent.putExtra(MULTI_VENUE_INTENT_VENUE_ID, venueId)

            return intent
        }
    }

    /**
     * Looks up a drawable named park_logo by name in the application's package and falls back to
     * R.drawable.park_logo when the lookup returns 0. A non-empty URL is loaded with Glide, using
     * that drawable as the error image. An empty string sets the drawable directly.
     */
    private val brandLogoObserver = Observer<String> {
        val context = BaseApplication.getInstance() as Context

        val resourceId = resources.getIdentifier(
            BRAND_LOGO,
            "drawable",
            BaseApplication.getInstance().packageName
        )
        val placeholderDrawable =
            ContextCompat.getDrawable(
                context,
                if (resourceId != 0) resourceId else R.drawable.park_logo
            )

        if (it.isNotEmpty()) {
            Glide.with(this@MultiVenueHomeActivity)
                .load(it)
                .fitCenter()
                .error(placeholderDrawable)
                .into(toolbarLogo!!)
        } else {
            toolbarLogo?.setImageDrawable(placeholderDrawable)
        }
    }
}
