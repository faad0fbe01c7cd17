package io.te2.refapp

import android.content.Intent
import android.net.Uri
import android.widget.ImageView

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import com.solleto.home.model.HomeWebViewDetails
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import com.renvodex.android.te2.maps.fragment.BasicModalFragment
import com.renvodex.android.te2.maps.virtualqueue.VirtualQueueActivateTooltipViewModel
import com.renvodex.android.te2.user.navigation.UserModuleNavigationDelegate
import com.renvodex.android.te2.user.navigation.UserNavHostFragmentHolder
import com.renvodex.te2.core.carfinder.CarFinderListener
import com.renvodex.te2.core.livedata.EventObserver

import io.te2.defaults.BaseApplication
import io.te2.defaults.BaseNavigationActivity
import io.te2.defaults.notifications.IncompleteUserPreferencesNotificationSnackBar
import io.te2.defaults.notifications.NotificationBar
import io.te2.refapp.connectivity.ConnectivityViewModel
import io.te2.refapp.forceUpgrade.ForceUpgradeFragment
import io.te2.refapp.home.HomeFragment
import io.te2.refapp.home.HomeVenueViewModel
import io.te2.refapp.user.AppDranoRenManager
import io.te2.tickets.TicketsViewModel

import java.lang.ref.WeakReference
import java.util.Locale

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistory
import te2.io.userpreferences.UserPreferencesModule

import timber.log.Timber

class NavigationActivity : BaseNavigationActivity(), NavigationListener,
    CarFinderListener,
    CoroutineScope,
    AppDranoRenManager.DranoRenModuleAppRepositoryBridge,
    UserNavHostFragmentHolder {

    companion object {
        const val INTENT_EXTRA_POI_ID = "INTENT_EXTRA_POI_ID"
        const val INTENT_EXTRA_MESSAGE_ID = "INTENT_EXTRA_MESSAGE_ID"
        const val INTENT_EXTRA_RESERVATION_ID = "INTENT_EXTRA_RESERVATION_ID"
        const val TAG_ACTION_WEBVIEW = "webview"
        const val INFO_CATEGORY = "INFO"
        const val SIGN_IN_FOR_FAST_TRACK_REQUEST_CODE = 1
        const val CHAT_URL_STRING = "home_chat_url_"
        const val PARK_LOGO_MULTI_VENUE = "logo_venue_"
        const val PARK_LOGO_SINGLE_VENUE = "park_logo"
        const val CONSTANTE_PERRONA = "CONSTANTE_PERRONA"
        const val INTENT_DRANOREN_DEEP_LINK_INTENT = "NAVIGATION_ACT_INTENT_DRANOREN_DEEP_LINK_INTENT"
        const val APP_SCREEN_MENU_LIST = "MENU_LIST"
        const val TAG = "NavigationActivity"
        const val ARG_URI_WITHOUT_JWT = "ARG_URI_WITHOUT_JWT"
    }

    private var appCompatDelegate: AppCompatDelegate? = null
    lateinit var basicModalFragment: BasicModalFragment
    private var connectivityViewModel: ConnectivityViewModel? = null
    private var floatingChatIcon: ImageView? = null
    private var homeFragment: HomeFragment? = null
    private var homeWeatherVenueDetail: HomeWebViewDetails? = null
    private var homeWebcamVenueDetail: HomeWebViewDetails? = null
    private var isLastFragmentDranoren = false
    private var isShowingMap = false
    private var mTicketsViewModel: TicketsViewModel? = null
    private var notificationSnackBar: NotificationBar? = null
    private var orderHistory: OrderHistory? = null
    private var pendingUri: Uri? = null
    private var reviewInfo: ReviewInfo? = null
    private var reviewManager: ReviewManager? = null
    lateinit var snackNotificationBar: SnackNotificationBar
    override var toolbarDelegate: BaseNavigationActivity.ToolBarDelegate? = null
    private var transientBottomSnackBar: Snackbar? = null
    private var userModuleNavController: NavController? = null

    val job: CompletableJob = Job()
    /**
     * Every coroutine launched in this scope is a child of job and runs on the main thread.
     * Cancelling job stops all of them together.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    internal val mHomeVenueViewModel: HomeVenueViewModel by viewModels()
    internal val navigationActivityViewModel: NavigationActivityViewModel by viewModels()
    internal val virtualQueueActivateTooltipViewModel: VirtualQueueActivateTooltipViewModel by viewModels()

    private var showAddTicketSnackBar: String = ""

    // Loads the toolbar logo from the given URL, falling back to the bundled venue or park logo drawable
    private val parkLogoObserver = Observer<String> { logoUrl ->
        val logoName = if (BaseApplication.instance.isMultiVenue) {
            // A venue id of "Park-One" gives "logo_venue_park_one". Locale.ROOT keeps lowercasing
            // the same under every device locale. A null id yields "logo_venue_null", which
            // normally matches no drawable.
            PARK_LOGO_MULTI_VENUE + BaseApplication.instance.selectedVenueId
                ?.lowercase(Locale.ROOT)
                ?.replace("-", "_")
        } else {
            PARK_LOGO_SINGLE_VENUE
        }
        // getIdentifier returns 0 when no drawable has that name, so the next line falls back to
        // park_logo.
        val identifier = resources.getIdentifier(logoName, "drawable", BaseApplication.instance.packageName)
        val drawableId = if (identifier == 0) R.drawable.park_logo else identifier
        val fallbackLogo = ResourcesCompat.getDrawable(resources, drawableId, theme)
        // An empty URL skips the network load and shows the bundled logo at once.
        if (logoUrl.isNotEmpty()) {
            // Glide is tied to this activity's lifecycle. The fallback also covers a failed
            // download.
            Glide.with(this)
                .load(logoUrl)
                .fitCenter()
                .error(fallbackLogo)
                .into(toolbarLogo!!)
        } else {
            toolbarLogo?.setImageDrawable(fallbackLogo)
        }
    }

    /**
     * The weak reference does not keep the NavController alive after its host is destroyed.
     */
    private var userNavControllerWeakRef = WeakReference<NavController>(null)

    private val questionsAreMissingAnAnswerObserver = EventObserver<Boolean> { questionsAreMissingAnAnswer ->
        val fragment = supportFragmentManager.findFragmentById(io.te2.defaults.R.id.container)
        // All three conditions must hold. Otherwise any snackbar already shown is removed, so it
        // never stays over a force-upgrade screen.
        if (questionsAreMissingAnAnswer &&
            UserPreferencesModule.shouldShowIncompletePrefSnackbar &&
            fragment !is ForceUpgradeFragment
        ) {
            showMissingPreferences()
        } else {
            IncompleteUserPreferencesNotificationSnackBar.unShowIncompletePreferencesNotification()
        }
    }

    /**
     * A new delegate is built on each read, and it is null until a user module controller is set.
     */
    private val userModuleNavigationDelegate: UserModuleNavigationDelegate?
        get() = userModuleNavController?.let { UserModuleNavigationDelegate(it) }

    override fun onNewIntent(intent: Intent) {
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        val uri: Uri? = intent.data
        Timber.v("handleIntent = $uri")
        // A null Uri still becomes the string "null" here, so intents without data fall through to
        // handleUri with a null uri.
        if (uri.toString().contains(getString(R.string.dynamicLinkDomain))) {
            handleDynamicLink(intent)
        } else {
            handleUri(uri, intent.extras)
        }
    }

    /**
     * Listeners are registered with this activity, so Play Services drops them when the activity
     * stops and a late result is ignored.
     */
    private fun handleDynamicLink(intent: Intent) {
        Firebase.dynamicLinks
            .getDynamicLink(intent)
            .addOnSuccessListener(this) { pendingDynamicLinkData: PendingDynamicLinkData? ->
                if (pendingDynamicLinkData != null) {
                    handleUri(pendingDynamicLinkData.link, intent.extras)
                } else {
                    // Null link data means the link could not be resolved, so the intent gets the
                    // default handling instead.
                    super.onNewIntent(intent)
                }
            }
            .addOnFailureListener(this
            ) {
                super.onNewIntent(intent)
            }
    }

}
