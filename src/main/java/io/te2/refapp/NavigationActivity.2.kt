package io.te2.refapp

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.FirebasePerformance
import com.renvodex.android.te2.events.events2.ChooseLocationActivity
import com.renvodex.android.te2.messages.MessagesBadgeUpdater
import com.renvodex.android.te2.messages.MessagesModule
import com.renvodex.android.te2.user.UserModule
import com.renvodex.android.te2.user.navigation.UserNavHostFragmentHolder
import com.renvodex.te2.core.analytics.CoreAnalytics
import com.renvodex.te2.core.analytics.CoreAnalyticsEventFactory
import com.renvodex.te2.core.analytics.ErrorAlertType
import com.renvodex.te2.core.carfinder.CarFinderListener
import com.renvodex.te2.core.extensions.ifNotExpectedRecordException
import com.renvodex.te2.core.livedata.EventObserver
import com.renvodex.te2.core.util.BottomNavigationViewHelper
import io.te2.defaults.BaseApplication
import io.te2.defaults.BaseNavigationActivity
import io.te2.defaults.R as BaseR
import io.te2.defaults.notifications.NotificationBar
import io.te2.defaults.util.BottomNavigationBadgeView
import io.te2.refapp.connectivity.ConnectivityViewModel
import io.te2.refapp.forceUpgrade.ForceUpgradeFragment
import io.te2.refapp.multivenue.MultiVenueHomeActivity
import io.te2.refapp.permissions.BackgroundLocationPermissionsNotificationSnackBar
import io.te2.refapp.remoteConfig.RemoteConfigRepository
import io.te2.refapp.user.AppDranoRenManager
import io.te2.tickets.TicketsViewModel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import te2.io.commerce.CommerceAnalytics
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistoryFragment
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistoryPluginViewModel
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistoryViewModel
import te2.io.userpreferences.edit_answers.EditPreferenceFragment
import timber.log.Timber

class NavigationActivity : BaseNavigationActivity(), NavigationListener,
        CarFinderListener, CoroutineScope, AppDranoRenManager.DranoRenModuleAppRepositoryBridge, UserNavHostFragmentHolder {

    var toolbarDelegate: BaseNavigationActivity.ToolBarDelegate? = null

    private var connectivityViewModel: ConnectivityViewModel? = null

    private var floatingChatIcon: ImageView? = null

    var snackNotificationBar: SnackNotificationBar? = null
    private var notificationSnackBar: NotificationBar? = null

    private var mTicketsViewModel: TicketsViewModel? = null

    private var transientBottomSnackBar: Snackbar? = null

    private var showAddTicketSnackBar: String? = null

    private val questionsAreMissingAnAnswerObserver: EventObserver<Boolean>

    override fun onCreate(savedInstanceState: Bundle?) {
        val navActivityTrace = FirebasePerformance.startTrace("NavActivityOnCreateTrace")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_navigation)
        toolbarLogo = findViewById(R.id.toolbar_logo)
        toolbarInfoLayout = findViewById(R.id.toolbar_info_layout)
        venueTitleText = findViewById<View>(R.id.venue_title_text) as TextView
        appBarLayout = findViewById(R.id.appBarLayout)
        bottomNavigationView = findViewById(R.id.bottom_navigation)
        messagesBadgeUpdater = MessagesBadgeUpdater(this@NavigationActivity, messagesDataProvider, R.drawable.ic_notification_24)
        messagesDataProvider = BaseApplication.instance.messagesDataProvider
        toolbar = findViewById(R.id.toolbar)
        floatingChatIcon = findViewById(R.id.floating_chat_icon)
        // Remote config decides whether the floating chat icon is shown at all.
        if (RemoteConfigRepository.showHomeChatIcon) {
            floatingChatIcon?.setOnClickListener { openChatWindow() }
        } else {
            floatingChatIcon?.visibility = View.GONE
        }

        setupAnalytics()
        setupBottomBarUi()
        // Clearing first keeps items from being added twice, so the menu holds only the inflated
        // items plus the optional Info item.
        bottomNavigationView?.menu?.clear()
        bottomNavigationView?.inflateMenu(R.menu.navigation_bottom_bar)

        if (!RemoteConfigRepository.isInfoInsideProfile) {
            bottomNavigationView?.menu?.add(0, R.id.action_nav_info, 0, R.string.info)
                    ?.setIcon(R.drawable.ic_info)
        }

        // The listener is attached only after the menu is final.
        bottomNavigationView?.setOnNavigationItemSelectedListener(this)
        takeoverViewModel?.takeOverThemeNavigationIconLiveData?.observe(this, takeOverNavigationIconsObserver)

        takeoverViewModel?.takeOverThemeDefinitionLiveData?.observe(this, takeoverThemeDefinitionObserver)

        BottomNavigationViewHelper.disableShiftMode(bottomNavigationView)

        (application as BaseApplication).navigationListener = this
        (application as RefApplication).infoNavigationListener = navigationActivityViewModel.infoNavigationListener

        signInViewModel.showLoadingLiveData.observe(this, signedInLoadingObserver)

        signInViewModel.signInSuccessLiveData.observe(this, signedInObserver)

        baseNavigationActivityViewModel?.checkForceUpgrade(RemoteConfigRepository.forceUpgradeMinimumVersion, "1.250.0",
            RemoteConfigRepository.isForceUpgradeDismissible)
        baseNavigationActivityViewModel?.forceUpgradeLiveData?.observe(this, EventObserver {
            showForceUpgradeFragment()
        })

        // The first callback keeps the snackbar being shown; the second resets the add-ticket text
        // to empty and drops the reference.
        snackNotificationBar = SnackNotificationBar({ transientBottomSnackBar = it }, {
            showAddTicketSnackBar = ""
            transientBottomSnackBar = null
        })

        notificationSnackBar = NotificationBar()

        initReviews()
        toolbarDelegate = ToolBarDelegateImpl(
                this,
                appBarLayout,
                toolbar,
                toolbarInfoLayout,
                bottomNavigationView,
                toolbarLogo,
                toolbarInfoLayout,
                venueTitleText,
                toolbarLogo,
                colorPrimary,
                colorTitleBarBackground,
                colorTitleBarText,
                colorTitleBarIconTint
        )

        setupMessagesModule()

        setupModules()
        setupVenueTitle(selectedMenuItemId)
        // Enable the venue title showing venue name if both flags are enabled
        if (venueTitleText != null && BaseApplication.instance.isMultiVenue && BaseApplication.instance.defaultsModuleConfig.showVenueNameInToolbar) {
            venueTitleText?.visibility = View.VISIBLE
            venueTitleText?.text = BaseApplication.instance.mSelectedVenueName

            // Text and logo are tinted only when the title bar has its own colour separate from
            // the primary colour.
            if (colorPrimary != colorTitleBarBackground) {
                venueTitleText?.setTextColor(colorTitleBarIconTint)
                toolbarLogo?.setColorFilter(colorTitleBarIconTint)
            }
        }
        // The status bar follows the title bar only when that colour differs from the primary
        // colour.
        if (colorTitleBarBackground != colorPrimary)
            window?.statusBarColor = colorTitleBarBackground

        if (BaseApplication.instance.defaultsModuleConfig.showDarkStatusBarIcons) {
            // The light-status-bar flag draws dark icons; assigning it replaces any other UI
            // visibility flags on the decor view.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        // Home is shown only on first creation; after recreation the fragment manager restores the
        // previous screen.
        if (savedInstanceState == null) {
            showHome(false)
        }

        if (RemoteConfigRepository.isTicketingEnabled) {
            //Tickets Module
            mTicketsViewModel = ViewModelProvider(this).get(TicketsViewModel::class.java)
        }

        //Set Up View Model Observers
        setUpViewModelObservers()


        //set connectivity observer
        val model = ViewModelProvider(this).get(ConnectivityViewModel::class.java)
        // The connectivity view model is observed before it is kept in the field.
        observeConnectivityViewModel(model, this@NavigationActivity)
        connectivityViewModel = model

        lifecycleScope.launch {
        }

        events2ViewModel.showPoiWalkingPoiPickerLiveData.observe(this) { request ->
            request?.getContentIfNotHandled()?.let { data ->
                ChooseLocationActivity.startForResult(this@NavigationActivity, data)
            }
        }

        userPreferencesPluginViewModel.showPreferencesSnackBarLiveData.observe(this, questionsAreMissingAnAnswerObserver)
        userPreferencesPluginViewModel.launchEditPreferenceFragmentLiveData.observe(this, EventObserver { question ->
            val fragmentManager = supportFragmentManager
            val ft = fragmentManager.beginTransaction()
            // Added to the back stack so Back returns to the previous screen.
            ft.addToBackStack(EditPreferenceFragment::class.java.simpleName)
            // Animations must be set before replace() to apply to it: slide in on enter, slide out
            // only when popped.
            ft.setCustomAnimations(io.te2.tickets.R.anim.slide_in_up, 0, 0, io.te2.tickets.R.anim.slide_out_down)
            ft.replace(BaseR.id.container, EditPreferenceFragment.newInstance(question,
                selectedVenueId))
            ft.commit()

            setupVenueTitle(7)
        })

        userPreferencesPluginViewModel.errorOnPostPreferencesOccurredLiveData.observe(this, { request ->
            if (request?.getContentIfNotHandled() == true) {
                AlertDialog.Builder(this@NavigationActivity, te2.io.userpreferences.R.style.Base_ThemeOverlay_AppCompat_Dialog_Alert)
                        .setMessage(getString(R.string.post_preferences_error))
                        .setPositiveButton(android.R.string.ok) { dialog, _ ->
                            userPreferencesPluginViewModel.errorOnPostPreferencesDismissed()
                            dialog.dismiss()
                        }
                        .create().show()
                CoreAnalytics.log(CoreAnalyticsEventFactory.errorAlertPresented(
                        alertType = ErrorAlertType,
                        description = getString(R.string.post_preferences_error)))
            }
        })

        userPreferencesPluginViewModel.notifyDataSetPluginChangedLiveData.observe(this, EventObserver {
            val module = BaseApplication.instance.userModule
            module?.notifyDataSetPluginPreferencesChanged()
        })

        userPreferencesPluginViewModel.showNotificationBadgeLiveData.observe(this, EventObserver {
            if (it) {
                bottomNavigationView?.apply {
                    BottomNavigationBadgeView.showBadge(this, this@NavigationActivity, this@NavigationActivity.resources)
                }
            } else {
                bottomNavigationView?.apply {
                    BottomNavigationBadgeView.removeBadge(this, 3)
                }
            }

        })

        // Scoped to this activity, so repeated lookups here return the same instance.
        ViewModelProvider(this).get(OrderHistoryPluginViewModel::class.java).apply navOrderHistory@ {
            seeAllOrdersHistoryLiveData.observe(this@NavigationActivity, EventObserver {
                supportFragmentManager.beginTransaction().run {
                    addToBackStack("OrderHistoryFragment")
                    // Set before replace(), giving slide animations both on push and on pop.
                    setCustomAnimations(
                            BaseR.anim.slide_in_right,
                            BaseR.anim.slide_out_left,
                            BaseR.anim.slide_in_left,
                            BaseR.anim.slide_out_right)

                    replace(
                            BaseR.id.container, OrderHistoryFragment.newInstance())

                    commit()

                    toolbarInfoLayout?.visibility = View.VISIBLE
                    setupVenueTitle(7)
                    toolbarDelegate?.showTitle(getString(R.string.order_history), true)

                    CommerceAnalytics.reportOrderHistorySeeAllOrders()
                }
            })

            orderHistoryCompletedClickedLiveData.observe(this@NavigationActivity, EventObserver {
                showOrderHistoryCompletedDetailFragment(it)
                CommerceAnalytics.reportOrderHistoryCompletedOrderViewed()
            })

            orderHistoryPendingClickedLiveData.observe(this@NavigationActivity, EventObserver {
                launchFoodAndBevActivity(it)
            })
        }

        // This view model reports the same completed and pending clicks, so they are handled
        // exactly as above.
        ViewModelProvider(this).get(OrderHistoryViewModel::class.java).apply navOrderHistoryViewModel@ {
            orderHistoryCompletedClickedLiveData.observe(this@NavigationActivity, EventObserver {
                showOrderHistoryCompletedDetailFragment(it)
                CommerceAnalytics.reportOrderHistoryCompletedOrderViewed()
            })

            orderHistoryPendingClickedLiveData.observe(this@NavigationActivity, EventObserver {
                launchFoodAndBevActivity(it)
            })

        }

        //Handle Intent / Push Notifications
        handleIfPushMessage()

        // Runs only on first creation; launchWhenResumed waits until the activity is resumed and
        // suspends while it is paused.
        if (savedInstanceState == null) {
            lifecycle.coroutineScope.launchWhenResumed {
                UserModule.instance.ensureUserAccountIsComplete(this@NavigationActivity)
            }
        }

        virtualQueueManagementViewModel?.vqAddOnUpgradeSelectedLiveData?.observe(this@NavigationActivity, EventObserver {
            vqCheckoutViewModel?.let { vm ->
                vm.addOnToBuy = it
            }
            startVQCheckoutFragment()
        })

        vqCheckoutViewModel?.completePurchaseClickedLiveData?.observe(this@NavigationActivity, EventObserver {
            // The checkout screen is popped synchronously so the completed screen replaces it
            // instead of stacking on top.
            supportFragmentManager.popBackStackImmediate()
            startVQPurchaseCompletedFragment()
        })

        // The add-card request is received but not acted on here
        vqCheckoutViewModel?.addAPurchaseCardClickedLiveData?.observe(this@NavigationActivity, EventObserver { _ ->
        })

        if (FlavorManager.isTargetClient(FlavorManager.Client.CEDARFAIR)) {
            // This launch runs in the activity's own CoroutineScope, not lifecycleScope.
            launch {
                try {
                    setUpCedarFairPluginModules()
                } catch (e: Exception) {
                    Timber.e("setUpCedarFairPluginModules", e)
                    // On the JVM the coroutine cancellation exception is this java.util.concurrent
                    // type, so a cancelled job is logged but not sent to Crashlytics.
                    if (e is CancellationException) return@launch
                    FirebaseCrashlytics.getInstance().ifNotExpectedRecordException(e, "NavigationActivity")
                }
            }
        }

        // Background location permissions notification banner
        lifecycleScope.launchWhenResumed {
            // The fragment is looked up once the activity is resumed, so the check sees the
            // fragment actually on screen, such as a force-upgrade screen shown during creation.
            val mainFragmentInFrame = supportFragmentManager.findFragmentById(BaseR.id.container)

            // Background location is a separate permission from Android 10 (Q) onwards; on earlier
            // versions there is nothing extra to ask for, so the banner is skipped.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return@launchWhenResumed

            val shouldShowBackgroundLocationPermissionsPrompt = MessagesModule.shouldShowBackgroundLocationPermissionsPrompt(this@NavigationActivity)
            // The banner is never placed over the force-upgrade screen, even when the prompt is
            // due.
            if(shouldShowBackgroundLocationPermissionsPrompt && mainFragmentInFrame !is ForceUpgradeFragment) {
                BackgroundLocationPermissionsNotificationSnackBar.showIncompletePreferencesNotification(this@NavigationActivity,
                    findViewById(BaseR.id.container), {
                    MessagesModule.backgroundLocationPermissionsPromptDismissed(this@NavigationActivity)
                }, {
                    // Both the dismiss and the accept paths record the prompt as dismissed, so
                    // accepting counts as an answer as well.
                    requestBackgroundLocationPermission()
                    MessagesModule.backgroundLocationPermissionsPromptDismissed(this@NavigationActivity)
                })
            }
        }

        val passedIntent = intent
        // The deep link arrives as a URI string and is handled before the general intent handling
        // below.
        if (passedIntent.getStringExtra("NAVIGATION_ACT_INTENT_DRANOREN_DEEP_LINK_INTENT") != null) {
            val uri = Uri.parse(
                passedIntent.getStringExtra("NAVIGATION_ACT_INTENT_DRANOREN_DEEP_LINK_INTENT")
            )

            handleUri(uri, null)
        }
        passedIntent?.let { handleIntent(it) }


        // Set up the wear lynx manager
        if ((application as RefApplication).isMultiVenue) {
            // The tracking notification action opens the multi-venue home when the app is
            // multi-venue, otherwise this activity.
            AppDranoRenManager.trackingNotificationActionClass = MultiVenueHomeActivity::class.java
        } else {
            AppDranoRenManager.trackingNotificationActionClass = NavigationActivity::class.java
        }
        // This activity serves as the data bridge for the wear manager.
        AppDranoRenManager.dataRetriever = this

        navigationActivityViewModel.venueId = selectedVenueId
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
            }
        }

        navActivityTrace.stop()
    }
}
