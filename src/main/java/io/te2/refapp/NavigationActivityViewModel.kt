/*
 * Turns an incoming notification or deep-link Uri into calls on navigation callbacks supplied by
 * the activity, and publishes one-shot UI requests as Event values in StateFlows, plus the park
 * logo URL in a LiveData. handleUri tries its checks in a fixed order: the close action, a food
 * and beverage store URL, the payment scheme, and then any path with at least two segments. That
 * last case is either routed by its first segment or passed to handleDranorenDeepLink, which works
 * from the last two segments. Virtual queue requests run on the IO dispatcher. The remote config
 * hybrid flag decides whether they emit a custom-tab URL or a dialog config. onResume re-posts the
 * logo URL from remote config.
 */
package io.te2.refapp

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope

import com.google.android.material.snackbar.Snackbar
import com.renvodex.te2.core.analytics.ActionAlertInterection
import com.renvodex.te2.core.analytics.CoreAnalytics
import com.renvodex.te2.core.analytics.CoreAnalyticsEventFactory
import com.renvodex.te2.core.analytics.ErrorAlertType
import com.renvodex.te2.core.analytics.InfoAlertType
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.model.BuyConfig
import com.renvodex.te2.core.model.Message
import com.renvodex.te2.core.model.VQManagementDialogConfig
import com.renvodex.te2.core.model.VQNotificationConfig
import com.renvodex.te2.core.model.queueing.Close
import com.renvodex.te2.core.model.queueing.EntitlementRedeemed
import com.renvodex.te2.core.model.queueing.PurchaseComplete
import com.renvodex.te2.core.model.queueing.QueueingPathAction
import com.renvodex.te2.core.model.queueing.ReservationMade

import io.te2.defaults.BaseApplication
import io.te2.defaults.util.isToShowFoodAndBevCustomTab
import io.te2.qsmart.QSmartModule
import io.te2.refapp.info.InfoNavigationListener
import io.te2.refapp.multivenue.MultiVenueHomeActivity
import io.te2.refapp.remoteConfig.RemoteConfigRepository
import io.te2.refapp.user.AppDranoRenManager

import java.util.Locale
import java.util.concurrent.TimeoutException

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import te2.io.commerce.CommerceModule
import te2.io.commerce.foodandbeverage.activity.FoodAndBevActivity

import timber.log.Timber

/**
 * ViewModel for [NavigationActivity], handling its deep links, notifications and virtual queue navigation
 */
class NavigationActivityViewModel : ViewModel() {

    /**
     * Callbacks that handleUri calls for the close action and for URLs that match the
     * remote-config food and beverage store base URL.
     */
    class FoodAndBevHandlers (
        /** launch [FoodAndBevActivity] */
        val launchFoodAndBevActivity: () -> Unit,
        /** Launch the food and beverage experience using [FoodAndBevActivity] for [url] */
        val launchFoodAndBevUrlLoggedIn: (url: String) -> Unit,
    )

    /**
     * startVQCheckout gets the payment authId on completion, or null on cancel, and is used only
     * when the URL contains the queueing resource string. startVQPurchaseCompleted is called for
     * the purchaseComplete path action.
     */
    class VqHandlers(
        val startVQCheckout: (reservationId: String?) -> Unit,
        /**VQ purchase was completed */
        val startVQPurchaseCompleted: () -> Unit,
        /** Show vq management screen using [messageData] */
        val showVirtualQueueManagementFromNotification: (messageData: VqReservationMessageData) -> Unit,
    )

    /**
     * messageId carries the reservation id extra and is an empty string when that extra is
     * missing. poiId stays null when its extra is absent.
     */
    data class VqReservationMessageData (
        val messageId: String,
        val poiId: String?
    )

    /** Whether string resources have been updated since startup */
    var hasUpdatedStrings = false

    /**
     * Latest URL to open in a custom tab, set by the hybrid queueing paths from IO coroutines.
     * Collectors first receive the initial Event built here, before any request is made.
     */
    private val _displayChromeCustomTabStateFlow: MutableStateFlow<Event<String>> = MutableStateFlow(Event(""))
    val displayChromeCustomTabStateFlow: StateFlow<Event<String>> = _displayChromeCustomTabStateFlow

    /**
     * Set to Event(true) only when a hybrid purchase upgrade is requested while the user is signed
     * out.
     */
    private val _showSignInPromptStateFlow: MutableStateFlow<Event<Boolean>> = MutableStateFlow(Event(false))
    val showSignInPromptStateFlow: StateFlow<Event<Boolean>> = _showSignInPromptStateFlow

    /**
     * Null until the first non-hybrid queue request. It then holds either a VQNotificationConfig
     * or BuyConfig wrapped in an Event.
     */
    private val _showVirtualQueueManagementStateFlow: MutableStateFlow<Event<VQManagementDialogConfig>?> = MutableStateFlow(null)
    val showVirtualQueueManagementStateFlow: StateFlow<Event<VQManagementDialogConfig>?> = _showVirtualQueueManagementStateFlow

    /**
     * Starts as an Event holding null, and the listener below replaces it with Event(Unit). The
     * declared type also allows the Event itself to be null, although nothing here sets that.
     */
    private val _showInfoStateFlow = MutableStateFlow(Event<Unit?>(null))
    val showInfoStateFlow: StateFlow<Event<Unit?>?> = _showInfoStateFlow

    /**
     * Posted on every onResume with whatever URL remote config currently returns.
     */
    private val _parkLogoLiveData = MutableLiveData<String>()
    val parkLogoLiveData: LiveData<String> = _parkLogoLiveData

    /**
     * Each navigateToInfoScreen call stores a fresh Event(Unit), so the flow gets a new value on
     * every call.
     */
    val infoNavigationListener = object :InfoNavigationListener {
        override fun navigateToInfoScreen() {
            _showInfoStateFlow.value = Event(Unit)
        }
    }

    /**
     * The chosen string resource is written to a shared CommerceModule field rather than kept in
     * this view model, so it stays in effect until the next call.
     */
    fun setVenueId(venueId: String) {
        // the GV_NV venue gets the poolside order description
        CommerceModule.foodAndBevOrderBannerDescription = (when (venueId) {
            "GV_NV" -> te2.io.commerce.R.string.food_and_bev_dining_list_order_description_poolside
            else -> te2.io.commerce.R.string.food_and_bev_dining_list_order_description
        })
    }

    /**
     * Returns true at most once per view model instance, because the first true result sets
     * hasUpdatedStrings. For example, with changed strings the first call returns true and every
     * later call returns false. The default argument reads remote config on each call.
     */
    fun shouldUpdateStrings(stringResourcesChangedSinceStartup: Boolean = RemoteConfigRepository.getStringResourcesChangedSinceStartup()): Boolean {
        val shouldUpdateStrings = !hasUpdatedStrings && stringResourcesChangedSinceStartup
        if (shouldUpdateStrings) hasUpdatedStrings = true
        return shouldUpdateStrings
    }

    /** Manually handle an intent's uri from either a notification or deeplink tap */
    fun handleUri(
        activity: Activity,
        appUri: Uri?,
        extras: Bundle?,
        selectedVenueId: String,
        showHome: () -> Unit,
        showLiveMapAndTracking: (groupGUID: String?) -> Unit,
        attemptJoinLeaderboard: (leaderboardGuid: String) -> Unit,
        showMaps: (subMap: String?) -> Unit,
        showEvents: (eventId: String?) -> Unit,
        showProductView: (productId: String?) -> Unit,
        onMessageSelected: (msg: Message) -> Unit,
        showDialog: (dialogData: String?) -> Unit,
        foodAndBevHandlers: FoodAndBevHandlers,
        vqHandlers: VqHandlers,
    ) {
        Log.v("NavigationActivity", "handleIntent: uri = $appUri")
        // A null Uri does nothing at all, not even the options menu invalidation at the end.
        if (appUri != null) {
            // get segments
            var segment1: String? = null
            var segment2: String? = null
            val pathSegments = appUri.pathSegments ?: return
            // Built as the closeScheme resource followed by "://actions". For
            // "<closeScheme>://actions/close" the authority is "actions" and the path segments are
            // ["close"].
            val closeScheme = activity.getCloseScheme()
            for (s in pathSegments) {
                Log.v("NavigationActivity", "handleIntent: path segment = $s")
            }
            // get query
            val query = appUri.query
            if (query != null) {
                Log.v("NavigationActivity", "handleIntent: query = $query")
            }
            val baseUrl = appUri.toString()
            // Both conditions are required: a Uri with the close prefix but a different first
            // segment falls through to the later checks.
            if (baseUrl.startsWith(closeScheme) && pathSegments.firstOrNull() == "close") { // close action returns to food and beverage
                foodAndBevHandlers.launchFoodAndBevActivity()
                return
            }
            // This is checked before the payment scheme, so a URL matching the store base URL
            // never reaches the payment handling below.
            if (baseUrl.isUrlAFoodAndBevUrl()) {
                foodAndBevHandlers.launchFoodAndBevUrlLoggedIn(baseUrl)
                return
            }
            if (activity.startsWithAccessoPaymentScheme(appUri)) {
                val hierarchical = appUri.isHierarchical
                val authId = appUri.getQueryParameter("authId")
                val action = appUri.getQueryParameter("action")
                // The first path segment is mapped by an exact string match. For
                // "<payScheme>://host/purchaseComplete" the host is not a segment, so the first
                // segment "purchaseComplete" maps to PurchaseComplete.
                val queueingAction: QueueingPathAction? = pathSegments.firstOrNull()?.getHybridQueueingAction()
                // Payment completion needs a hierarchical Uri, an authId and
                // action=PaymentComplete. If authId is missing, the Uri falls through to the
                // Cancel, queueing-action and dialog checks instead.
                if (hierarchical && authId != null && action == "PaymentComplete") {
                    // The queueing resource string found anywhere in the Uri text decides between
                    // virtual queue checkout and completing a food and beverage order.
                    if (baseUrl.contains(getAccessoPaymentQueueing(activity))) {
                        vqHandlers.startVQCheckout(authId)
                    } else {
                        FoodAndBevActivity.startActivityToCompleteOrder(activity, authId)
                    }
                } else if (action == "Cancel") {
                    if (baseUrl.contains(getAccessoPaymentQueueing(activity))) {
                        vqHandlers.startVQCheckout(null)
                    } else {
                        FoodAndBevActivity.startActivity(activity)
                    }
                } else if (queueingAction != null) {
                    // The three page-change actions refresh the selected venue's queue info in
                    // viewModelScope, so that refresh outlives the activity but not the view
                    // model.
                    when(queueingAction) {
                        EntitlementRedeemed, ReservationMade, Close ->
                            viewModelScope.launch {
                                handleUriHybridAction(selectedVenueId)
                            }
                        PurchaseComplete ->
                            vqHandlers.startVQPurchaseCompleted()
                    }
                    // Returning here skips invalidateOptionsMenu, unlike the other payment
                    // branches.
                    return
                } else {
                    // An unrecognised payment Uri is not routed anywhere. Its path, query, last
                    // segment and hierarchical flag are collected into text and passed to
                    // showDialog.
                    val last = appUri.lastPathSegment
                    val path = appUri.path
                    val q = appUri.query
                    var data = "data is $appUri"
                    data += " path is $path; \n"
                    data += "hierarchical = $hierarchical; \n"
                    data += "query is = $q; \n"
                    data += "lastPathSegment = $last; \n"
                    showDialog(data)
                }
            } else if (appUri.pathSegments.size >= 2) { // only paths with at least two segments are handled
                Timber.v("handleIntent: path segment = $pathSegments")
                // Routing by keyword happens only when the first segment starts with neither the
                // live tracking scheme nor the leaderboard scheme.
                if (!usesWLLiveTrackingJoinSegment(activity, appUri) && !usesWLLeaderboardSegment(activity, appUri)) {
                    segment1 = pathSegments[0]
                    segment2 = pathSegments[1]

                    // An unknown first segment with at least three segments shifts the reading by
                    // one. For example, ["park", "map", "north"] gives segment1 "map" and segment2
                    // "north". With exactly two segments and an unknown first one, the else branch
                    // only logs.
                    if (segment1 != null && !listOf("map", "event", "product", "message", "vq_management_screen").contains(segment1) && pathSegments.size >= 3) {
                        segment1 = segment2
                        segment2 = pathSegments[2]
                    }
                    when (segment1) {
                        "map" -> {
                            // segment2 comes from pathSegments here, so it holds a value in every
                            // keyword branch.
                            showMaps(segment2!!)
                        }
                        "event" -> {
                            showEvents(segment2!!)
                        }
                        "product" -> {
                            showProductView(segment2!!)
                        }
                        "message" -> {
                            // The Message is read from the extras and not from the Uri. When the
                            // extras or that parcelable are missing, only the log line runs.
                            if (extras != null) {
                                val msg: Message? = extras.getParcelable("INTENT_EXTRA_MESSAGE_ID")
                                if (msg != null) {
                                    onMessageSelected(msg)
                                }
                            }
                            Timber.d("handleIntent: first segment: $segment1")
                        }
                        "vq_management_screen" -> {
                            // Built from intent extras only. Any path segments after
                            // "vq_management_screen" are ignored.
                            val reservationId = extras?.getString("INTENT_EXTRA_RESERVATION_ID") ?: ""
                            val poiId = extras?.getString("INTENT_EXTRA_POI_ID")
                            vqHandlers.showVirtualQueueManagementFromNotification(VqReservationMessageData (
                                messageId = reservationId,
                                poiId = poiId,
                            ))
                        }
                        else -> {
                            Timber.d("handleIntent: first segment: $segment1")
                        }
                    }
                } else { // handle all WL segment contents here
                    handleDranorenDeepLink(pathSegments, selectedVenueId, activity, appUri, showHome, showLiveMapAndTracking, attemptJoinLeaderboard)
                }
            }
            // Reached after every non-null Uri except those that returned early for close, food
            // and beverage URLs and queueing actions.
            activity.invalidateOptionsMenu()
        }
    }

    /**
     * Works from the last two path segments, which handleUri guarantees exist. The second-to-last
     * is either a resort GUID known to AppDranoRenManager or the leaderboard scheme, and the last
     * is the group or leaderboard GUID.
     */
    private fun handleDranorenDeepLink(
        pathSegments: List<String>,
        selectedVenueId: String,
        context: Activity,
        appUri: Uri,
        showHome: () -> Unit,
        showLiveMapAndTracking: (groupGUID: String?) -> Unit,
        attemptJoinLeaderboard: (leaderboardGuid: String) -> Unit,
    ) {
        // For example, [<liveTrackingPrefix>, "R1", "G7"] gives resortGuid "R1" and groupGUID
        // "G7".
        val resortGuid = pathSegments[pathSegments.size - 2]
        if (resortGuid.getSelectedVenueIdFromDeepLinkResortGuid() != null) {
            var groupGUID = pathSegments[pathSegments.size - 1]
            val venueId = resortGuid.getSelectedVenueIdFromDeepLinkResortGuid().orEmpty()
            // When the link belongs to another venue, MultiVenueHomeActivity is started with the
            // full Uri and that venue id, and this activity finishes.
            if (selectedVenueId != venueId) {
                context.startActivity(MultiVenueHomeActivity.newIntentToLaunchVenue(context, appUri.toString(), venueId))
                context.finish()
            } else {
                // Home is shown right away, before the asynchronous sign-in check decides between
                // the live map and the alert. The check runs in the activity's scope, so an
                // activity destroyed meanwhile gets nothing; a recreated one handles its intent again.
                showHome()

                (context as LifecycleOwner).lifecycleScope.launch {
                    try {
                        var appUriMinusExtras: Uri? = null
                        // When this extra is present and the user turns out to be registered, the
                        // last segment of the Uri inside it replaces groupGUID from the incoming
                        // Uri.
                        val intentExtra = context.intent.getStringExtra("NAVIGATION_ACT_INTENT_DRANOREN_DEEP_LINK_INTENT")
                        if (intentExtra != null) {
                            appUriMinusExtras = Uri.parse(intentExtra)
                        }
                        // The && short-circuits: awaitUserRegistered runs only for a signed-in
                        // user. Being signed out, or a false result, leads to the unauthenticated
                        // alert.
                        val authManager =
                            BaseApplication.instance.authManager
                        // wait up to 6 seconds for the user to be registered
                        if (authManager.isUserSignedInAsync() && AppDranoRenManager.awaitUserRegistered(6000L)) {
                            if (appUriMinusExtras != null) {
                                groupGUID = appUriMinusExtras.pathSegments[appUriMinusExtras.pathSegments.size - 1]
                                Timber.d("groupGUID: $groupGUID")
                            }
                            showLiveMapAndTracking(groupGUID)
                        } else {
                            // The analytics event is logged only when the user taps OK, not when
                            // the alert appears.
                            AlertDialog.Builder(context).setMessage(R.string.home_wl_live_tracking_unauth_alert_subtitle)
                                .setPositiveButton(android.R.string.ok) { _: DialogInterface?, _: Int ->
                                    CoreAnalytics.log(CoreAnalyticsEventFactory.alertPresented(InfoAlertType, ActionAlertInterection))
                                }.show()
                        }
                    } catch (e: Exception) {
                        // A timeout gives a network error snackbar. Other exceptions are logged
                        // and shown as an unknown problem alert; cancellation is passed on.
                        // awaitUserRegistered times out with TimeoutCancellationException.
                        if (e is CancellationException && e !is TimeoutCancellationException) throw e
                        if (e is TimeoutException || e is TimeoutCancellationException) {
                            // The snackbar is anchored to the view with id container in the
                            // activity's layout.
                            Snackbar.make(
                                context.findViewById(R.id.container),
                                context.getString(R.string.network_error),
                                Snackbar.LENGTH_SHORT
                            ).show()
                        } else {
                            Timber.e(e, "handleDranorenDeepLink failed")
                            AlertDialog.Builder(context).setMessage(R.string.error_unknown_problem)
                                .setPositiveButton(android.R.string.ok) { _: DialogInterface?, _: Int -> }.show()
                        }
                    }
                }
            }
        } else if (resortGuid == context.getWlLeaderboardScheme()) {
            // The leaderboard GUID is uppercased with the device default locale before the join is
            // attempted.
            val leaderboardGuid =
                pathSegments[pathSegments.size - 1].uppercase(Locale.getDefault())
            Timber.d("leaderboardGuid: $leaderboardGuid")
            attemptJoinLeaderboard(leaderboardGuid)
        } else {
            // An unknown resort GUID that is not the leaderboard scheme shows a generic error and
            // logs the error-alert analytics event right away.
            AlertDialog.Builder(context).setMessage(R.string.error_unknown_problem)
                .setPositiveButton(android.R.string.ok) { _: DialogInterface?, _: Int -> }.show()
            CoreAnalytics.log(CoreAnalyticsEventFactory.errorAlertPresented(ErrorAlertType, R.string.error_unknown_problem))
        }
    }

    /**
     * Re-reads the logo URL on every resume so remote config changes reach the UI.
     */
    fun onResume() {
        getVenueParkLogoConfig()
    }

    private fun Context.getCloseScheme(): String {
        return resources.getString(R.string.closeScheme) + "://actions"
    }

    /**
     * A plain string prefix test on the whole Uri text against the payment scheme resource
     * followed by "://".
     */
    private fun Context.startsWithAccessoPaymentScheme(appUri: Uri): Boolean {
        val baseUrl = appUri.toString()
        return baseUrl.startsWith(getAccessoPaymentScheme())
    }

    /**
     * Used as a substring test against the full payment Uri to tell virtual queue payments from
     * food and beverage payments.
     */
    fun getAccessoPaymentQueueing(context: Context): String {
        return context.resources.getString(R.string.accessoPayQueueing)
    }

    private fun Context.getAccessoPaymentScheme(): String {
        return resources.getString(R.string.accessoPayScheme) + "://"
    }

    /**
     * The match is exact and case-sensitive, and any other segment yields null, which sends the
     * Uri on to the debug dialog branch.
     */
    private fun String.getHybridQueueingAction(): QueueingPathAction? {
        return when(this){
            "entitlementRedeemed" -> EntitlementRedeemed
            "reservationMade" -> ReservationMade
            "close" -> Close
            "purchaseComplete" -> PurchaseComplete
            else -> null
        }
    }

    /**
     * A prefix match on the first segment only, so longer segments that start with the scheme
     * string also count.
     */
    private fun usesWLLiveTrackingJoinSegment(context: Context, appUri: Uri): Boolean {
        val pathSegments = appUri.pathSegments
        if (pathSegments.isEmpty()) return false
        return pathSegments[0].startsWith(context.getWlLiveTrackingScheme())
    }

    private fun usesWLLeaderboardSegment(context: Context, appUri: Uri): Boolean {
        val pathSegments = appUri.pathSegments
        if (pathSegments.isEmpty()) return false
        return pathSegments[0].startsWith(context.getWlLeaderboardScheme())
    }

    /**
     * Called twice in handleDranorenDeepLink: once to test for null and once to read the value.
     */
    private fun String.getSelectedVenueIdFromDeepLinkResortGuid(): String? {
        return AppDranoRenManager.getVenueIdFromResortGuid(this)
    }

    private fun Context.getWlLiveTrackingScheme(): String {
        return resources.getString(R.string.dranoren_live_tracking_scheme)
    }

    private fun Context.getWlLeaderboardScheme(): String {
        return resources.getString(R.string.dranoren_leaderboard_scheme)
    }

    /**
     * Both strings are parsed into Uri objects, and the comparison is left to
     * isToShowFoodAndBevCustomTab.
     */
    private fun String.isUrlAFoodAndBevUrl(): Boolean {
        val uri = Uri.parse(this)
        val baseUri = Uri.parse(RemoteConfigRepository.getFoodAndBevStoreBaseURL())
        return uri.isToShowFoodAndBevCustomTab(baseUri)
    }

    /**
     * Nothing is emitted when the poi is not found or has no id. The URL is built from the
     * looked-up poi's id with the current auth token.
     */
    private suspend fun showVirtualQueueManagementWebsite(poiId: String) {
        val poiInfo = QSmartModule.getQueueingPoiInfoByPoiIdTE2(poiId)
        poiInfo?.id?.let {
            val url = QSmartModule.getHybridQueueingPurchaseUpgradeOrReserveURL(it, BaseApplication.instance.authToken)
            _displayChromeCustomTabStateFlow.value = Event(url)
        }
    }

    /**
     * A signed-in user gets the all-rides upgrade URL, and a signed-out user gets a sign-in prompt
     * instead.
     */
    private suspend fun showHybridPurchaseUpgrade() {
        if (isUserSignedIn()) {
            val url = QSmartModule.getHybridQueueingPurchaseUpgradeAllRidesURL(BaseApplication.instance.authToken)
            _displayChromeCustomTabStateFlow.value = Event(url)
        } else {
            _showSignInPromptStateFlow.value = Event(true)
        }
    }

    /**
     * A hybrid queueing page reported a change (entitlement redeemed, reservation made, closed):
     * the venue's queueing state is fetched again.
     */
    private suspend fun handleUriHybridAction(venueId: String) {
        QSmartModule.updateAllEventInfo(venueId)
    }

    private fun showVirtualQueueManagement(dialogConfig: VQManagementDialogConfig) {
        _showVirtualQueueManagementStateFlow.value = Event(dialogConfig)
    }

    /** Shows virtual queue management for [poiId], as a website when hybrid queueing is used */
    fun showVirtualQueueManagementFromNotification(poiId: String, reservationId: String?) {
        // Runs on the IO dispatcher. Setting a MutableStateFlow value is thread-safe, so the flows
        // can be updated from here.
        viewModelScope.launch(Dispatchers.IO) {
            if (useHybridQueueing()) {
                showVirtualQueueManagementWebsite(poiId)
            } else {
                showVirtualQueueManagement(VQNotificationConfig(poiId, reservationId))
            }
        }
    }

    /**
     * Like the notification path, the hybrid flag picks a website URL or BuyConfig for the
     * management dialog.
     */
    fun showPurchaseUpgrade() {
        viewModelScope.launch(Dispatchers.IO) {
            if (useHybridQueueing()) {
                showHybridPurchaseUpgrade()
            } else {
                showVirtualQueueManagement(BuyConfig)
            }
        }
    }

    /**
     * postValue hands the value to the main thread asynchronously, so observers see it after this
     * call returns.
     */
    private fun getVenueParkLogoConfig() {
        val venueParkLogoConfig = RemoteConfigRepository.getVenueParkLogoURL()
        _parkLogoLiveData.postValue(venueParkLogoConfig)
    }

    fun useHybridQueueing(): Boolean {
        return RemoteConfigRepository.getUseHybridQueueing()
    }

    suspend fun isUserSignedIn(): Boolean {
        return BaseApplication.instance.authManager.isUserSignedInAsync()
    }
}
