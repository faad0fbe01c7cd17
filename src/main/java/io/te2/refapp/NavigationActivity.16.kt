package io.te2.refapp

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.solleto.home.model.HomeWebViewDetails
import com.solleto.home.model.StandardHomeWebcamData
import com.solleto.home.view.LiftsTrailsComposeFragment
import com.renvodex.android.te2.messages.MessagesDetailFragment
import com.renvodex.android.te2.user.navigation.UserNavHostFragmentHolder
import com.renvodex.te2.core.MessageHolder
import com.renvodex.te2.core.analytics.AlertAlertType
import com.renvodex.te2.core.analytics.CancelAlertInteraction
import com.renvodex.te2.core.analytics.CoreAnalytics
import com.renvodex.te2.core.analytics.CoreAnalyticsEventFactory
import com.renvodex.te2.core.carfinder.CarFinderListener
import com.renvodex.te2.core.deeplinking.DeepLinkFactory
import com.renvodex.te2.core.model.Message
import com.renvodex.te2.core.model.Option
import com.renvodex.te2.core.model.Tag
import com.renvodex.te2.core.tickets.entity.PhotoRef

import io.te2.defaults.BaseApplication
import io.te2.defaults.BaseNavigationActivity
import io.te2.defaults.multivenue.MultiVenueDataInteractor
import io.te2.qsmart.FastTrackPluginViewModel
import io.te2.qsmart.FastTrackRepository
import io.te2.qsmart.viewModel.VirtualQueueManagementViewModel
import io.te2.qsmart.viewModel.VqCheckoutViewModel
import io.te2.refapp.home.AppWebcamManager
import io.te2.refapp.home.EmergencySkiPatrolFragment
import io.te2.refapp.remoteConfig.RemoteConfigRepository
import io.te2.refapp.user.AppDranoRenManager
import io.te2.tickets.ticketDetails.TakePhotoFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistory
import te2.io.commerce.util.ContentUtil

/**
 * Main / top level container activity, responsible for handling the top navigation flow.
 */
class NavigationActivity : BaseNavigationActivity(), NavigationListener, CarFinderListener,
    CoroutineScope, AppDranoRenManager.DranoRenModuleAppRepositoryBridge,
    UserNavHostFragmentHolder {

    private var orderHistory: OrderHistory? = null

    private fun openChatWindow() {
        // Signed-out users get the sign-in prompt instead of the chat.
        if (!BaseApplication.instance.authManager.isUserSignedIn()) {
            launch {
                signInPromptDelegate.restart(
                    subtitle = getString(R.string.te2_user_pre_sign_in_chat_subtitle))
            }
        } else {
            // The resource name is built from the selected venue id with hyphens turned into
            // underscores, because resource names can't hold hyphens; venue "abc-1" looks up
            // string "home_chat_url_abc_1".
            val urlId = resources.getIdentifier("home_chat_url_" + BaseApplication.instance.selectedVenueId?.replace("-", "_"),
                "string", BaseApplication.instance.packageName)
            showCustomTab(resources.getString(urlId))
        }
    }

    /**
     * Handles a tag's nav link that isn't an in-app navigation: fast track marketing links
     * (VRTP flavor only) or web views.
     */
    private fun supportNonAppNavLink(tag: Tag, containerViewId: Int, supportFragmentManager: FragmentManager) {
        tag.action?.run {
            // Without options there is no URL to act on, so the whole action is skipped.
            options ?: return@run
            val url = options?.get(Option.URL.value)
            // Stays true unless the URL was handed to fast track marketing, so a "webview" link is
            // never also opened in a custom tab.
            var requiresForegroundProcessing = true
            // Only the VRTP flavor checks for fast track marketing deep links.
            if (FlavorManager.isTargetFlavor(FlavorManager.Flavor.VRTP) && url != null) {
                if (DeepLinkFactory.createDeepLinkFromUrlString(url) is DeepLinkFactory.DeepLink.FastTrackMarketing) {
                    requiresForegroundProcessing = false
                    navigateToFastTrackMarketing(containerViewId, url, supportFragmentManager)
                }
            }

            if (module == "webview" && requiresForegroundProcessing)
                // The URL first goes through checkAndCreatePdfUrl; if that yields null, no tab is
                // opened.
                url?.let { ContentUtil.checkAndCreatePdfUrl(it) }?.let { showCustomTab(it) }
        }
    }

    private fun showTakePhotoOrChoosePhoto(
        isTakePhoto: Boolean,
        photoRef: PhotoRef
    ) {
        val fragment = TakePhotoFragment.newInstance(isTakePhoto, photoRef).apply {
            // The observer runs on every ON_START and ON_RESUME of the fragment, not just the
            // first, so the toolbar is set again each time it comes back into view.
            lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_START) {
                    // change title and enable up navigation
                    if (toolbarLogo != null) {
                        toolbarLogo?.visibility = View.GONE
                    }
                    if (isTakePhoto) {
                        showTitleWithColor(
                            getString(R.string.ticket_take_a_photo), true, colorTitleBarBackground
                        )
                    } else {
                        showTitleWithColor(
                            getString(R.string.ticket_camera_roll), true, colorTitleBarBackground
                        )
                    }
                    // The title and up navigation changed, so the options menu is rebuilt.
                    invalidateOptionsMenu()
                }
                if (event == Lifecycle.Event.ON_RESUME) {
                    bottomNavigationView?.visibility = View.GONE
                }
            })
        }
        supportFragmentManager.let {
            // setCustomAnimations takes enter, exit, popEnter and popExit; the photo screen slides
            // up on entry and down when popped, with 0 meaning no animation.
            it.beginTransaction()
                .addToBackStack(TakePhotoFragment::class.java.name)
                .setCustomAnimations(
                    io.te2.tickets.R.anim.slide_in_up, 0, 0,
                    io.te2.tickets.R.anim.slide_out_down
                ).replace(R.id.container, fragment).commit()
        }
    }

    private fun openWebcamList(webCamData: StandardHomeWebcamData? = null) {
        AppWebcamManager.launchWebcamActivity(this, webCamData)
    }

    override fun handleUri(appUri: Uri?, extras: Bundle?) {
        Log.v(TAG, "handleIntent: uri = $appUri")
        navigationActivityViewModel.handleUri(
            this,
            appUri,
            extras,
            selectedVenueId,
            onShowHome = {
                showHome(false)
            },
            performMagicLink = { groupGuid ->
                showLiveMapAndTracking(startTracking = false, fromDeepLink = true, groupGuid)
            },
            attemptJoinLeaderboard = { leaderboardGuid ->
                if (!attemptJoinLeaderboard(this, leaderboardGuid)) {
                    // Shown only when joining the leaderboard fails; analytics are logged when the
                    // user taps OK.
                    val builder = AlertDialog.Builder(this)
                    builder.setTitle(R.string.title_error)
                        .setMessage(R.string.error_leaderboard_please_log_in)
                        .setNegativeButton(R.string.ok) { _, _ ->
                            CoreAnalytics.log(
                                CoreAnalyticsEventFactory.alertPresented(
                                    AlertAlertType,
                                    CancelAlertInteraction
                                )
                            )
                        }.show()
                }
            },
            showMapsAndSearch = { showMaps(poiId = it, showListView = false, targetCategory = null) },
            ::openWebcamList,
            ::openHomeWebView,
            { message ->
                val venueId = message.venueId
                // A message without a venue id keeps the current venue selection.
                if (venueId != null) {
                    if (venueId != selectedVenueId) {
                        venueHasChanged = true
                    }
                    // The activity and the application copies of the selected venue are set
                    // together so they stay in step.
                    selectedVenueId = venueId
                    BaseApplication.instance.selectedVenueId = venueId
                }

                // The toolbar venue name is refreshed only for multi-venue apps with the toolbar
                // flag on.
                if (BaseApplication.instance.isMultiVenue
                    && BaseApplication.instance.defaultsModuleConfig.showVenueNameInToolbar
                ) {
                    venueTitleText?.text = MultiVenueDataInteractor.getVenueName(BaseApplication.instance, message.venueId)
                }

                onMessageSelected(message)
            },
            { showDialog(this, it) },
            foodAndBev = NavigationActivityViewModel.FoodAndBevHandlers(
                launchFoodAndBevDetail = {
                    orderHistory?.let { launchFoodAndBevActivity(it) }
                },
                launchFoodAndBevLandding = { showCustomTab(it) }),
            vqHandlers = NavigationActivityViewModel.VqHandlers(
                checkVqApplicability = { authId ->
                    vqCheckoutViewModel?.authId = authId
                    startVQCheckoutFragment()
                },
                manageQuickAppointmentFinish = ::manageQuickAppointmentFinish,
                manageVqReservation = { navigationActivityViewModel.showVirtualQueueManagementFromNotification(it.messageId, it.poiId) }
            ))
    }

    private fun handleIfPushMessage() {
        // The reservation and message extras are checked separately, so one intent can trigger
        // both screens.
        if (this.intent.extras != null) {
            this.intent.extras?.getString(INTENT_EXTRA_RESERVATION_ID)?.let { reservationId ->
                val poiId = intent.extras?.getString("INTENT_EXTRA_POI_ID")
                navigationActivityViewModel.showVirtualQueueManagementFromNotification(
                    poiId ?: "",
                    reservationId
                )
            }
        }
        if (this.intent.extras != null) {
            val intentExtraMessage =
                this.intent.extras?.getParcelable<Message>(INTENT_EXTRA_MESSAGE_ID)
            if (intentExtraMessage != null) {
                // A message venue id that differs from selectedVenueId, including a null one,
                // marks the venue as changed, but the selection itself is left as is here.
                if (intentExtraMessage.venueId != selectedVenueId) {
                    venueHasChanged = true
                }

                // The message is stored in MessageHolder before its detail screen opens.
                MessageHolder.setMessage(intentExtraMessage)
                onMessageSelected(intentExtraMessage)
            }
        }
    }

    /**
     * A message with no type is logged with an empty type name.
     */
    override fun onMessageSelected(message: Message) {
        // Log analytics
     CoreAnalytics.log(
            CoreAnalyticsEventFactory.pushNotificationOpen(
                message.messageType?.name ?: ""
            )
        )
        val container = R.id.container
        // Each selected message pushes a new detail fragment, so back returns to the previous
        // screen.
        supportFragmentManager.beginTransaction().apply {
            addToBackStack(MessagesDetailFragment::class.java.name)
            replace(
                container, MessagesDetailFragment.newInstance(message)
            )
            commit()
        }
    }

    override fun openLiftsTrailsFragment(
        listOfTabs: List<String>,
        currentItem: LiftsTrailsComposeFragment.LiftOrTrail
    ) {
        // Lift and trail settings come from remote config at the moment the screen opens.
        val fragment = LiftsTrailsComposeFragment.newInstance(
            listOfTabs = listOfTabs,
            currentItem = currentItem,
            showSNOAAWaitTimes = RemoteConfigRepository.showSNOAAWaitTimes,
            venueId = BaseApplication.instance.currentVenueId,
            timeToSendReqs = RemoteConfigRepository.liftsTrailsCacheAge
        )
        // With the two-argument setCustomAnimations, only enter and exit are animated; popping
        // back has no custom animation.
        supportFragmentManager.beginTransaction()
            .addToBackStack(fragment.javaClass.simpleName)
            .setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_right
            )
            .replace(R.id.container, fragment, fragment.javaClass.simpleName).commit()
        // The title enables up navigation, and the messages action is hidden while this screen
        // shows.
        toolbarDelegate?.showTitle(getString(R.string.home_lift_trails_title), true)
        setShowMessagesAction(false)
    }

    private fun openEmergencySkiPatrolFragment() {
        val fragment = EmergencySkiPatrolFragment.newInstance()
        supportFragmentManager.beginTransaction()
            .addToBackStack(fragment.javaClass.simpleName)
            .setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_right
            )
            .replace(R.id.container, fragment, fragment.javaClass.simpleName).commit()

        // Venue ids containing "ALT" get the plain patrol title; all others get the ski patrol
        // title.
        toolbarDelegate?.showTitle(
            if (BaseApplication.instance.currentVenueId.contains(
                    "ALT"
                )
            ) getString(R.string.patrol)
            else getString(R.string.ski_patrol), true, true
        )
    }

    private fun openHomeWebView(homeWebViewDetails: HomeWebViewDetails) {
        hideAppToolbarInActivity()
        bottomNavigationView?.visibility = View.GONE
        // A titleResource of 0 means no title, since 0 is never a valid resource id.
        val title = if (homeWebViewDetails.titleResource == 0) "" else resources.getString(
            homeWebViewDetails.titleResource
        )
        BaseApplication.instance.apply {
            // The token and location are read before the coroutine starts, so the page gets the
            // values current when it was opened.
            val authToken = authToken
            val location = trackerModule?.locationLiveData?.value
            lifecycleScope.launch {
                loadHomeWebView(
                    authToken = authToken,
                    baseApplication = this@apply,
                    url = homeWebViewDetails.url,
                    envKey = "{{env}}",
                    prodValue = "release",
                    qa2Value = "qa",
                    stagingValue = "stage",
                    jwtKey = "{{jwt}}",
                    latKey = "{{lat}}",
                    location = location,
                    noLocationPermission = "none",
                    longKey = "{{long}}",
                    title = title,
                    activity = this@NavigationActivity
                )
            }
        }
    }

    private fun openParkingAvailabilityPage() {
        AppDranoRenManager.displayParkingAvailabilityPage(this)
    }

    override fun initializeFastTrackPluginViewModel() {
        // Runs only when fast track is enabled remotely and at least one venue supports it;
        // otherwise the view models stay unset, which is why later uses go through safe calls.
        if (RemoteConfigRepository.isFastTrackEnabled && RefApplication.instance.defaultsModuleConfig.supportsFastTrackVenues.isNotEmpty()) {
            // View models are scoped to this activity, so fragments asking through the activity
            // share the same instances.
            val viewModelProvider = ViewModelProvider(this)
            fastTrackPluginViewModel = viewModelProvider.get(FastTrackPluginViewModel::class.java)
            virtualQueueManagementViewModel =
                viewModelProvider.get(VirtualQueueManagementViewModel::class.java)
            vqCheckoutViewModel = viewModelProvider[VqCheckoutViewModel::class.java]
            FastTrackRepository.setBrandLevelPlugin(false)
            mHomeVenueViewModel.getQSmartAllPois()
        }
    }

    companion object {
        private val TAG = NavigationActivity::class.java.simpleName

        @JvmStatic
        fun createIntent(context: Context, appUri: Uri?, isOnboardingComplete: Boolean): Intent {
            val intent = Intent(context, NavigationActivity::class.java)
            intent.data = appUri
            intent.putExtra("VALUE_REMOVE_ONBOARDING", isOnboardingComplete)
            return intent
        }

        @JvmStatic
        fun createIntent(
            context: Context,
            destination: String,
            link: String?, isOnboardingComplete: Boolean
        ): Intent {
            // A null link gives an intent with no data that still carries the destination extra.
            return NavigationActivity.createIntent(
                context,
                link?.asUri(),
                isOnboardingComplete
            ).apply {
                putExtra("VALUE_DESTINATION", destination)
            }
        }

        private const val VALUE_DESTINATION = "VALUE_DESTINATION"
        private const val VALUE_REMOVE_ONBOARDING = "VALUE_REMOVE_ONBOARDING"
        const val INTENT_EXTRA_MESSAGE_ID = "INTENT_EXTRA_MESSAGE_ID"
        private const val INTENT_EXTRA_RESERVATION_ID = "INTENT_EXTRA_RESERVATION_ID"
        private const val COOKIE = "myRnRCookie"
    }
}
