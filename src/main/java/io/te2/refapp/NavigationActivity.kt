/*
 * Hosts the app's main screen: one fragment container, a bottom navigation bar and a toolbar, with
 * every route into the app's features passing through it. Bottom tabs, home tiles, push intents,
 * deep links and events from many shared view models each end in a fragment transaction on the
 * container, a dialog, a browser custom tab or another activity. Deep links reach handleIntent
 * from onCreate and onNewIntent, are resolved there if they are dynamic links, and are parsed by
 * NavigationActivityViewModel, which calls back into this activity through lambdas.
 * onAttachFragment restyles the toolbar and bottom bar for whichever fragment lands in the
 * container, and onBackPressed picks pop, home or finish by the type of the fragment on screen.
 * ToolBarDelegateImpl owns the toolbar's look, and coroutines started with this activity's launch
 * share one job that onDestroy cancels.
 */
package io.te2.refapp

import io.te2.refapp.updateVQEventsInfo as updateVQEventsInfoAction
import android.Manifest
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.ViewPumpAppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import biz.te2.seasonpasses.SeasonPassModule
import biz.te2.seasonpasses.activities.SeasonPassesActivity
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.perf.FirebasePerformance
import com.google.gson.Gson
import com.renvodex.android.te2.events.EventsModuleFragment
import com.renvodex.android.te2.events.events2.ChooseLocationActivity
import com.renvodex.android.te2.events.fragment.EventsDetailsFragment
import com.renvodex.android.te2.infos.InfoModuleFragment
import com.renvodex.android.te2.infos.fragment.InfoListFragment
import com.renvodex.android.te2.infos.fragment.ParkHoursFragment
import com.renvodex.android.te2.maps.MapsModuleNavigationEvent
import com.renvodex.android.te2.maps.activity.WalkingDirectionsActivity
import com.renvodex.android.te2.maps.fragment.BasicModalFragment
import com.renvodex.android.te2.maps.fragment.MarketingInfoFragment
import com.renvodex.android.te2.maps.fragment.MultiTrailMapFragment
import com.renvodex.android.te2.maps.fragment.PoiDetailFragment
import com.renvodex.android.te2.maps.fragment.SingleCategoryFragment
import com.renvodex.android.te2.maps.fragment.VirtualQueueWaitTimeToolTipDialogFragment
import com.renvodex.android.te2.maps.mapx.MapXFragment
import com.renvodex.android.te2.maps.virtualqueue.VirtualQueueActivateTooltipFragment
import com.renvodex.android.te2.maps.virtualqueue.VirtualQueueActivateTooltipViewModel
import com.renvodex.android.te2.messages.MessagesBadgeUpdater
import com.renvodex.android.te2.messages.MessagesDetailFragment
import com.renvodex.android.te2.messages.MessagesListFragment
import com.renvodex.android.te2.messages.MessagesModule
import com.renvodex.android.te2.messages.MessagesModuleFragment
import com.renvodex.android.te2.tracker.multivenue.CurrentVenueIdLiveData
import com.renvodex.android.te2.user.UserModule
import com.renvodex.android.te2.user.UserModuleSplashFragment
import com.renvodex.android.te2.user.UserModuleSplashFragmentArgs
import com.renvodex.android.te2.user.activity.SignInActivity
import com.renvodex.android.te2.user.fragment.AccountOverviewFragment
import com.renvodex.android.te2.user.fragment.EditProfileFragment
import com.renvodex.android.te2.user.fragment.PreSignInFragment
import com.renvodex.android.te2.user.fragment.signup.SignUpFragment
import com.renvodex.android.te2.user.navigation.UserModuleNavigationDelegate
import com.renvodex.android.te2.user.navigation.UserModuleScreen
import com.renvodex.android.te2.user.navigation.UserNavHostFragmentHolder
import com.renvodex.android.te2.user.viewmodel.UserGroupsViewModel
import com.renvodex.android.te2.user.viewmodel.UserStatsViewModel
import com.renvodex.te2.core.CoreModule
import com.renvodex.te2.core.FailedActivation
import com.renvodex.te2.core.MessageHolder
import com.renvodex.te2.core.PartialActivation
import com.renvodex.te2.core.SuccessfulActivation
import com.renvodex.te2.core.analytics.ActionAlertInterection
import com.renvodex.te2.core.analytics.AlertAlertType
import com.renvodex.te2.core.analytics.AnalyticsAlertType
import com.renvodex.te2.core.analytics.CancelAlertInteraction
import com.renvodex.te2.core.analytics.CoreAnalytics
import com.renvodex.te2.core.analytics.CoreAnalyticsEventFactory
import com.renvodex.te2.core.analytics.ErrorAlertType
import com.renvodex.te2.core.carfinder.CarFinderListener
import com.renvodex.te2.core.customtab.displayChromeCustomTab
import com.renvodex.te2.core.deeplinking.DeepLinkFactory
import com.renvodex.te2.core.deeplinking.DeepLinkFactory.DeepLink.FastTrackMarketing
import com.renvodex.te2.core.deeplinking.DeepLinkFactory.DeepLink.UNSUPPORTED
import com.renvodex.te2.core.deeplinking.DeepLinkFactory.DeepLink.WebLink
import com.renvodex.te2.core.extensions.ifNotExpectedRecordException
import com.renvodex.te2.core.fragment.ErrorFragment
import com.renvodex.te2.core.livedata.EventObserver
import com.renvodex.te2.core.model.ActivateSessionModalDTO
import com.renvodex.te2.core.model.BasicModalDTO
import com.renvodex.te2.core.model.FromHomeConfig
import com.renvodex.te2.core.model.Message
import com.renvodex.te2.core.model.MessageActionState
import com.renvodex.te2.core.model.MessageTriggeredAction
import com.renvodex.te2.core.model.MessageType
import com.renvodex.te2.core.model.Option
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.Response
import com.renvodex.te2.core.model.Tag
import com.renvodex.te2.core.model.UpSellConfig
import com.renvodex.te2.core.model.VQManagementDialogConfig
import com.renvodex.te2.core.model.VQNotificationConfig
import com.renvodex.te2.core.model.openinghours.DayHours
import com.renvodex.te2.core.tickets.entity.PhotoRef
import com.renvodex.te2.core.util.BottomNavigationViewHelper
import com.solleto.home.model.DefaultHomeWebcamData
import com.solleto.home.model.HomeWebViewDetails
import com.solleto.home.model.HomeWebcamData
import com.solleto.home.model.MapPreselectCategoryAndPOIConfig
import com.solleto.home.model.StandardHomeWebcamData
import com.solleto.home.view.LiftsTrailsComposeFragment
import dev.b3nedikt.restring.Restring
import dev.b3nedikt.reword.Reword
import io.te2.defaults.BaseApplication
import io.te2.defaults.BaseApplication.Companion.instance
import io.te2.defaults.BaseNavigationActivity
import io.te2.defaults.DefaultsModule
import io.te2.defaults.R as BaseR
import io.te2.defaults.R as CommonsR
import io.te2.defaults.multivenue.MultiVenueDataInteractor
import io.te2.defaults.notifications.IncompleteUserPreferencesNotificationSnackBar
import io.te2.defaults.notifications.NotificationBar
import io.te2.defaults.util.BottomNavigationBadgeView
import io.te2.defaults.util.BottomNavigationQueueBadge
import io.te2.defaults.util.FragmentUtil
import io.te2.defaults.util.isToShowFoodAndBevCustomTab
import io.te2.defaults.views.VQManagementDialog
import io.te2.qsmart.FastTrackHelpToolTipDialogFragment
import io.te2.qsmart.FastTrackPluginViewModel
import io.te2.qsmart.FastTrackRepository
import io.te2.qsmart.FastTrackValidationToolTipDialogFragment
import io.te2.qsmart.QSmartModule
import io.te2.qsmart.fragment.EntitlementDetailFragment
import io.te2.qsmart.fragment.GuestRecoveryFragment
import io.te2.qsmart.model.ActiveReservationState
import io.te2.qsmart.model.BasicReservationInfo
import io.te2.qsmart.model.ReservationState
import io.te2.qsmart.purchase.VqCheckoutFragment
import io.te2.qsmart.purchase.VqPurchaseCompleteFragment
import io.te2.qsmart.viewModel.VirtualQueueManagementViewModel
import io.te2.qsmart.viewModel.VqCheckoutViewModel
import io.te2.refapp.analytics.HomeNavigationAnalytics
import io.te2.refapp.appbar.AppBarViewModel
import io.te2.refapp.connectivity.ConnectivitySnackBar
import io.te2.refapp.connectivity.ConnectivityViewModel
import io.te2.refapp.forceUpgrade.ForceUpgradeFragment
import io.te2.refapp.home.AppWebcamManager
import io.te2.refapp.home.EmergencySkiPatrolFragment
import io.te2.refapp.home.HomeFragment
import io.te2.refapp.home.HomeVenueViewModel
import io.te2.refapp.multivenue.MultiVenueHomeActivity
import io.te2.refapp.permissions.BackgroundLocationPermissionsNotificationSnackBar
import io.te2.refapp.push.OutOfAppNotificationUtils
import io.te2.refapp.remoteConfig.RemoteConfigRepository
import io.te2.refapp.tickets.TicketsViewModelObservers
import io.te2.refapp.user.AppCarFinderManager
import io.te2.refapp.user.AppDranoRenManager
import io.te2.refapp.user.AppMappyManager
import io.te2.refapp.webview.WebViewFragment
import io.te2.tickets.TicketsViewModel
import io.te2.tickets.addTickets.AddManualTicketFragment
import io.te2.tickets.addTickets.AddManualTicketFragmentLegacy
import io.te2.tickets.addTickets.TooltipDontSeeTicketHelpFragment
import io.te2.tickets.deleteTicket.TooltipDeleteTicketFragment
import io.te2.tickets.ticketDetails.AddPassPhotoBottomSheetDialogFragment
import io.te2.tickets.ticketDetails.TakePhotoFragment
import io.te2.tickets.ticketDetails.TicketDetailsFragment
import io.te2.tickets.ticketDetails.TicketPagerFragment
import io.te2.tickets.validation.ValidateTicketFragment
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import java.text.SimpleDateFormat
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import te2.io.commerce.CommerceAnalytics
import te2.io.commerce.CommerceRepository
import te2.io.commerce.foodandbeverage.activity.FoodAndBevActivity
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistory
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistoryDetailFragment
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistoryFragment
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistoryPluginViewModel
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistoryViewModel
import te2.io.commerce.fragment.ChooseMenuFragment
import te2.io.commerce.fragment.DiningFragment
import te2.io.commerce.fragment.StoreFragment
import te2.io.commerce.util.ContentUtil
import te2.io.userpreferences.UserPreferencesModule
import te2.io.userpreferences.UserPreferencesRepository
import te2.io.userpreferences.edit_answers.EditPreferenceFragment
import te2.io.userpreferences.viewmodel.UserPreferencesPluginViewModel
import timber.log.Timber

/**
 * Besides being the screen host, the activity is the application's navigation listener, the car
 * finder's analytics sink, a CoroutineScope bound to its own job, the data bridge for
 * AppDranoRenManager and the holder that hands out the user module's NavController. Because the
 * application and AppDranoRenManager keep references to it, onDestroy clears those references.
 */
class NavigationActivity : BaseNavigationActivity(), NavigationListener,
    CarFinderListener,
    CoroutineScope,
    AppDranoRenManager.DranoRenModuleAppRepositoryBridge,
    UserNavHostFragmentHolder {

    /**
     * Intent keys, extra names and intent factories. Several factories write the key as a string
     * literal rather than through the constant, so a key and its literal must change together.
     */
    companion object {
        /**
         * Extra key for the POI id in the virtual queue management intent. handleIfPushMessage
         * reads it back with the same literal text.
         */
        const val INTENT_EXTRA_POI_ID = "INTENT_EXTRA_POI_ID"
        /**
         * Extra key for a whole parcelable Message. startMessageIntent writes it and
         * handleIfPushMessage reads it.
         */
        const val INTENT_EXTRA_MESSAGE_ID = "INTENT_EXTRA_MESSAGE_ID"
        /**
         * Extra key for the reservation id. handleIfPushMessage reads it through this constant,
         * and its presence is what sends a launch to the virtual queue management screen.
         */
        const val INTENT_EXTRA_RESERVATION_ID = "INTENT_EXTRA_RESERVATION_ID"
        const val TAG_ACTION_WEBVIEW = "webview"
        const val INFO_CATEGORY = "INFO"
        /**
         * handleOnFastTrackSelected starts sign-in with the literal request code 1, and
         * onActivityResult checks for 1, so this value has to stay equal to both.
         */
        const val SIGN_IN_FOR_FAST_TRACK_REQUEST_CODE = 1
        /**
         * Prefix for the per-venue chat URL string resource. openChatWindow builds the same name
         * from a literal, appending the venue id with dashes turned into underscores.
         */
        const val CHAT_URL_STRING = "home_chat_url_"
        /**
         * Prefix for the per-venue logo drawable in parkLogoObserver. For a selected venue "AB-CD"
         * the lookup name is "logo_venue_ab_cd", because the id is lowercased and dashes become
         * underscores.
         */
        const val PARK_LOGO_MULTI_VENUE = "logo_venue_"
        /**
         * Logo drawable name used for single-venue builds. When no drawable with the computed name
         * exists, parkLogoObserver falls back to R.drawable.park_logo.
         */
        const val PARK_LOGO_SINGLE_VENUE = "park_logo"
        const val CONSTANTE_PERRONA = "CONSTANTE_PERRONA"
        /**
         * Extra carrying a DranoRen invitation URI as a string. newIntentForDranoRenInvitation
         * writes it, and onCreate parses it and feeds it to handleUri.
         */
        const val INTENT_DRANOREN_DEEP_LINK_INTENT = "NAVIGATION_ACT_INTENT_DRANOREN_DEEP_LINK_INTENT"
        /**
         * Screen name that showAppScreen matches with the literal "MENU_LIST" to open commerce
         * straight at the menu chooser.
         */
        const val APP_SCREEN_MENU_LIST = "MENU_LIST"
        const val TAG = "NavigationActivity"
        /**
         * Saved-state key for pendingUri. It lets a fast track URL that is waiting for sign-in
         * survive the activity being recreated while SignInActivity is on top.
         */
        const val ARG_URI_WITHOUT_JWT = "ARG_URI_WITHOUT_JWT"
        /**
         * The first createIntent overload writes the destination under this same text as a
         * literal.
         */
        private const val VALUE_DESTINATION = "VALUE_DESTINATION"
        /**
         * createIntent writes the onboarding flag under this same text as a literal.
         */
        private const val VALUE_REMOVE_ONBOARDING = "VALUE_REMOVE_ONBOARDING"
        private const val COOKIE = "myRnRCookie"

        /**
         * Builds an explicit intent for this activity. The URI goes into the intent's data, where
         * handleIntent later looks for a dynamic link or an app link.
         */
        @JvmStatic
        fun createIntent(context: Context, appUri: Uri?, isOnboardingComplete: Boolean): Intent {
            val intent = Intent(context, NavigationActivity::class.java)
            intent.data = appUri
            // Records whether onboarding has finished; the key text equals
            // VALUE_REMOVE_ONBOARDING.
            intent.putExtra("VALUE_REMOVE_ONBOARDING", isOnboardingComplete)
            return intent
        }

        /**
         * Overload taking the link as a string. A null link gives an intent with null data, which
         * handleIntent passes on to handleUri as null.
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            destination: String,
            link: String?, isOnboardingComplete: Boolean
        ): Intent {
            // Reuses the Uri-based overload so that both overloads produce the same data and
            // onboarding extra.
            return NavigationActivity.createIntent(
                context,
                link?.let { Uri.parse(it) },
                isOnboardingComplete
            ).apply {
                // Adds the destination name on top of what the Uri-based overload set.
                putExtra("VALUE_DESTINATION", destination)
            }
        }

        /**
         * Intent that opens one message. It targets whatever class the application names as its
         * navigation activity, so it need not be this class.
         */
        fun startMessageIntent(context: Context, venueId: String, message: Message) =
                Intent(context, BaseApplication.instance.navigationActivityClass).apply {
                    // The cast selects the Parcelable overload of putExtra, so handleIfPushMessage
                    // can read the message back with getParcelable.
                    putExtra("INTENT_EXTRA_MESSAGE_ID", message as Parcelable)
                    putExtra("venue_id", venueId)
                    action = Intent.ACTION_VIEW
                    // The content URI holds the venue id and the message id, so intents for
                    // different messages differ in their data and are not equal under
                    // Intent.filterEquals.
                    data = Uri.parse("content://io.te2.defaults/$venueId/message/${message.id}")
                    // NEW_TASK allows starting from a non-activity context. SINGLE_TOP hands the
                    // intent to onNewIntent when the activity is already on top instead of
                    // creating a second copy.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                }


        /**
         * Intent that reopens the virtual queue management screen for a reservation.
         * handleIfPushMessage reads the reservation and POI extras, and the scheduled expiry
         * notification uses this intent as its tap action.
         */
        fun startVQManagementScreenIntent(context: Context, venueId: String, poiId: String, reservationId: String) =
                Intent(context, BaseApplication.instance.navigationActivityClass).apply {
                    putExtra("INTENT_EXTRA_POI_ID", poiId)
                    putExtra("INTENT_EXTRA_RESERVATION_ID", reservationId)
                    putExtra("venue_id", venueId)
                    action = Intent.ACTION_VIEW
                    // The reservation id in the data URI keeps the intents for different
                    // reservations distinct.
                    data = Uri.parse("content://io.te2.defaults/$venueId/vq_management_screen/$reservationId")
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                }


        /**
         * Carries no data or extras, so it only brings the navigation activity forward or starts
         * it.
         */
        fun startSFFoodOrderScreenIntent(context: Context) =
                Intent(context, BaseApplication.instance.navigationActivityClass).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                }


        /**
         * Plain message dialog for handleUri's showDialog callback. Both button listeners are
         * empty, so either button only dismisses the dialog, through AlertDialog's default
         * behaviour.
         */
        private fun showDialog(context: Context, message: String? = null) {
            MaterialAlertDialogBuilder(context)
                    .setMessage(message)
                    .setNegativeButton("cancel") { dialog, which ->  }
                    .setPositiveButton("Ok") { dialog, which ->  }
                    .show()
        }

        @Suppress("MemberVisibilityCanBePrivate")

        fun newIntentForDranoRenInvitation(context: Context, uri: String, venueId: String) =
                Intent(context, BaseApplication.instance.navigationActivityClass).apply {
                    putExtra("venue_id", venueId)
                    putExtra("NAVIGATION_ACT_INTENT_DRANOREN_DEEP_LINK_INTENT", uri)
                }
    }

    /**
     * Built lazily by getDelegate on first use and then reused for the activity's lifetime.
     */
    private var appCompatDelegate: AppCompatDelegate? = null
    /**
     * The virtual queue modal shown most recently. successfullyTransferLiveData dismisses it
     * before going back, and onDestroy drops the reference.
     */
    var basicModalFragment: BasicModalFragment? = null
    private lateinit var connectivityViewModel: ConnectivityViewModel
    private var floatingChatIcon: ImageView? = null
    private var homeFragment: HomeFragment? = null
    private var homeWeatherVenueDetail: HomeWebViewDetails? = null
    private var homeWebcamVenueDetail: HomeWebViewDetails? = null
    /**
     * Set when a DranoRen fragment attaches and cleared when HomeFragment attaches. It lets a
     * PreSignInFragment opened from the tracking screen keep the trail map title.
     */
    private var isLastFragmentDranoren = false
    /**
     * Reset to false at the end of every onAttachFragment call.
     */
    private var isShowingMap = false
    private var mTicketsViewModel: TicketsViewModel? = null
    private var notificationSnackBar: NotificationBar? = null
    private var orderHistory: OrderHistory? = null
    /**
     * Fast track URL, without the session token, that waits for sign-in to finish.
     * onActivityResult opens it after a successful sign-in, and it is saved and restored with the
     * instance state.
     */
    private var pendingUri: Uri? = null
    /**
     * Filled asynchronously by initReviews. It stays null until the request finishes, and also
     * when the request fails, in which case askForReview does nothing.
     */
    private var reviewInfo: ReviewInfo? = null
    /**
     * Assigned in initReviews, which onCreate calls before anything can reach askForReview.
     */
    private lateinit var reviewManager: ReviewManager
    var snackNotificationBar: SnackNotificationBar? = null
    override var toolbarDelegate: BaseNavigationActivity.ToolBarDelegate? = null
    /**
     * Set by SnackNotificationBar's show callback and cleared by its dismiss callback. Tab
     * switches hide or show its view so a snackbar from one tab does not sit over another.
     */
    private var transientBottomSnackBar: Snackbar? = null
    /**
     * Assigned when the user module's NavHostFragment starts and cleared when it is destroyed.
     * While it is null, userModuleNavigationDelegate is null and showUserModuleScreen does
     * nothing.
     */
    private var userModuleNavController: NavController? = null

    /**
     * Parent job for every coroutine started through this class's own launch. Those coroutines run
     * until onDestroy cancels it, which is separate from lifecycleScope, which the lifecycle
     * cancels by itself.
     */
    val job: CompletableJob = Job()
    /**
     * Dispatchers.Main lets blocks started with launch touch views directly.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /**
     * viewModels() scopes these to the activity, so fragments that ask for activity-scoped
     * instances share the same objects.
     */
    internal val mHomeVenueViewModel: HomeVenueViewModel by viewModels()
    internal val navigationActivityViewModel: NavigationActivityViewModel by viewModels()
    internal val virtualQueueActivateTooltipViewModel: VirtualQueueActivateTooltipViewModel by viewModels()

    /**
     * Id of the ticket just added, waiting to be announced. Empty means nothing to show. A
     * successful add sets it, and a failed add or the snackbar's dismissal clears it.
     */
    private var showAddTicketSnackBar: String = ""

    // Loads the toolbar logo from the given URL, falling back to the bundled venue or park logo drawable
    private val parkLogoObserver = Observer<String> { logoUrl ->
        val logoName = if (BaseApplication.instance.isMultiVenue) {
            // Plus on a nullable String yields the text "null" for a missing venue id, giving
            // "logo_venue_null", a name that the identifier lookup below handles like any other.
            PARK_LOGO_MULTI_VENUE + BaseApplication.instance.selectedVenueId
                ?.lowercase(Locale.ROOT)
                ?.replace("-", "_")
        } else {
            PARK_LOGO_SINGLE_VENUE
        }
        // getIdentifier returns 0 when the package has no drawable of that name.
        val identifier = resources.getIdentifier(logoName, "drawable", BaseApplication.instance.packageName)
        // Falls back to the generic park logo, so a venue without its own logo still shows
        // something.
        val drawableId = if (identifier == 0) R.drawable.park_logo else identifier
        // The same drawable serves as Glide's error image and as the image used when there is no
        // URL.
        val fallbackLogo = ResourcesCompat.getDrawable(resources, drawableId, theme)
        // An empty URL skips the network load and shows the bundled logo at once.
        if (logoUrl.isNotEmpty()) {
            // Glide.with(this) ties the request to the activity's lifecycle, so a load still in
            // flight stops with the activity.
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
     * Weak reference read by getUserNavHostFragment, so the holder interface does not keep the
     * user module's controller alive. It starts empty and is replaced each time the user
     * NavHostFragment starts.
     */
    private var userNavControllerWeakRef = WeakReference<NavController>(null)

    /**
     * Reacts to the user preferences plugin reporting whether any preference question is
     * unanswered.
     */
    private val questionsAreMissingAnAnswerObserver = EventObserver<Boolean> { questionsAreMissingAnAnswer ->
        val fragment = supportFragmentManager.findFragmentById(io.te2.defaults.R.id.container)
        // The reminder needs all three conditions: an unanswered question, the module flag
        // allowing the snackbar, and no force upgrade screen on display. Any other combination
        // hides it.
        if (questionsAreMissingAnAnswer &&
            UserPreferencesModule.shouldShowIncompletePrefSnackbar &&
            fragment !is ForceUpgradeFragment
        ) {
            // Shows both the bottom bar badge and the incomplete-preferences snackbar.
            showMissingPreferences()
        } else {
            IncompleteUserPreferencesNotificationSnackBar.unShowIncompletePreferencesNotification()
        }
    }

    /**
     * Builds a new delegate on each access around the current user NavController, and is null when
     * that controller is null.
     */
    private val userModuleNavigationDelegate: UserModuleNavigationDelegate?
        get() = userModuleNavController?.let { UserModuleNavigationDelegate(it) }

    /**
     * super.onNewIntent and setIntent are not called here, so getIntent, read by showHome and
     * handleIfPushMessage, still returns the intent the activity was launched with.
     */
    override fun onNewIntent(intent: Intent) {
        handleIntent(intent)
    }

    /**
     * Sends a URI either through Firebase Dynamic Links resolution or straight to handleUri.
     */
    private fun handleIntent(intent: Intent) {
        val uri: Uri? = intent.data
        Timber.v("handleIntent = $uri")
        // The check runs on the URI's string form. A null URI becomes the text "null", so an
        // intent without data goes to handleUri with a null URI and the intent's extras.
        if (uri.toString().contains(getString(R.string.dynamicLinkDomain))) {
            handleDynamicLink(intent)
        } else {
            handleUri(uri, intent.extras)
        }
    }

    /**
     * Resolves a dynamic link into its target link before routing it.
     */
    private fun handleDynamicLink(intent: Intent) {
        // Listeners registered with the activity are removed when it stops, so a result that
        // arrives after that is dropped.
        FirebaseDynamicLinks.getInstance()
            .getDynamicLink(intent)
            .addOnSuccessListener(this) { pendingDynamicLinkData: PendingDynamicLinkData? ->
                if (pendingDynamicLinkData != null) {
                    // Routes the resolved deep link, keeping the extras of the original intent.
                    handleUri(pendingDynamicLinkData.link, intent.extras)
                } else {
                    // No dynamic link data was found, so the intent goes to the base class
                    // handling.
                    super.onNewIntent(intent)
                }
            }
            .addOnFailureListener(this
            ) {
                // Resolution failed, so the intent falls back to the base class handling as well.
                super.onNewIntent(intent)
            }
    }


    /**
     * Builds the whole screen: it finds the views, creates the toolbar delegate, sets up the
     * modules and home observers, registers the view model observers, shows home on a fresh start
     * and finally handles the launch intent. The order matters, because later steps rely on the
     * toolbar delegate and the views found first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Performance trace that covers all of onCreate and is stopped as its last step.
        val navActivityTrace = FirebasePerformance.startTrace("NavActivityOnCreateTrace")
        super.onCreate(savedInstanceState)
        // The layout has to be set before any findViewById below can find the toolbar, logo and
        // bottom bar.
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
        // Remote config decides whether the floating chat icon works. When it is off, the icon is
        // removed from the layout.
        if (RemoteConfigRepository.getShowHomeChatIcon()) {
            floatingChatIcon?.setOnClickListener { openChatWindow() }
        } else {
            floatingChatIcon?.visibility = View.GONE
        }

        setupAnalytics()
        setupBottomBarUi()
        // The menu is cleared and inflated again from navigation_bottom_bar, so the items come
        // only from that resource before the optional info item is added.
        bottomNavigationView?.menu?.clear()
        bottomNavigationView?.inflateMenu(R.menu.navigation_bottom_bar)

        // The info tab exists only when info is not placed inside the profile screen.
        // onBackPressed and showInfo check the same flag.
        if (!RemoteConfigRepository.isInfoInsideProfile()) {
            bottomNavigationView?.menu?.add(0, R.id.action_nav_info, 0, R.string.info)
                    ?.setIcon(R.drawable.ic_info)
        }

        // Tab taps come back to this activity as the item-selected listener.
        bottomNavigationView?.setOnNavigationItemSelectedListener(this)
        takeoverViewModel?.takeOverThemeNavigationIconLiveData?.observe(this, takeOverNavigationIconsObserver)

        takeoverViewModel?.takeOverThemeDefinitionLiveData?.observe(this, takeoverThemeDefinitionObserver)

        bottomNavigationView?.let { BottomNavigationViewHelper.disableShiftMode(it) }

        (application as BaseApplication).navigationListener = this
        (application as RefApplication).infoNavigationListener = navigationActivityViewModel.infoNavigationListener

        // The sign-in success observer registered next is removed again in onDestroy.
        signInViewModel.showLoadingLiveData.observe(this, signedInLoadingObserver)

        signInViewModel.signInSuccessLiveData.observe(this, signedInObserver)

        // Compares the remote minimum version with the version string passed here, and takes the
        // dismissible flag from remote config. The same check runs again on every connectivity
        // emission.
        baseNavigationActivityViewModel?.checkForceUpgrade(RemoteConfigRepository.getForceUpgradeMinimumVersion(), "1.250.0",
            RemoteConfigRepository.isForceUpgradeDismissible())
        // A force upgrade event replaces the container with ForceUpgradeFragment.
        baseNavigationActivityViewModel?.forceUpgradeLiveData?.observe(this, EventObserver {
            showForceUpgradeFragment()
        })

        // The first callback stores the snackbar when it is shown. The second runs on dismissal
        // and clears both the pending add-ticket id and the stored snackbar.
        snackNotificationBar = SnackNotificationBar({ transientBottomSnackBar = it }, {
            showAddTicketSnackBar = ""
            transientBottomSnackBar = null
        })

        notificationSnackBar = NotificationBar()

        // The review request starts early so that reviewInfo may be ready by the time a ticket is
        // added.
        initReviews()
        // The info layout also serves as the venue title layout, and the toolbar logo also serves
        // as the multi-venue logo. The delegate's init sets the toolbar as the support action bar,
        // so the toolbar has to have been found first.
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

        // The override also runs setupHome, which creates the HomeFragment and registers every
        // home tile observer.
        setupModules()
        setupVenueTitle(selectedMenuItemId)
        // Enable the venue title showing venue name if both flags are enabled
        if (venueTitleText != null && BaseApplication.instance.isMultiVenue && BaseApplication.instance.defaultsModuleConfig.showVenueNameInToolbar) {
            venueTitleText?.visibility = View.VISIBLE
            venueTitleText?.text = BaseApplication.instance.mSelectedVenueName

            // When the title bar colour differs from the primary colour, the venue name and logo
            // take the icon tint so they stay readable on it.
            if (colorPrimary != colorTitleBarBackground) {
                venueTitleText?.setTextColor(colorTitleBarIconTint)
                toolbarLogo?.setColorFilter(colorTitleBarIconTint)
            }
        }
        // The status bar is recoloured only when the title bar has its own colour.
        if (colorTitleBarBackground != colorPrimary)
            window?.statusBarColor = colorTitleBarBackground

        if (BaseApplication.instance.defaultsModuleConfig.showDarkStatusBarIcons) {
            // The light status bar flag asks the system to draw dark status bar icons.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        // Home is shown only on a fresh start. After recreation the fragment manager restores
        // whatever the container held.
        if (savedInstanceState == null) {
            showHome(false)
        }

        if (RemoteConfigRepository.isTicketingEnabled()) {
            //Tickets Module
            mTicketsViewModel = ViewModelProvider(this).get(TicketsViewModel::class.java)
        }

        //Set Up View Model Observers
        setUpViewModelObservers()


        //set connectivity observer
        val model = ViewModelProvider(this).get(ConnectivityViewModel::class.java)
        // Uses the extension function defined below, which wires the delayed bad-connection
        // snackbar.
        model.observeConnectivityViewModel(this@NavigationActivity)
        connectivityViewModel = model

        lifecycleScope.launch {
        }

        // A request to pick a start location opens ChooseLocationActivity for a result.
        // onActivityResult reads the chosen POI back through
        // ChooseLocationActivity.onActivityResultGetSelectedPoiId and opens walking directions.
        events2ViewModel.showPoiWalkingPoiPickerLiveData.observe(this) { request ->
            request?.getContentIfNotHandled()?.let { data ->
                ChooseLocationActivity.startForResult(this@NavigationActivity, data)
            }
        }

        // Unanswered preference questions are reported here, and the observer decides between
        // showing and hiding the reminder.
        userPreferencesPluginViewModel.showPreferencesSnackBarLiveData.observe(this, questionsAreMissingAnAnswerObserver)
        // Opens the editor for one preference question over the container, with a back stack entry
        // so back returns to the previous screen.
        userPreferencesPluginViewModel.launchEditPreferenceFragmentLiveData.observe(this, EventObserver { question ->
            val fragmentManager = supportFragmentManager
            val ft = fragmentManager.beginTransaction()
            ft.addToBackStack(EditPreferenceFragment::class.java.simpleName)
            // Slides up on enter and down on pop, with no animation for the screen underneath.
            ft.setCustomAnimations(io.te2.tickets.R.anim.slide_in_up, 0, 0, io.te2.tickets.R.anim.slide_out_down)
            ft.replace(BaseR.id.container, EditPreferenceFragment.newInstance(question,
                selectedVenueId))
            ft.commit()

            setupVenueTitle(7)
        })

        // Shows the failure to post preferences once per event, because getContentIfNotHandled
        // returns null after the first read.
        userPreferencesPluginViewModel.errorOnPostPreferencesOccurredLiveData.observe(this, { request ->
            if (request?.getContentIfNotHandled() == true) {
                AlertDialog.Builder(this@NavigationActivity, te2.io.userpreferences.R.style.Base_ThemeOverlay_AppCompat_Dialog_Alert)
                        .setMessage(getString(R.string.post_preferences_error))
                        .setPositiveButton(android.R.string.ok) { dialog, _ ->
                            userPreferencesPluginViewModel.errorOnPostPreferencesDismissed()
                            // The view model is told about the dismissal before the dialog closes.
                            dialog.dismiss()
                        }
                        .create().show()
                // Logs the error alert with the same text the user saw.
                CoreAnalytics.log(CoreAnalyticsEventFactory.errorAlertPresented(
                        alertType = ErrorAlertType,
                        description = getString(R.string.post_preferences_error)))
            }
        })

        // Tells the user module that plugin preference data changed, if that module exists.
        userPreferencesPluginViewModel.notifyDataSetPluginChangedLiveData.observe(this, EventObserver {
            val module = BaseApplication.instance.userModule
            module?.notifyDataSetPluginPreferencesChanged()
        })

        // Shows or removes the bottom bar badge, as the preferences plugin requests.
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

        // Order history events from the plugin view model. The same completed and pending clicks
        // from OrderHistoryViewModel below lead to the same screens.
        ViewModelProvider(this).get(OrderHistoryPluginViewModel::class.java).apply navOrderHistory@ {
            seeAllOrdersHistoryLiveData.observe(this@NavigationActivity, EventObserver {
                // Pushes the full order history list with horizontal slide animations and a named
                // back stack entry.
                supportFragmentManager.beginTransaction().run {
                    addToBackStack("OrderHistoryFragment")
                    setCustomAnimations(
                            BaseR.anim.slide_in_right,
                            BaseR.anim.slide_out_left,
                            BaseR.anim.slide_in_left,
                            BaseR.anim.slide_out_right)

                    replace(
                            BaseR.id.container, OrderHistoryFragment.newInstance())

                    commit()

                    // The toolbar info layout is made visible before the title is set.
                    toolbarInfoLayout?.visibility = View.VISIBLE
                    setupVenueTitle(7)
                    toolbarDelegate?.showTitle(getString(R.string.order_history), true)

                    CommerceAnalytics.reportOrderHistorySeeAllOrders()
                }
            })

            // A completed order opens its detail screen and is reported to analytics.
            orderHistoryCompletedClickedLiveData.observe(this@NavigationActivity, EventObserver {
                showOrderHistoryCompletedDetailFragment(it)
                CommerceAnalytics.reportOrderHistoryCompletedOrderViewed()
            })

            // A pending order reopens the food and beverage flow for that order.
            orderHistoryPendingClickedLiveData.observe(this@NavigationActivity, EventObserver {
                launchFoodAndBevActivity(it)
            })
        }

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

        // Runs only on a fresh start. launchWhenResumed waits until the activity is resumed before
        // the account check can show any UI.
        if (savedInstanceState == null) {
            lifecycle.coroutineScope.launchWhenResumed {
                UserModule.instance.ensureUserAccountIsComplete(this@NavigationActivity)
            }
        }

        // The chosen add-on is stored on the checkout view model before checkout opens, so the
        // checkout screen finds it there.
        virtualQueueManagementViewModel?.vqAddOnUpgradeSelectedLiveData?.observe(this@NavigationActivity, EventObserver {
            vqCheckoutViewModel?.let { vm ->
                vm.addOnToBuy = it
            }
            startVQCheckoutFragment()
        })

        // The checkout screen is popped first, so back from the completion screen does not return
        // to checkout.
        vqCheckoutViewModel?.completePurchaseClickedLiveData?.observe(this@NavigationActivity, EventObserver {
            supportFragmentManager.popBackStackImmediate()
            startVQPurchaseCompletedFragment()
        })

        // The add-card request is received but not acted on here
        vqCheckoutViewModel?.addAPurchaseCardClickedLiveData?.observe(this@NavigationActivity, EventObserver { _ ->
        })

        // Season pass setup runs only for one client flavor, on the activity job.
        if (FlavorManager.isTargetClient(FlavorManager.Client.CEDARFAIR)) {
            launch {
                try {
                    setUpCedarFairPluginModules()
                } catch (e: Exception) {
                    // Every failure is logged, including cancellation, before the check below.
                    Timber.e(e, "setUpCedarFairPluginModules")
                    // Cancellation ends the coroutine quietly and is not sent to Crashlytics.
                    if (e is CancellationException) return@launch
                    // Other failures are recorded to Crashlytics unless the helper treats them as
                    // expected.
                    FirebaseCrashlytics.getInstance().ifNotExpectedRecordException(e, "NavigationActivity")
                }
            }
        }

        // Background location permissions notification banner
        lifecycleScope.launchWhenResumed {
            // The container fragment is read once, after the activity has resumed.
            val mainFragmentInFrame = supportFragmentManager.findFragmentById(BaseR.id.container)

            // The background location permission exists only from Android 10 (API 29) onward, so
            // earlier versions never see this banner.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return@launchWhenResumed

            val shouldShowBackgroundLocationPermissionsPrompt = MessagesModule.shouldShowBackgroundLocationPermissionsPrompt(this@NavigationActivity)
            // The banner stays hidden while a force upgrade is on screen.
            if(shouldShowBackgroundLocationPermissionsPrompt && mainFragmentInFrame !is ForceUpgradeFragment) {
                BackgroundLocationPermissionsNotificationSnackBar.showIncompletePreferencesNotification(this@NavigationActivity,
                    findViewById(BaseR.id.container), {
                    // Dismissing the banner records it, so the module can stop prompting.
                    MessagesModule.backgroundLocationPermissionsPromptDismissed(this@NavigationActivity)
                }, {
                    // Accepting requests the permission and also records the prompt as handled.
                    requestBackgroundLocationPermission()
                    MessagesModule.backgroundLocationPermissionsPromptDismissed(this@NavigationActivity)
                })
            }
        }

        val passedIntent = intent
        // A DranoRen invitation carried as a string extra is routed first, without any extras.
        if (passedIntent.getStringExtra("NAVIGATION_ACT_INTENT_DRANOREN_DEEP_LINK_INTENT") != null) {
            val uri = Uri.parse(
                passedIntent.getStringExtra("NAVIGATION_ACT_INTENT_DRANOREN_DEEP_LINK_INTENT")
            )

            handleUri(uri, null)
        }
        // The whole launch intent is then routed as well, through dynamic link resolution or
        // handleUri with its data and extras.
        passedIntent?.let { handleIntent(it) }


        // Set up the wear lynx manager
        if ((application as RefApplication).isMultiVenue) {
            // In multi-venue builds the tracking notification opens the venue chooser, otherwise
            // it opens this activity.
            AppDranoRenManager.setTrackingNotificationActionClass(MultiVenueHomeActivity::class.java)
        } else {
            AppDranoRenManager.setTrackingNotificationActionClass(NavigationActivity::class.java)
        }
        // Lets AppDranoRenManager pull data through this activity's bridge methods. onDestroy sets
        // it back to null.
        AppDranoRenManager.dataRetriever = this

        navigationActivityViewModel.setVenueId(selectedVenueId)
        // repeatOnLifecycle restarts launchNavigationJobs each time the activity reaches STARTED
        // and cancels it when the activity stops, so those jobs run only while the screen is
        // visible.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launchNavigationJobs(this)
            }
        }

        navActivityTrace.stop()
    }

    /**
     * Native webcam navigation. The default data object opens the plain webcam list, and standard
     * data opens the list with that data.
     */
    internal fun nativeWebCamNavigation(homeWebcamData: HomeWebcamData) {
        when (homeWebcamData) {
            DefaultHomeWebcamData -> {
                this.openWebcamList()
            }
            is StandardHomeWebcamData -> {
                this.openWebcamList(homeWebcamData)
            }
        }
    }

    internal fun legacyWebCamNavigation(targetUrl: String) {
        // With invalid webcam data, a non-empty target URL still opens in a custom tab. An empty
        // one shows an error dialog and logs it.
        if (mHomeVenueViewModel.webCamDataInvalid) {
            if (targetUrl.isNotEmpty()) {
                this.showCustomTab(targetUrl)
            } else {
                AlertDialog.Builder(this)
                    .setMessage(getString(R.string.webcam_data_invalid_message))
                    .setPositiveButton(getString(R.string.ok)) { di, _ -> di.dismiss() }
                    .show()
                // The alert type and the text below are passed to the analytics event, so the
                // logged alert matches the dialog.
                val type: AnalyticsAlertType = ErrorAlertType
                val message = getString(R.string.webcam_data_invalid_message)
                CoreAnalytics.log(
                    CoreAnalyticsEventFactory.errorAlertPresented(
                        type,
                        message
                    )
                )
            }
        } else {
            // With valid data, remote config picks the native list or the web view. The web-view
            // path needs homeWebcamVenueDetail assigned first, or the `!!` throws.
            if (RemoteConfigRepository.getUseNativeWebcams()) {
                this.openWebcamList()
            } else {
                this.openHomeWebView(this.homeWebcamVenueDetail!!)
            }
        }
    }

    /**
     * Opens virtual queue checkout in place of the screen on top, for example the management
     * screen, so back from checkout returns to what was below that.
     */
    private fun startVQCheckoutFragment() {
        var fragTitle = ""

        // This pop removes the top entry before the new one is pushed, which is what makes
        // checkout take its place.
        supportFragmentManager.popBackStackImmediate()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.addToBackStack("VqCheckoutFragment")
        // The same bottom slide is used for enter, exit and both pop directions.
        transaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_bottom, R.anim.slide_in_from_bottom, R.anim.slide_out_bottom)
        transaction.replace(R.id.container, VqCheckoutFragment.newInstance())
        transaction.commit()
        fragTitle = getString(R.string.food_and_bev_billing_checkout)
        // Shows a back arrow and, as the third argument, hides the bottom bar while checkout is
        // open.
        toolbarDelegate?.showTitle(fragTitle, true, false)
    }

    /**
     * Shows the purchase completion screen after completePurchaseClickedLiveData has already
     * popped checkout.
     */
    internal fun startVQPurchaseCompletedFragment() {
        var fragTitle = ""

        val transaction = supportFragmentManager.beginTransaction()
        // It reuses the checkout back stack name, so popping by that name covers both screens.
        transaction.addToBackStack("VqCheckoutFragment")
        transaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_bottom, R.anim.slide_in_from_bottom, R.anim.slide_out_bottom)
        transaction.replace(R.id.container, VqPurchaseCompleteFragment.newInstance("",""))
        transaction.commit()
        fragTitle = getString(R.string.vq_purchase_complete_title)
        // The fourth argument selects a close icon instead of a back arrow, and the bottom bar
        // stays hidden.
        toolbarDelegate?.showTitle(fragTitle, false, false, true)
    }

    /**
     * Pushes the detail screen for one order id, with horizontal slide animations.
     */
    private fun showOrderHistoryCompletedDetailFragment(orderId: String) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.addToBackStack("OrderHistoryDetailFragment")
        transaction.setCustomAnimations(io.te2.defaults.R.anim.slide_in_right, io.te2.defaults.R.anim.slide_out_left, io.te2.defaults.R.anim.slide_in_left, io.te2.defaults.R.anim.slide_out_right)
        transaction.replace(io.te2.defaults.R.id.container, OrderHistoryDetailFragment.newInstance(orderId))
        transaction.commit()
        getToolbarInfoLayout()?.visibility = View.VISIBLE
        // The title is set after the fragment is committed.
        setupVenueTitle(7)
        toolbarDelegate?.showTitle(getString(R.string.order_history_detail), true)

    }

    /**
     * Reopens the food and beverage flow for one order. The order is stored first so that
     * handleUri's food and beverage callback can relaunch the same order later.
     */
    private fun launchFoodAndBevActivity(order: OrderHistory){
        orderHistory = order
        val intent = Intent(this, FoodAndBevActivity::class.java)
        // Only PENDING counts as pending. Every other status is sent as not pending.
        val orderStatusPending = order.status == OrderHistory.OrderStatus.PENDING
        // Only whether a pickup window exists is passed on, not the window itself.
        val hasPickupWindow = order.pickupWindow != null

        intent.putExtra("FOOD_AND_BEV_ORDER_BANNER_IS_PENDING", orderStatusPending)
        intent.putExtra("FOOD_AND_BEV_ORDER_HISTORY_ORDER_ID", order.orderId)
        intent.putExtra("FOOD_AND_BEV_COMING_FROM_ORDER_HISTORY", true)
        intent.putExtra("FOOD_AND_BEV_PICKUP_WINDOW", hasPickupWindow)
        startActivity(intent)
    }

    /**
     * On every start the activity registers itself again as the application's navigation listener,
     * so it is the registered listener whenever it is visible.
     */
    override fun onStart() {
        super.onStart()

        val context = application as RefApplication
        context.navigationListener = this
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Puts pendingUri in the saved state so that a sign-in result delivered after recreation
        // still finds the URL.
        outState.putParcelable(ARG_URI_WITHOUT_JWT, pendingUri)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Reads back the URL that onSaveInstanceState saved, or null when none was saved.
        pendingUri = savedInstanceState.getParcelable(ARG_URI_WITHOUT_JWT)
    }

    override fun onResume() {
        super.onResume()

        // Rebuilds the toolbar menu so the message and ticket actions match the current state.
        invalidateOptionsMenu()

        // LiveData ignores a second observe call with the same observer and owner, so repeating
        // this on every resume does not stack observers.
        navigationActivityViewModel.parkLogoLiveData.observe(this, parkLogoObserver)

        lifecycleScope.launch {
            // In theme parks a signed-out user's food order completion is checked on each resume.
            if (BaseApplication.getInstance().defaultsModuleConfig.isThemePark) {
                if (!UserPreferencesRepository.isUserSignedIn()) {
                    foodAndBeverageViewModel.checkForOrderComplete()
                }
            }
            // After returning from the food and beverage custom tab, the order history is
            // refreshed once, and only for a signed-in user with order history enabled. The flag
            // is cleared only inside that branch.
            if (mCustomTabsFoodAndBevOpened){
                if (RemoteConfigRepository.isOrderHistoryEnabled() && UserPreferencesRepository.isUserSignedIn()) {
                    mCustomTabsFoodAndBevOpened = false
                    CommerceRepository.clearAndRefreshOrderHistoryDataAsync()
                }
            }
        }
        navigationActivityViewModel.onResume()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result of the start-location picker. A chosen POI opens walking directions to it, and a
        // cancelled pick does nothing.
        if (requestCode == 248) {
            val selectedPoiId = ChooseLocationActivity.onActivityResultGetSelectedPoiId(
                requestCode, resultCode, data)
            if (selectedPoiId != null) {
                startActivity(WalkingDirectionsActivity.createIntent(applicationContext, selectedPoiId))
            }
        }

        // Result of the fast track sign-in. If the user is now signed in, the saved URL opens with
        // a session token, and if no URL was saved the call throws IllegalStateException. If the
        // user is still signed out, nothing happens and pendingUri is kept.
        if (requestCode == 1) {
            (application as? RefApplication)?.authManager?.run {
                if (isUserSignedIn) {
                    pendingUri?.let { uriWithoutJWT ->
                        lifecycleScope.launch {
                            navigateToFastTrackUrl(uriWithoutJWT)
                        }
                    } ?: throw IllegalStateException("Uri not set before being accessed")
                }
            }
        }
    }

    /**
     * Loads the season pass venue data, then opens season passes each time the tickets view model
     * reports selected legacy passes.
     */
    private suspend fun setUpCedarFairPluginModules() {
        SeasonPassModule.getInstanceAsync().retrieveVenueData()
        getTicketsViewModel()?.selectedLegacyPassesLiveData?.observe(this,
            Observer {
                showSeasonPass()
            }
        )
    }

    /**
     * Opens season passes in their own activity with a horizontal slide, and records the option as
     * selected.
     */
    override fun showSeasonPass() {
        val intent = SeasonPassesActivity.newIntent(this)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        userOptionSelected("Season Passes", false, null)
    }

    /**
     * Opens the FunPix URL from resources in a custom tab tinted with the title bar colour.
     */
    override fun showFunPix() {
        val urlToShow = getString(R.string.funpix_url)
        displayChromeCustomTab(this, urlToShow, colorTitleBarBackground)
        userOptionSelected(getString(R.string.funpix_plugin_title), false, null)
    }

    /**
     * May be called off the main thread, so all UI work runs in runOnUiThread.
     */
    override fun showRideReadyNotification(reservationId: String, venueId: String, poiId: String, message: String) {
        runOnUiThread {
            // A notification for another venue, or one with an empty POI or reservation id, is
            // ignored.
            if (selectedVenueId == venueId &&
                    !poiId.isNullOrEmpty() && !reservationId.isNullOrEmpty()) {

                // Falls back to the first child of the content view when the coordinator layout is missing
                val snackBarRootView =
                        findViewById<ViewGroup>(R.id.navigation_coordinator_layout)
                                ?: findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) as ViewGroup?

                snackBarRootView?.let { v ->
                    snackNotificationBar?.show(v, (message ?: getString(R.string.virtual_queue_redeemable_reservation_value_label)), getString(R.string.virtual_queue_redeemable_reservation_value_label)) {
                        // Tapping the snackbar action opens virtual queue management for this
                        // reservation.
                        navigationActivityViewModel.showVirtualQueueManagementFromNotification(poiId, reservationId)
                    }

                    lifecycleScope.launch {
                        // The follow-up action runs in lifecycleScope, so it stops if the activity
                        // is destroyed.
                        showRideReadyNotificationAction(this@NavigationActivity)
                    }
                }
            }
        }
    }

    /**
     * Same flow as the ride-ready notification, with the expiring-soon text and action. All
     * parameters may be null, and a null venue id matches only when selectedVenueId is null as
     * well.
     */
    fun showReservationExpiringSoonNotification(reservationId: String?, venueId: String?, poiId: String?, message: String?) {
        runOnUiThread {
            if (selectedVenueId == venueId &&
                    !poiId.isNullOrEmpty() && !reservationId.isNullOrEmpty()) {

                val snackBarRootView =
                        findViewById<ViewGroup>(R.id.navigation_coordinator_layout)
                                ?: findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) as ViewGroup?

                snackBarRootView?.let { v ->
                    snackNotificationBar?.show(v, (message ?: getString(R.string.virtual_queue_reservation_expriring_soon_notification_button)), getString(R.string.virtual_queue_reservation_expriring_soon_notification_button)) {
                        navigationActivityViewModel.showVirtualQueueManagementFromNotification(poiId, reservationId)
                    }

                    lifecycleScope.launch {
                        showReservationExpiringSoonNotificationAction(this@NavigationActivity)
                    }
                }
            }
        }
    }

    /**
     * Reacts to a reservation change only for the venue on screen. It runs the top-level update
     * action, then refreshes both the management reservation info and the home virtual queue card.
     */
    override fun updateVQEventsInfo(basicReservationInfo: BasicReservationInfo, reservationStateFrom: ReservationState?) {
        if (selectedVenueId == basicReservationInfo.venueId) {
            launch {
                updateVQEventsInfoAction(basicReservationInfo, reservationStateFrom)
            }

            // Missing POI or reservation ids become empty strings in the config.
            virtualQueueManagementViewModel?.getReservationInfo(VQNotificationConfig(basicReservationInfo.poiId
                    ?: "", basicReservationInfo.reservationId ?: "") as VQManagementDialogConfig)
            mHomeVenueViewModel.getHomeVirtualQueueState(BaseApplication.instance.authManager)
        }
    }

    /**
     * Shows the expiry in-app message only for the current venue, only with both ids present, and
     * only when a root view is found for the snackbar.
     */
    override fun showExpirationInAppMessage(venueId: String, reservationId: String, poiId: String, message: String) {
        runOnUiThread {
            if (selectedVenueId == venueId) {
                if (poiId.isNotEmpty() && reservationId.isNotEmpty()) {
                    val snackBarRootView =
                            findViewById<ViewGroup>(R.id.navigation_coordinator_layout)
                                    ?: findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) as ViewGroup?

                    snackBarRootView?.let {v ->
                        lifecycleScope.launch {
                            // The delayed display runs in lifecycleScope, so the delay ends with
                            // the activity.
                            showExpirationInAppMessageDelayed(v, message, poiId, reservationId)
                        }
                    }
                }
            }
        }
    }

    /**
     * Back is decided by the type of fragment in the main container. Each branch either lets that
     * fragment consume the press, pops the stack, or returns home, and the options menu is rebuilt
     * at the end, except after finishing from home.
     */
    override fun onBackPressed() {
        // An open sign-in prompt is dismissed, and the press still goes on to the logic below.
        if (signInPromptDelegate.isVisible) signInPromptDelegate.dismissSignInPrompt(this)
        val activeFragment = supportFragmentManager.findFragmentById(io.te2.defaults.R.id.container)

        // Handle when we have pressed back on the home fragment
        if (activeFragment is HomeFragment) {
            // From home at the task root in a multi-venue build, back opens the venue chooser
            // before this activity finishes.
            if (isTaskRoot && BaseApplication.instance.isMultiVenue) {
                val i = Intent(this, MultiVenueHomeActivity::class.java)
                val currentVenueId = BaseApplication.instance.currentVenueId.orEmpty()
                // The UI venue is picked by substring, and the first match wins. An id containing
                // both "CP" and "TE2" gives "CP", and an id matching none keeps the current value.
                DefaultsModule.instance.currentUiVenueId = (
                    when {
                        currentVenueId.contains("VRTP") -> "VRTP"
                        currentVenueId.contains("ALT_BBM") -> "ALT_BBM"
                        currentVenueId.contains("GV") -> "GV"
                        currentVenueId.contains("CP") -> "CP"
                        currentVenueId.contains("TE2") -> "TE2"
                        else -> DefaultsModule.instance.currentUiVenueId
                    }.toString()
                )
                startActivity(i)
                overridePendingTransition(io.te2.defaults.R.anim.slide_in_up, io.te2.defaults.R.anim.slide_out_up)
            }
            // Home always ends the activity on back, whether or not the chooser was opened.
            finish()
            return
        } else if (activeFragment is EventsModuleFragment) {
            // When the events fragment does not consume back, the user returns from events to
            // home.
            if (!activeFragment.handleBackPressed()) {
                mHomeVenueViewModel.showHome()
                popBackStack()
            } else if (activeFragment.isEventsCategoriesFragmentShown() || events2ViewModel.isEventsSearchShown) {
                hideAppToolbarInActivity()
            } else {
                appBarLayout?.visibility = View.VISIBLE
                toolbar?.visibility = View.VISIBLE
                setSupportActionBar(toolbar)
            }
        } else if (activeFragment is EventsDetailsFragment) {
            // Events details are popped and the home view model is told that home is showing
            // again.
            popBackStack()
            mHomeVenueViewModel.showHome()
        } else if (activeFragment is OrderHistoryFragment) {
            // Order history gets the first chance to handle back. Only when it declines is the
            // screen popped.
            if (!activeFragment.handleBackPressed(this)) {
                popBackStack()
            }
        } else if (activeFragment is DiningFragment) {
            // When dining does not consume back, it is popped and home is shown again.
            if (!activeFragment.handleBackPress()) {
                popBackStack()
                showHome(true)
            }
        } else if (activeFragment is InfoModuleFragment) {
            // When info declines back, it is popped. Home is shown only when info is its own tab;
            // inside the profile, the pop alone returns there.
            if (!activeFragment.handleBackPress()) {
                popBackStack()
                if (!RemoteConfigRepository.isInfoInsideProfile()) {
                    showHome(true)
                }
            }
        } else if (activeFragment is EmergencySkiPatrolFragment) {
            // Emergency ski patrol always goes back to home.
            popBackStack()
            showHome(true)
        } else if (activeFragment is NavHostFragment) {
            // The user module and map module live inside a NavHostFragment, so the last child
            // fragment decides what back does.
            val lastFragment = activeFragment.childFragmentManager.fragments.lastOrNull()
            if (lastFragment is EditProfileFragment) {
                // EditProfileFragment handles back itself, and the activity only resets the venue
                // title.
                lastFragment.allowBackPress()
                setupVenueTitle(7)
            } else if (lastFragment is EditPreferenceFragment) {
                // The preference editor can consume back. Otherwise the nav controller pops it.
                if (!lastFragment.handleBackPressed(this)) {
                    activeFragment.navController.popBackStack()
                }
                setupVenueTitle(7)
            } else if (lastFragment is PreSignInFragment || lastFragment is AccountOverviewFragment) {
                // Leaving the sign-in or account overview screen goes home.
                showHome(true)
                setupVenueTitle(7)
            } else if (lastFragment is MapXFragment) {
                // The map goes home only when it did not handle back itself, for example to close
                // its own sheet.
                if (!lastFragment.handleBack()) {
                    showHome(true)
                    setupVenueTitle(7)
                }
            } else {
                // The nav controller returns false at its start destination, and then back goes
                // home.
                if (!activeFragment.navController.popBackStack()) showHome(true)
                setupVenueTitle(7)
            }
        } else if (activeFragment is MessagesDetailFragment) {
            // After popping a message detail, the screen now on top is run through
            // onAttachFragment again, because a pop does not reattach it. If it is the DranoRen
            // screen, its title is restored.
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStackImmediate()
                val frag = supportFragmentManager.findFragmentById(R.id.container)
                frag?.let {
                    onAttachFragment(it)
                    if (AppDranoRenManager.isDranoRenFragment(it)) {
                        setShowMessagesAction(true)
                        toolbarDelegate?.showTitle(
                            getString(R.string.nav_tile_trail_map),
                            true
                        )
                    }
                }
            }
            // The home view model is told home may be showing even when nothing was popped.
            mHomeVenueViewModel.showHome()
        } else if (activeFragment is MessagesListFragment) {
            // Like the message detail branch, with an extra case that restores the patrol title
            // when the revealed screen is emergency ski patrol.
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStackImmediate()
                val frag = supportFragmentManager.findFragmentById(R.id.container)
                frag?.let<Fragment, Unit> {
                    onAttachFragment(it)
                    if (AppDranoRenManager.isDranoRenFragment(it)) {
                        setShowMessagesAction(true)
                        toolbarDelegate?.showTitle(
                            getString(R.string.nav_tile_trail_map),
                            true
                        )
                    } else if (frag is EmergencySkiPatrolFragment) {
                        setShowMessagesAction(true)
                        // Venues whose id contains "ALT" use the shorter patrol title.
                        toolbarDelegate?.showTitle(
                            if (BaseApplication.instance.currentVenueId.orEmpty().contains("ALT")) getString(R.string.patrol)
                            else getString(R.string.ski_patrol),
                            true
                        )
                    }
                }
            }
            mHomeVenueViewModel.showHome()
            // In multi-venue builds the venue info layout is shown again after leaving the list.
            if (BaseApplication.instance.isMultiVenue) {
                toolbarInfoLayout?.visibility = View.VISIBLE
            }
        }  else if (activeFragment is EditPreferenceFragment) {
        // The preference editor can consume back. Otherwise it is popped.
        if (!activeFragment.handleBackPressed(this)) {
            popBackStack()
        }
        } else if (activeFragment is StoreFragment) {
            // The store lets the system handle back, and home is shown afterwards.
            super.onBackPressed()
            showHome(true)
        } else if (activeFragment is VqCheckoutFragment) {
            super.onBackPressed()
            // The screen under checkout takes its bars again, as after a message (checkout hid the bottom bar); Home its tab,
            // as checkout took the place of the Me tab (startVQCheckoutFragment pops its entry).
            supportFragmentManager.findFragmentById(io.te2.defaults.R.id.container)?.let {
                // onAttachFragment runs for the fragment under checkout.
                onAttachFragment(it)
                if (it is HomeFragment) setSelectedMenuItemId(R.id.action_nav_home)
            }
            // A checkout left without a successful purchase is cancelled, and the checkout state
            // is then cleared in either case.
            vqCheckoutViewModel?.cancelIfNotWasSuccessfulPurchase()
            vqCheckoutViewModel?.clear()
        } else if (activeFragment is ForceUpgradeFragment) {
            // A non-dismissible force upgrade ignores back entirely. A dismissible one restores
            // the app bar, starts the sign-in prompt again and pops itself.
            if(RemoteConfigRepository.isForceUpgradeDismissible()){
                appBarLayout?.visibility = View.VISIBLE
                lifecycleScope.launch { startSignInPrompt() }
                popBackStack()
            }
        } else {
            // Only when something was popped are the bars and title adjusted for the screen now
            // showing. With an empty stack, the system's back handling runs instead.
            if (popBackStack()) {
                // The screen shown again takes its bars, as after a message (the photo screens hid the bottom bar).
                supportFragmentManager.findFragmentById(io.te2.defaults.R.id.container)?.let { onAttachFragment(it) }
                // These titles are restored only when the screen just left was the messages list,
                // which had replaced the title.
                if (supportFragmentManager.findFragmentById(io.te2.defaults.R.id.container) is EditPreferenceFragment) {
                    // show title
                    if (activeFragment is MessagesListFragment) {
                        setShowMessagesAction(true)
                        toolbarDelegate?.showTitle(
                            getString(R.string.edit_user_preferences),
                            true
                        )
                    }
                } else if (supportFragmentManager.findFragmentById(io.te2.defaults.R.id.container) is OrderHistoryFragment) {
                    // show title
                    setShowMessagesAction(true)
                    // Order history and its detail always get their titles back after a pop.
                    toolbarDelegate?.showTitle(
                        getString(R.string.order_history),
                        true
                    )
                }else if (supportFragmentManager.findFragmentById(io.te2.defaults.R.id.container) is OrderHistoryDetailFragment) {
                    // show title
                    setShowMessagesAction(true)
                    toolbarDelegate?.showTitle(
                        getString(R.string.order_history_detail),
                        true
                    )
                } else if (supportFragmentManager.findFragmentById(io.te2.defaults.R.id.container) is ParkHoursFragment
                ) {
                    if (activeFragment is MessagesListFragment) {
                        setShowMessagesAction(true)
                        toolbarDelegate?.showTitle(
                            getString(io.te2.defaults.R.string.park_hour_toolbar_title),
                            true
                        )
                    }
                }else if (supportFragmentManager.findFragmentById(io.te2.defaults.R.id.container) is LiftsTrailsComposeFragment) {
                    if (activeFragment is MessagesListFragment) {
                        setShowMessagesAction(true)
                        toolbarDelegate?.showTitle(
                            getString(io.te2.defaults.R.string.home_lift_trails_title),
                            true
                        )
                    }
                }
                else if (supportFragmentManager.findFragmentById(io.te2.defaults.R.id.container) is HomeFragment) {
                    // Returning to home only notifies the home view model, because the
                    // HomeFragment branch of onAttachFragment has already restyled the bars.
                    mHomeVenueViewModel.showHome()
                }
            } else {
                super.onBackPressed()
            }
        }
        // Every path ends by rebuilding the toolbar menu, except the return inside the home
        // branch.
        invalidateOptionsMenu()
    }

    override fun showBottomNavigation(shouldShowBottomNavigation: Boolean) {
        // GONE also frees the bar's space, unlike INVISIBLE.
        bottomNavigationView?.visibility = if (shouldShowBottomNavigation) View.VISIBLE else View.GONE
    }

    /**
     * The four car finder callbacks only report analytics events under the "Carfinder" category.
     */
    override fun onSaveLocationClicked() {
        BaseApplication.instance.googleAnalytics.sendGAEvent("Carfinder", "Save Location", null)
    }

    override fun onChangeLocationClicked() {
        BaseApplication.instance.googleAnalytics.sendGAEvent("Carfinder", "Forget Saved Location", null)
    }

    override fun onLocationViewed() {
        BaseApplication.instance.googleAnalytics.sendGAEvent("Carfinder", "View Saved Location", null)
    }

    override fun onDirectionsClicked() {
        BaseApplication.instance.googleAnalytics.sendGAEvent("Carfinder", "Directions", null)
    }

    /**
     * The base setup runs first, then the home observers are added on top.
     */
    override fun setupModules() {
        super.setupModules()
        setupHome()
    }

    /**
     * Only an activity of the BaseNavigationActivity type can host the car finder. The fragment
     * comes from AppCarFinderManager and is assumed to exist.
     */
    override fun showCarFinder(activity: AppCompatActivity) {
        if (activity is BaseNavigationActivity) {
            val carLocationFragment = AppCarFinderManager.carFinderFragment
            FragmentUtil.replaceFragment(activity, carLocationFragment!!, 0, true)
            activity.userOptionSelected(
                activity.getString(io.te2.defaults.R.string.ga_carfinder),
                true,
                activity.getString(io.te2.defaults.R.string.car_finder)
            )
        }
    }

    override fun resetUserModuleFragment() {
        showUser()
    }

    /**
     * Creates the HomeFragment and subscribes to every home tile and card event. The fragment's
     * start observer restores the venue switcher, messages action and bottom bar, and checks the
     * home tab only when home is the selected item.
     */
    private fun setupHome() {
        val homeFragment = HomeFragment.newInstance()

        // The observer is attached only to this instance. Later HomeFragment instances created in
        // showHome are restyled through the HomeFragment branch of onAttachFragment instead.
        homeFragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                showVenueSwitcher()
                setShowMessagesAction(true)
                setMapSearchVisible(false)
                invalidateOptionsMenu()

                bottomNavigationView?.run {
                    visibility = View.VISIBLE
                    this@NavigationActivity.invalidateOptionsMenu()
                    // The home item is checked only when home is already the selected item and the
                    // item is still unchecked.
                    if (selectedMenuItemId == io.te2.defaults.R.id.action_nav_home) {
                        val homeMenuItem = this.menu.findItem(io.te2.defaults.R.id.action_nav_home)
                        if (homeMenuItem.isCheckable && !homeMenuItem.isChecked) {
                            homeMenuItem.isChecked = true
                        }
                    }
                }
            }
        })
        this.homeFragment = homeFragment

        // The tile observers below are registered once, for the activity's lifetime, on the shared
        // home view model.
        mHomeVenueViewModel.run {
            eventWrapperSelectedLiveData.observe(this@NavigationActivity, EventObserver {
                // A selected event on home opens that event in the events module by its id.
                events2ViewModel.setSelectedEventFromActivity(it.id)
            })

            messageSelectedLiveData.observe(this@NavigationActivity, EventObserver {
                onMessageSelected(it)
            })

            openingHoursSelectedLiveData.observe(this@NavigationActivity, EventObserver {
                onOpeningHoursSelected()
            })

            liftsTrailsSelectedLiveData.observe(this@NavigationActivity, EventObserver {
                openLiftsTrailsFragment(it.listOfActivitiesSort, it.currentItem)
            })

            // Only stored here. legacyWebCamNavigation needs it on its web view path.
            webCamDetailsLiveData.observe(this@NavigationActivity) {
                homeWebcamVenueDetail = it
            }

            rideUpgradeSelectedLiveData.observe(this@NavigationActivity, EventObserver {
                navigationActivityViewModel.showPurchaseUpgrade()
            })

            emergencySkiPatrolSelectedLiveData.observe(this@NavigationActivity, EventObserver {
                openEmergencySkiPatrolFragment()
            })

            onExternalLinkNavTileSelectedLiveData.observe(this@NavigationActivity, EventObserver { link ->
                showCustomTab(link.ifEmpty { getString(R.string.external_link_nav_tile_link) })
            })

            onWebCamWebViewNavTileSelectedLiveData.observe(this@NavigationActivity, EventObserver {
                showCustomTab(getString(R.string.home_nav_tile_webcam_link))
            })

            parkingAvailabilitySelectedLiveData.observe(this@NavigationActivity, EventObserver {
                openParkingAvailabilityPage()
            })

            // Stored weather details. The weather tile opens them later.
            weatherDetailsLiveData.observe(this@NavigationActivity) {
                homeWeatherVenueDetail = it
            }

            // A weather tap before any details have arrived does nothing.
            weatherSelectedLiveData.observe(this@NavigationActivity, EventObserver {

                homeWeatherVenueDetail?.run {
                    openHomeWebView(this)
                }

            })

            // "All destinations" reuses back handling, which from home at the task root in a
            // multi-venue build opens the venue chooser.
            onAllVenuesTileClick.observe(this@NavigationActivity) {
                onBackPressed()
                optionClicked("All Destinations Tile")
            }

            // The events tile opens events and reports both the list view and the tile tap.
            onEventTileClick.observe(this@NavigationActivity) {
                showEvents()
                googleAnalytics.eventListPageViewed()
                optionClicked("Events and Activities Tile")
            }

            // The dining tile opens dining and reports the tap together with whether the user is
            // inside the venue.
            onDiningTileClick.observe(this@NavigationActivity) {
                showDining()
                optionClicked("Dining Locations Tile")
                HomeNavigationAnalytics.sendHomeAnalyticsItem(
                    this@NavigationActivity,
                    HomeNavigationAnalytics.HomeNavigationAnalyticsItem.HomeDining,
                    selectedVenueId,
                    isUserInVenue(),
                    "")
            }

            // The activities tile opens the conditions screen on its activities tab.
            onAlterraActivitiesTileClick.observe(this@NavigationActivity){
                mHomeVenueViewModel.onConditionsSelected(LiftsTrailsComposeFragment.LiftOrTrail.ACTIVITIES)
                optionClicked("Map Card Tapped")
                HomeNavigationAnalytics.sendHomeAnalyticsItem(
                    this@NavigationActivity,
                    HomeNavigationAnalytics.HomeNavigationAnalyticsItem.Map,
                    selectedVenueId,
                    isUserInVenue(),
                    "")
            }

            onWaitTimesTileClick.observe(this@NavigationActivity) {
                showRideWaitTimes()
                optionClicked("Ride Wait Times Tile")
                HomeNavigationAnalytics.sendHomeAnalyticsItem(
                    this@NavigationActivity,
                    HomeNavigationAnalytics.HomeNavigationAnalyticsItem.HomeRWT,
                    selectedVenueId,
                    isUserInVenue(),
                    "")
            }

            // The buy tickets tile opens the store, not the menu chooser.
            onBuyTicketsTileClick.observe(this@NavigationActivity) {
                showCommerce(false)
                optionClicked("Buy Tickets and More Tile")
                HomeNavigationAnalytics.sendHomeAnalyticsItem(
                    this@NavigationActivity,
                    HomeNavigationAnalytics.HomeNavigationAnalyticsItem.HomeStore,
                    selectedVenueId,
                    isUserInVenue(),
                    "")
            }

            onHomeMapHeroImageClick.observe(this@NavigationActivity) {
                // The hero image tap works only when remote config enables it.
                if (RemoteConfigRepository.isHomeHeroImageClickEnabled()) {
                    // Some venues open the map on a fixed target category
                    showMaps(null, false, when (selectedVenueId) {
                        "GV_VW" -> "260c3490-dcf5-4cb6-820f-bd6539133bec"
                        "GV_NV" -> "54721def-c09b-59b7-b597-721fd0f569c5"
                        else -> null
                    })
                }
            }

            mapNavTileSelectedLiveData.observe(this@NavigationActivity) {
                // peekContent reads the POI without marking the event handled, unlike
                // getContentIfNotHandled.
                showMaps(it.peekContent(), false, null)
            }

            onHomeDefaultCardClickLiveData.observe(this@NavigationActivity, EventObserver {
                // The default card picks a destination: ski resorts open info, theme parks open
                // commerce, one venue id opens info, and all others open dining. The matching tab
                // is then selected.
                val navigationIdToSelect = when{
                    BaseApplication.instance.defaultsModuleConfig.isSkiResort -> {
                        showInfo()
                        R.id.action_nav_info
                    }

                    BaseApplication.instance.defaultsModuleConfig.isThemePark -> {
                        showCommerce(false)
                        R.id.action_nav_commerce
                    }

                    BaseApplication.instance.selectedVenueId == "PN_PNS" -> {
                        showInfo()
                        R.id.action_nav_info
                    }

                    else -> {
                        showDining()
                        R.id.action_nav_dining
                    }

                }
                setSelectedMenuItemId(navigationIdToSelect)
                optionClicked("Home Default Card Tapped")
            })

            onVenuInfoTileClick.observe(this@NavigationActivity) {
                // The info tab is checked first. One venue opens the map list on its "INFO"
                // category instead of the info screen.
                setSelectedMenuItemId(R.id.action_nav_info)
                if (selectedVenueId == "VRTP_AOS") {
                    showMaps(null, true, "INFO")
                }else{
                    showInfo()
                }
            }

            onLiveMapAndTrackingTileClick.observe(this@NavigationActivity) {
                // Chooses between live tracking and the trail map.
                showLiveMapOrTrailMap()
            }

            onFodAndBevOrderBannerClick.observe(this@NavigationActivity) {
                // The banner value must be present, because it is forced with !!.
                FoodAndBevActivity.startActivityFromBanner(this@NavigationActivity, it!!)
            }

            onHomeVirtualQueueClick.observe(this@NavigationActivity){
                // The emitted value is the string resource of the card's call-to-action label:
                // sign in starts the prompt again, reserve opens the map list, and buy opens
                // either the map list or the upgrade purchase.
                when(it){
                    R.string.home_virtual_queue_sign_in_now ->{
                        this@NavigationActivity.lifecycleScope.launch {
                            restartSignInPrompt()
                        }
                    }
                    R.string.home_virtual_queue_reserve_now ->{
                        showMaps(null, true, null)
                    }
                    R.string.home_virtual_queue_buy_now ->{
                        // For one client flavor, "buy" also goes to the map list instead of the
                        // upgrade purchase.
                        if (FlavorManager.isTargetClient(FlavorManager.Client.VRTP)) {
                            showMaps(null, true, null)
                        } else {
                            navigationActivityViewModel.showPurchaseUpgrade()
                        }
                    }
                }
            }

            onHomeActiveVirtualQueueClick.observe(this@NavigationActivity){
                // An event already handled is skipped.
                val config = it.getContentIfNotHandled() ?: return@observe
                // Hybrid queueing opens the web purchase or reserve page with the auth token.
                // Otherwise the native management dialog opens for that reservation.
                if (QSmartModule.isHybridQueueing()) {
                    this@NavigationActivity.displayChromeCustomTab(QSmartModule.getHybridQueueingPurchaseUpgradeOrReserveURL(config.reservations.poiId, BaseApplication.instance.authToken))
                } else {
                    showVirtualQueueManagement(FromHomeConfig(config.reservations.poiId, config.reservations.reservationId))
                }
            }

            onHomeUpSellCTAClick.observe(this@NavigationActivity){
                // The upsell offer opens management with an upsell config for the reservation's
                // POI.
                showVirtualQueueManagement(UpSellConfig(null, it.reservations.poiId))
            }
            onHomeAddTicketsCTAClick.observe(this@NavigationActivity, EventObserver{
                // Adding a ticket belongs to the Me tab, so that tab is checked after the add
                // screen opens.
                goToAddTicketManual()
                bottomNavigationView?.run {
                    menu?.run {
                        val userMenuItem = findItem(io.te2.defaults.R.id.action_nav_user)
                        if (userMenuItem?.isCheckable == true && !userMenuItem.isChecked) {
                            userMenuItem.isChecked = true
                        }
                    }
                }
            })

            // Shows or removes the virtual queue badge on the bottom bar.
            showVirtualQueueBadgeLiveData.observe(this@NavigationActivity, EventObserver { shouldShow ->
                bottomNavigationView?.run {
                    if(shouldShow){
                        BottomNavigationQueueBadge.showBadge(this, this@NavigationActivity, this@NavigationActivity.resources)
                    }else{
                        BottomNavigationQueueBadge.removeBadge(this, 0)
                    }
                }
            })

            onFoodAndBevHomeCardClickLiveData.observe(this@NavigationActivity){
                // With a store base URL configured, the card opens the web store, with sign-in if
                // the config requires it. Without one, the native menu chooser is pushed instead.
                val baseStoreUrl = RemoteConfigRepository.getFoodAndBevStoreBaseURL()
                if((baseStoreUrl.length > 0)){
                    continueToFoodAndBevChromeCustomTab(baseStoreUrl, RemoteConfigRepository.isFoodAndBevUserSignInRequired())
                } else {
                    val chooseMenuFragment = ChooseMenuFragment.newInstance()

                    with(supportFragmentManager.beginTransaction()) {
                        addToBackStack(ChooseMenuFragment::class.java.name)
                        setCustomAnimations(android.R.anim.slide_in_left, 0, 0, android.R.anim.slide_out_right)
                        replace(R.id.container, chooseMenuFragment)
                        commit()
                    }
                }
            }

            // The next four cards each open a fixed URL from resources in a custom tab.
            homeMoneyCardCtaClickedLiveData.observe(this@NavigationActivity) {
                navigateToMoneyCard()
            }

            homeColorVisionCardCtaClickedLiveData.observe(this@NavigationActivity) {
                navigateToColorVision()
            }

            homeSurveyCtaClickedLiveData.observe(this@NavigationActivity) {
                navigateToSurvey()
            }

            homeFastPassCtaClickedLiveData.observe(this@NavigationActivity){
                navigateToFastPassDetails()
            }
        }

    }

    /**
     * Reports an enhanced home page option by its display label.
     */
    private fun optionClicked(option: String) {
        BaseApplication.instance.googleAnalytics.onEnhancedHPOptionClicked(option)
    }

    /**
     * After sign-in or sign-up, clears the preferences badge and, for a signed-in user, checks
     * entitlements and unanswered questions. Failures are only logged.
     */
    private fun loadUserPreferencesVenueData() {
        bottomNavigationView?.let { BottomNavigationBadgeView.removeBadge(it, 3) }
        launch {
            try {
                Log.d("NavigationActivity", "user preferences successfully loaded")
                if (BaseApplication.instance.authManager.isUserSignedInAsync()) {
                    userPreferencesPluginViewModel.checkForEntitlements()
                    userPreferencesPluginViewModel.checkMissingPreferences()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d("NavigationActivity", "user preferences failed to load")
            }
        }
    }

    /**
     * Registers the observers for in-app notifications and for each feature module, some of them
     * only when identity, ticketing or home hours are enabled.
     */
    private fun setUpViewModelObservers() {
        // Shows an in-app notification as a snackbar. Nothing shows for a null message, while the
        // messages module fragment is on screen, when no root view can be found, or over a force
        // upgrade screen.
        baseNavigationActivityViewModel?.inAppNotificationLiveData?.observe(this, Observer { message ->
            if (message == null) return@Observer

            val messageFragment = supportFragmentManager.findFragmentByTag(MessagesModuleFragment::class.java.simpleName)
            if (messageFragment != null && messageFragment.isAdded) return@Observer

            // The badge count is updated even in the cases that return below without a snackbar.
            updateBadgeCounter()
            // Fall back to the first child of the content view when there is no coordinator layout
            val viewGroup = findViewById<ViewGroup>(R.id.navigation_coordinator_layout)
                ?: findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) as ViewGroup?
                ?: return@Observer
            if (supportFragmentManager.findFragmentById(io.te2.defaults.R.id.container) is ForceUpgradeFragment) return@Observer

            // Tapping opens the message for its own venue and makes that venue the selected one. A
            // message without a venue id only dismisses the snackbar.
            notificationSnackBar?.showSnackBar(viewGroup, message, this) {
                notificationSnackBar?.dismiss()
                message.venueId?.let { venueId ->
                    startActivity(startMessageIntent(this, venueId, message))
                    RefApplication.instance.selectedVenueId = venueId
                    // The message is posted as READ once it has been opened from the snackbar.
                    BaseApplication.instance.trackerModule?.postMessageAction(message, MessageActionState.READ)
                }
            }
        })

        // Observers exist only for the features their flags enable. ViewModelProvider returns the
        // instance that onCreate already created.
        if (BaseApplication.instance.defaultsModuleConfig.isIdentityEnabled) observeUserViewModel()
        if (RemoteConfigRepository.isTicketingEnabled()) {
            mTicketsViewModel = ViewModelProvider(this).get(TicketsViewModel::class.java).apply {
                observeTicketsViewModel(this)
            }
        }
        if (RemoteConfigRepository.getShowHomeScreenHours()) observeVenueOpeningTimes()
        observePoiViewModel()
        observeMapsModuleViewModel()
        observeCommerceViewModels()
        observeEvents2ViewModel()
        observeFoodAndBevViewModel()
        observeFastTrackViewModel()
    }

    /**
     * Wires ticket events to screens and analytics. The TicketsViewModelObservers instance is
     * created for its effects and is not kept.
     */
    private fun observeTicketsViewModel(ticketViewModel: TicketsViewModel) {
        TicketsViewModelObservers(this,
            ticketViewModel,
            { showUser() },
            { showCommerce(false) },
            null
        )
        // The response is a pair of success and the new ticket id. Success stores the id for the
        // snackbar shown on the account screen, then opens the Me tab, and one client flavor also
        // asks for a review.
        ticketViewModel.addTicketResponseLiveData.observe(this, Observer {
            if (it.first) {
                sendGAEvent("Me - Add Ticket", "Add Ticket Success", null)
                it.second?.let { id ->
                    showAddTicketSnackBar = id
                }
                showUser()
                if (FlavorManager.isTargetClient(FlavorManager.Client.VRTP))
                    askForReview()
            } else {
                showAddTicketSnackBar = ""
                sendGAEvent("Me - Add Ticket", "Add Ticket Failure", null)
            }
        })

        ticketViewModel.selectedTicketLiveData.observe(this) {
            // The ticket pager is attached to the main container for the selected ticket.
            TicketPagerFragment.attachFragment(supportFragmentManager, R.id.container)
            // The selected ticket must be present, because it is forced with !!.
            sendGAEvent("Me - My Tickets", "View ${it!!.productDetails?.displayName}", null)
        }

        ticketViewModel.selectedShopTicketsLiveData.observe(this) {
            showCommerce(false)
            sendGAEvent("Me - My Tickets", "Shop Tickets", null)
        }

        ticketViewModel.selectedDontSeeTicketsLiveData.observe(this) {
            // A help tooltip as a dialog fragment, tagged with its class name.
            TooltipDontSeeTicketHelpFragment().show(supportFragmentManager, TooltipDontSeeTicketHelpFragment::class.java.simpleName)
            sendGAEvent("Me - Don't See Tickets", "Open", null)
        }

        ticketViewModel.selectedAddTicketsLiveData.observe(this) {
            addScanTicketFragment()
            sendGAEvent("Me - Don't See Tickets", "Add Ticket", null)
        }

        // Camera and photo library lead to the same screen, with a flag choosing the mode.
        ticketViewModel.takePhotoClickedLiveData.observe(this, EventObserver {
            showTakePhotoOrChoosePhoto(true, it)
        })
        ticketViewModel.choosePhotoClickedLiveData.observe(this, EventObserver {
            showTakePhotoOrChoosePhoto(false, it)
        })
        // Closing the photo screen goes through the activity's normal back handling.
        ticketViewModel.dismissTakePhotoFragmentLiveData.observe(this, EventObserver {
            onBackPressed()
        })
        ticketViewModel.previewPhotoShownLiveData.observe(this, EventObserver {
            // The photo preview takes a titled toolbar and hides the bottom bar.
            toolbarDelegate?.showTitleWithColor(getString(R.string.ticket_preview_photo), true, colorTitleBarBackground)
            bottomNavigationView?.isVisible = false
        })
        ticketViewModel.passPhotoEventLiveData.observe(this) {
            sendGAEvent(it.eventCategory, it.eventAction.actionName, it.eventLabel)
        }
    }

    /**
     * Maps to actions for every maps module navigation event, which come in one sealed stream.
     */
    private fun observeMapsModuleViewModel() {
        mapsModuleViewModel.mapsModuleNavigationEventLiveData.observe(this@NavigationActivity, { event ->
            when (event) {
                MapsModuleNavigationEvent.OnGoToAccountSelected -> {
                    showUser()
                }
                is MapsModuleNavigationEvent.OnFastTrackSelected -> {
                    handleOnFastTrackSelected(event.rideId)
                }

                is MapsModuleNavigationEvent.OnVirtualQueueReserveClicked -> {
                    // A reserve request already handled gives null and is skipped.
                    val virtualQueueManagementConfig = event.event.contentIfNotHandled
                    if(virtualQueueManagementConfig != null) showVirtualQueueManagement(virtualQueueManagementConfig)
                }

                is MapsModuleNavigationEvent.OnPoiItemSelected -> {
                    event.event.contentIfNotHandled?.let { showPoiDetailFragment(it.first, false, it.second) }
                }

                is MapsModuleNavigationEvent.ReportPoiAssociatedEventClicked -> {
                    event.event.contentIfNotHandled?.let {
                        // The associated-event report is sent only when both values are non-empty.
                        if (it.first.isNotEmpty() && it.second.isNotEmpty()) {
                            //Report analytics
                            googleAnalytics.reportPoiAssociatedEvents(it.first, it.second)
                        }
                    }

                }

                is MapsModuleNavigationEvent.OnPoiAssociatedEventClicked -> {
                    event.event.contentIfNotHandled?.let {
                        BaseApplication.instance.showEventDetail(
                            this@NavigationActivity,
                            it,
                            event.isShowMore
                        )
                    }
                }

                is MapsModuleNavigationEvent.ShouldShowBottomNavigation -> {
                    // The map decides whether the bottom bar is visible.
                    bottomNavigationView?.visibility =
                        if (event.shouldShow) VISIBLE else GONE
                }

                is MapsModuleNavigationEvent.OnVirtualQueueWaitTimeToolTipClicked -> {
                    VirtualQueueWaitTimeToolTipDialogFragment.newInstance()
                        .show(this@NavigationActivity.supportFragmentManager, "VirtualQueueWaitTimeToolTipDialogFragment")
                }

                is MapsModuleNavigationEvent.OnVirtualQueueActivateToolTipClicked -> {
                    // The POI is forced with !!, so this event must carry a POI.
                    val fragment = VirtualQueueActivateTooltipFragment.newInstance(event.activateSessionModalDTO,event.queueingPoiId ,event.poi!!.id)
                    if(!fragment.isVisible)
                        fragment.show(this@NavigationActivity.supportFragmentManager, "VirtualQueueActivateTooltipFragment")
                }
                
                is MapsModuleNavigationEvent.OnHybridVirtualQueueActivateToolTipClicked -> {
                    val fragment = VirtualQueueActivateTooltipFragment.newInstance(event.activateSessionModalDTO,event.queueingPoiId)
                    if(!fragment.isVisible)
                        fragment.show(this@NavigationActivity.supportFragmentManager, "VirtualQueueActivateTooltipFragment")
                }

                is MapsModuleNavigationEvent.OnVirtualQueueCancelToolTipClicked -> {

                    // The modal is stored, so that a later successful transfer can dismiss it.
                    basicModalFragment = BasicModalFragment.newInstance(event.basicModalDTO)
                    if(basicModalFragment?.isVisible == false)
                        basicModalFragment?.show(this@NavigationActivity.supportFragmentManager, "VirtualQueueCancelTooltipFragment")
                }
                
                is MapsModuleNavigationEvent.OnSingInToolTipClicked -> {
                    // The sign-in tooltip is a suspend call, so it runs in lifecycleScope.
                    lifecycleScope.launch {
                        showSignInToolTip(this@NavigationActivity)
                    }
                }

                is MapsModuleNavigationEvent.OnHybridPurchaseUpgradesClicked -> {
                    // Both hybrid purchase events open a web page built from the ride id and the
                    // auth token.
                    displayChromeCustomTab(
                        this@NavigationActivity,
                        QSmartModule.getHybridQueueingPurchaseUpgradeURL(event.rideId, BaseApplication.instance.authToken)
                    )
                }
                
                is MapsModuleNavigationEvent.OnHybridPurchaseUpgradesClickedOrReserve -> {
                    displayChromeCustomTab(
                        this@NavigationActivity,
                        QSmartModule.getHybridQueueingPurchaseUpgradeOrReserveURL(event.rideId, BaseApplication.instance.authToken)
                    )
                }
            }
        })

        // Each maps screen view is logged as a view_item event.
        mapsModuleViewModel.screenFirebaseAnalyticsEventLiveData.observe(this@NavigationActivity, EventObserver { event ->
            CoreAnalytics.log(CoreAnalyticsEventFactory.viewItem(event))
        })

        mapsModuleViewModel.locationCheckRequestedLiveData.observe(this@NavigationActivity, EventObserver { requestType ->
            locationCheck(this, requestType)
        })

        // Shows or removes the queue badge, as the maps module requests.
        mapsModuleViewModel.showVirtualQueueBadgeLiveData.observe(this@NavigationActivity, EventObserver { show ->
            bottomNavigationView?.apply {
                if (show) {
                    BottomNavigationQueueBadge.showBadge(this, this@NavigationActivity, this@NavigationActivity.resources)
                } else {
                    BottomNavigationQueueBadge.removeBadge(this, 0)
                }
            }
        })
    }

    /**
     * Activates the given virtual queue entitlements, with null treated as an empty list, and runs
     * the callback only on full success. Partial or failed activation shows an error dialog, logs
     * it, and resets the messages link-pressed flag when the dialog is dismissed.
     */
    internal suspend fun handleVirtualQueueActivation(
        entitlementsIdsToActivate: List<ActivateSessionModalDTO>?,
        function: () -> Unit
    ) {
        val venueId = QSmartModule.venueId

        when (QSmartModule.activateVirtualQueue(entitlementsIdsToActivate.orEmpty(), venueId)) {
            SuccessfulActivation -> function()

            PartialActivation -> {
                AlertDialog.Builder(this@NavigationActivity)
                    .setMessage(getString(R.string.virtual_queue_partially_activated_error_message))
                    .setPositiveButton(getString(R.string.dismiss)) { di, _ ->
                        messagesViewModel.linkPressed = false
                        di.dismiss()
                    }.show()
                CoreAnalytics.log(CoreAnalyticsEventFactory.errorAlertPresented(ErrorAlertType, getString(R.string.virtual_queue_partially_activated_error_message)))
            }

            FailedActivation -> {
                AlertDialog.Builder(this@NavigationActivity)
                    .setMessage(getString(R.string.error_loading_messages_failure))
                    .setPositiveButton(getString(R.string.dismiss)) { di, _ ->
                        messagesViewModel.linkPressed = false
                        di.dismiss()
                    }.show()
                CoreAnalytics.log(CoreAnalyticsEventFactory.errorAlertPresented(ErrorAlertType, getString(R.string.error_loading_messages_failure)))
            }
        }
    }

    /**
     * Opens the fast track web page for a ride, after sign-in if needed. It does nothing until
     * QSmartModule is initialised.
     */
    private fun handleOnFastTrackSelected(rideId: String) {
        if (!QSmartModule.isInitialized) {
            return
        }
        val venueId = selectedVenueId

        val baseUri = Uri.parse(QSmartModule.getFastTrackUrl(venueId))
        val uri = baseUri.buildUpon().scheme("https").encodedFragment("rides/${rideId}").build()

        val userSignedIn = (application as? RefApplication)?.authManager?.isUserSignedIn == true

        // A signed-in user goes straight to the page, with the session token added.
        if (userSignedIn) {
            lifecycleScope.launch {
                navigateToFastTrackUrl(uri)
            }
            return
        }

        // Without sign-in, the URL waits in pendingUri, and onActivityResult opens it once request
        // code 1 returns with a signed-in user.
        pendingUri = uri
        val intent = Intent(this, SignInActivity::class.java)
        intent.putExtra("ARG_SIGN_IN_TITLE", getString(R.string.fast_track_sign_in_title))
        @Suppress("DEPRECATION")
        startActivityForResult(intent, 1)
    }

    /**
     * Adds the cached access token as the te2_session query parameter and opens the result in a
     * custom tab. Called while signed out, it only prints a stack trace and returns.
     */
    private suspend fun navigateToFastTrackUrl(urlWithoutJWT: Uri) {
        val authManager = (application as BaseApplication).authManager
        if (!authManager.isUserSignedIn) {
            val illegalStateException =
                IllegalStateException("navigateToFastTrackUrl called without being signed in!")
            illegalStateException.printStackTrace()
            return
        }
        // The cached access token is passed as the session query parameter
        val uri = urlWithoutJWT.buildUpon().appendQueryParameter(
            "te2_session",
            authManager.fetchCachedAccessToken()
        ).build()
        displayChromeCustomTab(this, uri.toString(), colorTitleBarBackground)
    }

    /**
     * Reports dining analytics, and routes store events to a title change, a sign-in screen or a
     * product page in a custom tab.
     */
    private fun observeCommerceViewModels() {
        getDiningFragmentViewModel().onDiningFilterApplied.observe(this) { filter ->
            filter?.let {
                instance.googleAnalytics.diningFilterApplied(it)
            }
        }

        // getContentIfNotHandled makes each report go out once, even when LiveData delivers the
        // value again.
        getDiningFragmentViewModel().reportFoodAndBevClosedTooltipShown.observe(this) { event ->
            event?.getContentIfNotHandled()?.let {
                instance.googleAnalytics.reportFoodAndBevClosedTooltipShown()
            }
        }

        getDiningFragmentViewModel().reportFoodAndBevDiningListClicked.observe(this) { isEnabled ->
            isEnabled?.getContentIfNotHandled()?.let {
                instance.googleAnalytics.reportFoodAndBevDiningListOrderClicked()
            }
        }

        getStoreViewModel().poiMenuChooseFragmentOpenedLiveData.observe(this) { event ->
            event?.getContentIfNotHandled()?.let {
                toolbarDelegate?.showTitle(
                    resources.getString(R.string.food_and_bev_dining_list_order_string),
                    true
                )
            }
        }

        getStoreViewModel().productLoginRequiredLiveData.observe(this, EventObserver {
            // A product that needs login opens SignInActivity with no request code, so no result
            // comes back here.
            startActivity(Intent(this, SignInActivity::class.java).apply {
                putExtra("ARG_SIGN_IN_TITLE", getString(R.string.fast_track_sign_in_title))
            })
        })

        getStoreViewModel().openProductInBrowserLiveData.observe(this, EventObserver {
            // The purchase link is forced with !!, so every product sent here must have one.
            var url = it.purchaseLink!!
            // An empty te2_session parameter in the link gets the auth token. For example,
            // "…?te2_session=&a=1" becomes "…?te2_session=<token>&a=1", and every occurrence is
            // filled.
            if (url.contains("te2_session=")) url =
                url.replace("te2_session=", "te2_session=${instance.authToken}")
            instance.googleAnalytics.onProductSelected(it)
            displayChromeCustomTab(this, url, colorTitleBarBackground)
        })
    }

    /**
     * Routes events module signals to analytics, toolbar changes and navigation.
     */
    private fun observeEvents2ViewModel() {
        events2ViewModel.apply {
            // report events filter selected to analytics
            // Analytics item selected via tabs, item click etc
            onEventFilterSelectedLiveData.observe(this@NavigationActivity) {
                // Tab 0 is reported as Today, 1 as Trending and 2 as Day Selection. Any other
                // index is not reported.
                val tabIndex = it?.peekContent()
                if (tabIndex == 0) {
                    BaseApplication.instance.googleAnalytics.eventsFilterApplied("Today")
                    HomeNavigationAnalytics.sendHomeAnalyticsItem(
                        this@NavigationActivity,
                        HomeNavigationAnalytics.HomeNavigationAnalyticsItem.EventList,
                        selectedVenueId, isUserInVenue(), ""
                    )
                } else if (tabIndex == 1) {
                    BaseApplication.instance.googleAnalytics.eventsFilterApplied("Trending")
                    HomeNavigationAnalytics.sendHomeAnalyticsItem(
                        this@NavigationActivity,
                        HomeNavigationAnalytics.HomeNavigationAnalyticsItem.EventListTrending,
                        selectedVenueId, isUserInVenue(), ""
                    )
                } else if (tabIndex == 2) {
                    BaseApplication.instance.googleAnalytics.eventsFilterApplied("Day Selection")
                    HomeNavigationAnalytics.sendHomeAnalyticsItem(
                        this@NavigationActivity,
                        HomeNavigationAnalytics.HomeNavigationAnalyticsItem.EventCal,
                        selectedVenueId, isUserInVenue(), ""
                    )
                }
            }

            // report to analytics event item from today tab clicked
            reportEventItemClickedLiveData.observe(this@NavigationActivity) {
                it?.getContentIfNotHandled()?.let { completeEvent ->
                    googleAnalytics.todayEventTapped(completeEvent)
                }
            }

            // report to analytics event item from selected date tab clicked
            reportSelectedDateEventItemClickedLiveData.observe(this@NavigationActivity) {
                it?.getContentIfNotHandled()?.let { completeEvent ->
                    googleAnalytics.selectedDateEventTapped(completeEvent)
                }
            }

            // report to analytics no event to show for selected date
            reportNoEventsForSelectedDateLiveData.observe(this@NavigationActivity) {
                it?.getContentIfNotHandled()?.let { selectedDate ->
                    googleAnalytics.selectedDateNoEventToShow(selectedDate)
                }
            }

            // report to analytics loading events for selected date
            reportSelectedDateLoadingFailedLiveData.observe(this@NavigationActivity) {
                it?.getContentIfNotHandled()?.let { selectedDate ->
                    googleAnalytics.selectedDateLoadingFailed(selectedDate)
                }
            }

            // report to analytics no event to show for today tab
            reportNoEventsForTodayLiveData.observe(this@NavigationActivity) {
                it?.getContentIfNotHandled()?.let { noEventToShow ->
                    if (noEventToShow)
                        googleAnalytics.todayNoEventToShow()
                }
            }
            //report to analytics when Trending Cards are tapped -
            onReportTrendingEventItemClicked.observe(this@NavigationActivity) {
                it?.getContentIfNotHandled()?.let { eventName ->
                    googleAnalytics.trendingEventTapped(eventName)
                }
            }
            //report to analytics when No Trending Events to Show are Shown
            onReportNoTrendingEventsShown.observe(this@NavigationActivity) {
                it?.getContentIfNotHandled()?.let { noEventToShow ->
                    if (noEventToShow)
                        googleAnalytics.trendingEventsNotShown()
                }
            }
            // Analytics with selectedDate
            selectedCalendarDate.observe(this@NavigationActivity) {
                // The date is reported in US month/day/year form, for example "07/04/2025".
                it?.peekContent()?.let { selectedDate ->
                    googleAnalytics.calendarSelectedDate(
                        SimpleDateFormat("MM/dd/yyyy", Locale.US)
                            .format(selectedDate)
                    )
                }
            }

            // Hide appbar when event selected (case - today and trending tab)
            onEventSelectedLiveData.observe(this@NavigationActivity) {
                it?.peekContent()?.let {
                    hideAppToolbarInActivity()
                }
            }

            // hide appbar when event selected fro selected date tab
            onSelectedDateEventSelectedLiveData.observe(this@NavigationActivity) {
                it?.peekContent()?.let {
                    hideAppToolbarInActivity()
                }
            }

            // show event details when navigated to this screen via deeplink
            onEventSelectedFromActivityLiveData.observe(this@NavigationActivity) {
                // This route comes from activity-level selection, so the events screen opens at
                // that event and the toolbar is hidden.
                it?.peekContent()?.let { eventId ->
                    showEvents(eventId)
                    hideAppToolbarInActivity()
                }
            }

            // Event details shown and analytics to be reported
            onEventDetailsPageViewedLiveData.observe(this@NavigationActivity) {
                it?.getContentIfNotHandled()?.let { completeEvent ->
                    BaseApplication.instance.googleAnalytics
                        .eventDetailsPageViewed(completeEvent.title)
                }
            }
            //Analytics reporting when featured event card is tapped on Today Page
            onFeaturedEventTappedLiveData.observe(this@NavigationActivity) {
                it?.getContentIfNotHandled()?.let { featuredEventTitle ->
                    BaseApplication.instance.googleAnalytics
                        .featuredEventTapped(featuredEventTitle)
                }
            }
            //Analytics reporting whether a featured event is shown
            isFeaturedEventShownLiveData.observe(this@NavigationActivity) {
                it?.getContentIfNotHandled()?.let { true_or_false ->
                    BaseApplication.instance.googleAnalytics
                        .isFeatureEventPresent(true_or_false)
                }
            }
            // Dialog shown and analytics to be reported
            onMultipleLocationDetailsShowPrompt.observe(this@NavigationActivity) {
                it?.getContentIfNotHandled()?.let { showDialog ->
                    googleAnalytics.multiLocationDetailShowPrompt(showDialog)
                }
            }
            // Multi-Location picker shown and analytics to be reported
            onMultipleLocationDetails.observe(this@NavigationActivity) {
                it?.getContentIfNotHandled()?.let { locationDetail ->
                    googleAnalytics.multiLocationDetails(locationDetail)
                }
            }
            // Single Location Details page shown and analytics to be reported
            onLocationDetails.observe(this@NavigationActivity) {
                it?.getContentIfNotHandled()?.let { locationDetail ->
                    googleAnalytics.locationDetails(locationDetail)
                }
            }
            // Single Location Details page Get Directions tapped and analytics to be reported
            reportLocationDirectionTapped.observe(this@NavigationActivity) {
                it?.getContentIfNotHandled()?.let { locationDetail ->
                    googleAnalytics.locationDirections(locationDetail)
                }
            }
            // Multi Location Details page Get Directions to >=2 Locations tapped and analytics to be reported
            reportMultipleLocationDirectionsTapped.observe(this@NavigationActivity) {
                it?.getContentIfNotHandled()?.let { locationTitleID ->
                    googleAnalytics.multipleLocationDirections(locationTitleID)
                }
            }
            // Show Event Location detail on opening locations page
            showPoiDetail.observe(this@NavigationActivity) {
                it?.getContentIfNotHandled()?.let { poi ->
                    showPoiDetailFragment(poi, false)
                }
            }
            //cta of event tapped
            onCTAClicked.observe(this@NavigationActivity) {
                // A call to action opens only when it has a link, and the tap is reported with the
                // event title and the label.
                it?.getContentIfNotHandled()?.also { completeEvent ->
                    completeEvent.callToAction?.let { callToAction ->
                        callToAction.link?.let { link ->
                            googleAnalytics.eventCTATapped(completeEvent.title, callToAction.label)
                            showCustomTab(link)
                        }
                    }
                }
            }
            // Event search tapped - hide toolbar and report to analytics
            onSearchPressedLiveData.observe(this@NavigationActivity) { event ->
                event?.peekContent()?.also {
                    hideAppToolbarInActivity()
                    googleAnalytics.eventsSearchTapped()
                }
            }
            // Event Category filter tapped - analytics
            reportEventCategoryClickedLiveData.observe(this@NavigationActivity) {
                it?.getContentIfNotHandled()?.also { eventCategory ->
                    googleAnalytics.eventCategoryClicked(eventCategory)
                    // Choosing a category brings the app bar back.
                    appBarLayout?.visibility = View.VISIBLE
                }
            }
            // No event in category when filter tapped or search query submitted - analytics
            reportNoEventCategoryDataLiveData.observe(this@NavigationActivity) {
                it?.getContentIfNotHandled()?.also {
                    googleAnalytics.eventCategoryNoData()
                }
            }
            // To change title in toolbar when View All / Category List item is tapped ( Toolbar Title Change - Today)
            categoryEventsListFragmentShowTitleLiveData.observe(this@NavigationActivity) {
                it?.peekContent()?.also {
                    // peekContent keeps the title event unhandled, so it can be read again.
                    toolbarDelegate?.showTitle(it,true)
                }
            }
            // Report click on event search
            reportEventSearchClickedLiveData.observe(this@NavigationActivity) {
                it?.getContentIfNotHandled()?.also { eventCategory ->
                    googleAnalytics.eventSearchClicked(eventCategory)
                }
            }
            // Report when Search Result Data is empty
            reportNoEventSearchDataLiveData.observe(this@NavigationActivity) {
                it?.getContentIfNotHandled()?.also {
                    googleAnalytics.eventSearchNoData()
                }
            }
            // Report when clearSearchResultData is called from event search page
            reportClearSearchResultDataLiveData.observe(this@NavigationActivity) {
                it?.getContentIfNotHandled()?.also {
                    googleAnalytics.eventClearSearch()
                }
            }
            // Report action of user when typing search query
            reportSearchQueryLiveData.observe(this@NavigationActivity) {
                it?.getContentIfNotHandled()?.also { query ->
                    googleAnalytics.eventSearchQueryTyped(query)
                }
            }
            // Show walking directions to the poi
            showPoiWalkingPathLiveData.observe(this@NavigationActivity) {
                // Walking directions open only for a POI that has an id.
                it?.getContentIfNotHandled()?.also {poi ->
                    poi.id?.also { poiId ->
                        startActivity(
                            WalkingDirectionsActivity.createIntent(
                                this@NavigationActivity.applicationContext,
                                poiId
                            ))
                    }
                }
            }
            // event details page - add to calendar google analytics
            onAddToCalendarTapped.observe(this@NavigationActivity) {
                googleAnalytics.eventAddToCalendarTapped()
            }
            onAddToCalendarError.observe(this@NavigationActivity) {
                it?.also { eventName ->
                    googleAnalytics.eventAddToCalendarError(
                        eventName
                    )
                }
            }
        }
    }

    /**
     * Clears the home hours first, then mirrors each park hours response into the home view model.
     */
    private fun observeVenueOpeningTimes() {
        setOpeningHours(null)
        hoursViewModel?.parkHoursDataLiveData?.observe(this, androidx.lifecycle.Observer { dayHours ->
            setOpeningHours(dayHours)
        })
    }

    /**
     * The next three functions forward to the home view model, which owns the hours and the order
     * banner state.
     */
    fun setOpeningHours(openingHours: Response<DayHours>?) {
        mHomeVenueViewModel.setOpeningHours(openingHours)
    }

    fun setOrderCompleteBanner(isPending: Boolean, orderId: String, poiName: String) {
        mHomeVenueViewModel.setOrderCompleteBanner(isPending, orderId, poiName)
    }

    fun dismissOrderCompleteBanner() {
        mHomeVenueViewModel.dismissOrderCompleteBanner()
    }

    private fun observeFoodAndBevViewModel() {
        // The order-complete banner appears only when the order id, pending flag and menu name are
        // all present.
        foodAndBeverageViewModel.orderCompleteLiveData.observe(this, EventObserver {
            val orderId = it.orderId
            val pending = it.isPending
            val poiMenuName = it.poiMenuName
            if (orderId != null && pending != null && poiMenuName != null) {
                setOrderCompleteBanner(pending, orderId, poiMenuName)
            }
        })

        // The repository can ask for the banner to close. A false value is ignored.
        CommerceRepository.dismissOrderCompleteLiveData.observe(this, EventObserver {
            if (it) {
                dismissOrderCompleteBanner()
            }
        })
    }


    /**
     * Routes POI module analytics and opens food menus for POIs.
     */
    private fun observePoiViewModel() {
        poiModuleViewModel.apply {
            locationServicesPromptShownLiveData.observe(this@NavigationActivity) {
                // The three gating prompts are reported under "Feature Gating", each with its own
                // action name and the emitted label.
                sendGAEvent("Feature Gating", "RWT Location Services Disabled Prompt Shown", it)
            }
            outOfVenuePromptLiveData.observe(this@NavigationActivity) {
                sendGAEvent("Feature Gating", "RWT Out of Venue Prompt Shown", it)
            }
            anonymousUserPromptShownLiveData.observe(this@NavigationActivity) {
                sendGAEvent("Feature Gating", "RWT Anonymous User Prompt Shown", it)
            }
            poiMenuTapLiveData.observe(this@NavigationActivity) { menu ->
                if (menu != null) {
                    // Showing a POI menu is a suspend call, so it runs on the activity job.
                    launch {
                        showPoiMenu(menu)
                    }
                }
            }
            screenFirebaseAnalyticsEventLiveData.observe(this@NavigationActivity, EventObserver {
                CoreAnalytics.log(CoreAnalyticsEventFactory.viewItem(it))
            })
            poiMenuLiveData.observe(this@NavigationActivity) { menuAndIsDestination ->
                // Skip menus flagged as belonging to a destination
                if (CoreModule.isFoodAndBeverageEnabled() && menuAndIsDestination?.first != null && !menuAndIsDestination.second) {
                    poiModuleViewModel.poiMenuTap(menuAndIsDestination.first)
                }
            }
        }
    }

    private fun sendSignInEvent(action: String) {
        sendGAEvent("Sign In", action, null)
    }

    /**
     * Reports sign-in analytics and resets feature state when the user signs in or out.
     */
    private fun observeUserViewModel() {
        userModuleViewModel.apply {
            dismissSignInNotificationLiveData.observe(this@NavigationActivity) {
                sendSignInEvent("Dismiss Notification")
            }
            displaySignInNotificationLiveData.observe(this@NavigationActivity) {
                sendSignInEvent("Display Sign In Notification")
            }
            signUpSuccessLiveData.observe(this@NavigationActivity) {
                sendSignInEvent("Sign Up Success")
                loadUserPreferencesVenueData()
            }
            signInSuccessLiveData.observe(this@NavigationActivity) {
                if (it) {
                    sendSignInEvent("Sign In Success")
                    // Post-sign-in work runs in the lifecycle's scope, and then the user's
                    // preferences are loaded.
                    lifecycle.coroutineScope.launch {
                        signInSuccessCoroutine(this@NavigationActivity)
                    }
                    loadUserPreferencesVenueData()
                }
            }
            // Signing out resets virtual queue, checkout, map reservation, tracking and preference
            // state and removes the queue badge. The sign-in view model is cleared only when the
            // event says so.
            signOutLiveData.observe(this@NavigationActivity, EventObserver { clear ->
                lifecycleScope.launch {
                    signOutCoroutine()
                }
                QSmartModule.notifyUserIsSignedOut()
                virtualQueueManagementViewModel?.cancelExpiringSoonCountdown()
                vqCheckoutViewModel?.clear()
                mapsModuleViewModel.clearReservation()
                bottomNavigationView?.let {
                    BottomNavigationQueueBadge.removeBadge(it, 0)
                }

                AppDranoRenManager.clearUserInfoOnLogOut()

                IncompleteUserPreferencesNotificationSnackBar.unShowIncompletePreferencesNotification()

                if (clear) {
                    signInViewModel.clear()
                }
            })
            // Puts the user's id into the marketing preferences URL template in place of "{uuid}",
            // then opens it in a custom tab.
            marketingPreferencesLinkTappedLiveData.observe(this@NavigationActivity, EventObserver { uuid ->
                val shareMessage = getString(R.string.MARKETING_PREFERENCES_LINK)
                        .replace("{uuid}", uuid)
                displayChromeCustomTab(this@NavigationActivity, shareMessage, colorTitleBarBackground)
            })
            launch {
                // The user coroutine observer runs on the activity job and stops when the activity
                // is destroyed.
                observeUserViewModelCoroutine()
            }
        }
    }

    /**
     * Fast track and virtual queue observers. initializeFastTrackPluginViewModel creates these
     * view models only when fast track is enabled and has venues. Without them, the ?. calls below
     * register nothing.
     */
    private fun observeFastTrackViewModel() {
        fastTrackPluginViewModel?.fastTrackHelpToolTipClickedLiveData?.observe(this@NavigationActivity, EventObserver {
            val selectedVenueId = selectedVenueId
            val feature = QSmartModule.moduleConfig
            // Venues with ticket validation get the validation tooltip, and other venues get the
            // general help tooltip, under the same tag.
            if (feature?.isFastTrackTicketValidation == true) {
                val dialogFragment = FastTrackValidationToolTipDialogFragment.newInstance(selectedVenueId)
                dialogFragment.show(supportFragmentManager, "FastTrackHelpToolTipDialogFragment")
            } else {
                val dialogFragment = FastTrackHelpToolTipDialogFragment.newInstance()
                dialogFragment.show(supportFragmentManager, "FastTrackHelpToolTipDialogFragment")
            }
        })
        fastTrackPluginViewModel?.shopFastTrackLiveData?.observe(this@NavigationActivity, EventObserver {
            navigationActivityViewModel.showPurchaseUpgrade()
        })
        fastTrackPluginViewModel?.validateTicketLiveData?.observe(this, EventObserver {
            // The validation step starts on the main thread, and the validation screen is pushed
            // over the container at the same time.
            lifecycleScope.launch(Dispatchers.Main) {
                validateTicketFromActivity(this@NavigationActivity)
            }
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right)
                .addToBackStack(ValidateTicketFragment::class.java.simpleName)
                .replace(R.id.container, ValidateTicketFragment()).commit()
        })
        fastTrackPluginViewModel?.onEntitlementClickedLiveData?.observe(this, EventObserver {
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right)
                .addToBackStack(EntitlementDetailFragment::class.java.simpleName)
                .replace(R.id.container, EntitlementDetailFragment.newInstance(it.toInt())).commit()
        })
        fastTrackPluginViewModel?.onActiveSessionClickedLiveData?.observe(this, EventObserver {
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right)
                .addToBackStack(EntitlementDetailFragment::class.java.simpleName)
                .replace(R.id.container, EntitlementDetailFragment.newInstance(0)).commit()
        })
        fastTrackPluginViewModel?.entitlementsPassesLiveData?.observe(this) {
            // A null or empty list means the user has no entitlements. For a signed-in user the
            // preferences plugin then checks again.
            UserPreferencesRepository.hasEntitlements = !it.isNullOrEmpty()
            if (BaseApplication.getInstance().authManager.isUserSignedIn) {
                userPreferencesPluginViewModel.checkForEntitlements()
            }
        }

        // Virtual queue observers
        virtualQueueManagementViewModel?.reserveVirtualQueueClickedLiveData?.observe(this, EventObserver {
            // Reserve opens the map in list view with no POI or category.
            showMaps(poiId = null, showListView = true, targetCategory = null)
        })

        virtualQueueManagementViewModel?.successfullyTransferLiveData?.observe(this@NavigationActivity, EventObserver {
            // The snackbar is shown on the coordinator layout, or else on the first child of the
            // content view.
            var coordinatorLayout = findViewById<ViewGroup?>(R.id.navigation_coordinator_layout)
            if (coordinatorLayout == null) {
                coordinatorLayout = findViewById<ViewGroup?>(android.R.id.content)?.getChildAt(0) as ViewGroup?
            }
            // On a successful transfer the modal closes and the screen goes back before the
            // confirmation shows, so the message appears on the screen underneath.
            basicModalFragment?.dismiss()
            onBackPressed()
            if (coordinatorLayout != null) {
                snackNotificationBar?.show(coordinatorLayout, it)
            }
        })

        virtualQueueManagementViewModel?.transferSessionClickedLiveData?.observe(this@NavigationActivity, EventObserver {
            basicModalFragment =
                BasicModalFragment.newInstance(it)
            // The freshly created modal is shown under the same tag as the other virtual queue
            // modals.
            if (basicModalFragment != null && !basicModalFragment!!.isVisible) {
                basicModalFragment?.show(supportFragmentManager, "VirtualQueueCancelTooltipFragment")
            }
        })

        virtualQueueManagementViewModel?.openTransferSessionDialogLiveData?.observe(this, EventObserver {
            showVQSessionTransferDialog(it)
        })

        virtualQueueManagementViewModel?.activateSessionClickedLiveDataDTO?.observe(this@NavigationActivity, EventObserver {
            val dialogFragment = VirtualQueueActivateTooltipFragment.newInstance(it)
            if (!dialogFragment.isVisible) {
                dialogFragment.show(supportFragmentManager, "VirtualQueueActivateTooltipFragment")
            }
        })

        virtualQueueManagementViewModel?.cancelEntitlementClickedLiveData?.observe(this@NavigationActivity, EventObserver {
            // The modal's action runs dismissEntitlementsAndShowError on the activity job.
            val basicModalFragmentDTO = BasicModalDTO(it.title, null, null, null) {
                launch {
                    dismissEntitlementsAndShowError(it)
                }
            }
            basicModalFragment = BasicModalFragment.newInstance(basicModalFragmentDTO)
            if (basicModalFragment != null && !basicModalFragment!!.isVisible) {
                basicModalFragment?.show(supportFragmentManager, "VirtualQueueCancelTooltipFragment")
            }
        })

        // Schedules a local notification that fires when the reservation's use-by time expires. An
        // alarm with a delay broadcasts a prebuilt notification to NotificationPublisher.
        QSmartModule.validateUseByTimeReservationLiveData.observe(this@NavigationActivity, EventObserver {
            // The returned id is the one that setChannelId applies below.
            val channelId = OutOfAppNotificationUtils.createNotificationChannel(this@NavigationActivity, MessageType.VQ_RIDE_READY)
            // The plural form is chosen by the guest count, which is also the first format
            // argument, followed by the POI name and the expiry time.
            val pushNotificationMessage = resources.getQuantityString(
                R.plurals.expiration_notification_reservation_message,
                it.guestCount,
                it.guestCount,
                it.poiName,
                it.expirationTime
            )
            val mBuilder = NotificationCompat.Builder(this@NavigationActivity, "VQ_RIDE_READY")
                .setContentText(pushNotificationMessage)
                .setSmallIcon(io.te2.defaults.R.drawable.park_logo)
                .setColor(ContextCompat.getColor(this@NavigationActivity, io.te2.defaults.R.color.colorPrimary))
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setVibrate(longArrayOf(500, 500))
                .setStyle(NotificationCompat.BigTextStyle().bigText(pushNotificationMessage))
                .setChannelId(channelId)
            val startActivityIntent = startVQManagementScreenIntent(this@NavigationActivity, it.venueId, it.poiId, it.reservationId)
            // In multi-venue builds the venue chooser sits under the management screen, so back
            // from the notification's target reaches the chooser.
            val resultPendingIntent = TaskStackBuilder.create(this@NavigationActivity).run {
                if (BaseApplication.getInstance().isMultiVenue) {
                    addParentStack(MultiVenueHomeActivity::class.java)
                }
                addNextIntent(startActivityIntent)
                // The request code is the current time in whole seconds, reduced modulo
                // Int.MAX_VALUE; a clock of 3,500,000 ms gives 3,500. FLAG_ONE_SHOT allows the
                // intent to be used once.
                getPendingIntent(
                    (Date().time / 1000 % Int.MAX_VALUE).toInt(),
                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                )
            }
            mBuilder.setContentIntent(resultPendingIntent)
            val notification = mBuilder.build()
            // The broadcast carries the built notification and the reservation data for
            // NotificationPublisher.
            val notificationIntent = Intent(this@NavigationActivity, NotificationPublisher::class.java)
            notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, (Date().time / 1000 % Int.MAX_VALUE).toInt())
            notificationIntent.putExtra(NotificationPublisher.NOTIFICATION, notification)
            notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_RESERVATION_ID, it.reservationId)
            notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_VENUE_ID, it.venueId)
            notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_POI_ID, it.poiId)
            notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_MESSAGE, pushNotificationMessage)
            val pendingIntent =
                PendingIntent.getBroadcast(this@NavigationActivity, (Date().time / 1000 % Int.MAX_VALUE).toInt(), notificationIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            // ELAPSED_REALTIME counts from boot and keeps running during sleep, and the WAKEUP
            // type wakes the device when the alarm fires.
            val futureInMillis: Long = SystemClock.elapsedRealtime() + it.notificationDelay
            val alarmManager = (getSystemService(Context.ALARM_SERVICE) as AlarmManager)
            // AlarmManager.set is inexact on modern Android, so the notification may arrive
            // somewhat after the delay.
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent)

        })

        virtualQueueManagementViewModel?.hasActiveReservationLiveData?.observe(this, EventObserver {
            // An active reservation starts the expiring-soon countdown.
            virtualQueueManagementViewModel!!.initCountDownExpiresSoonTime(it)
        })

        virtualQueueManagementViewModel?.showExpiringSoonNotificationLiveData?.observe(this) {
            // Only the first active reservation is used.
            val activeReservationUi: ActiveReservationState = it.peekContent() as ActiveReservationState
            val firstActiveReservationUi = activeReservationUi.activeReservations.first()
            // ZonedDateTime.parse expects ISO-8601 text with an offset or zone.
            val useByTime = ZonedDateTime.parse(firstActiveReservationUi.useByTime)
            // The pattern gives a 12-hour time, so 14:05 becomes "02:05 PM" in an English locale.
            val customDateFormatter = DateTimeFormatter.ofPattern("hh:mm a")
            val formattedExpirationText = customDateFormatter.format(useByTime)
            val reservationExpiringSoonNotificationMessageText = getString(
                io.te2.defaults.R.string.virtual_queue_reservation_expiring_soon_label
            ).format(
                firstActiveReservationUi.guestCount,
                activeReservationUi.queueingPoi?.name,
                formattedExpirationText
            )
            // The reminder goes through showReservationExpiringSoonNotification, which shows it
            // only for the current venue and non-empty ids.
            showReservationExpiringSoonNotification(
                firstActiveReservationUi.id,
                BaseApplication.getInstance().currentVenueId,
                activeReservationUi.poi?.id?.let { poiId -> poiId },
                reservationExpiringSoonNotificationMessageText
            )
        }
    }

    /**
     * Pushes the multi-trail map with a named back stack entry. The fragment has no pop-enter
     * animation, and the trail map slides out on pop.
     */
    fun showTrailMap() {
        val trailMap = MultiTrailMapFragment.newInstance()
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                io.te2.defaults.R.anim.slide_in_right,
                io.te2.defaults.R.anim.fade_out_anim,
                0,
                io.te2.defaults.R.anim.slide_out_right
            )
            .addToBackStack(MultiTrailMapFragment::class.java.name)
            .replace(io.te2.defaults.R.id.container, trailMap, "MultiTrailMapFragment")
            .commit()
    }

    /**
     * A fragment appears only when AppMappyManager returns one for the venue. A null result does
     * nothing.
     */
    fun showMappyTrailMapAndTracking(is3d: Boolean = true) {
        AppMappyManager.getMappyFragment(selectedVenueId, is3d)?.let { mappyFragment ->
            FragmentUtil.replaceFragment(this, mappyFragment, 0, true)
        }
    }

    fun showMappyTrailMapAndTrackingGroupManage() {
        AppMappyManager.getMappyGroupManageFragment(selectedVenueId)?.let { mappyFragment ->
            FragmentUtil.replaceFragment(this, mappyFragment, 0, true)
        }
    }

    /**
     * Opens the store tab. A new StoreFragment is pushed with a back stack entry, and the tab
     * visit is reported.
     */
    override fun showCommerce(continueToChooseAMenu: Boolean) {
        setShowTicketIcon(false)
        // A snackbar left over from another tab is hidden while the store shows.
        transientBottomSnackBar?.view?.isVisible = false
        selectedMenuItemId = R.id.action_nav_commerce
        val fragment = setupCommerce(continueToChooseAMenu)
        if (!fragment.isAdded) {
            showLogo(false)
            supportFragmentManager
                .beginTransaction()
                .addToBackStack(StoreFragment::class.java.simpleName)
                .replace(R.id.container, fragment)
                .commit()
            setShowMessagesAction(true)
            invalidateOptionsMenu()
            // View.GONE is passed as the menu id.
            setupVenueTitle(View.GONE)
        } else if (fragment.isAdded) {
            supportFragmentManager
                .beginTransaction()
                .show(fragment)
        }
        HomeNavigationAnalytics.sendHomeAnalyticsItem(
            this,
            HomeNavigationAnalytics.HomeNavigationAnalyticsItem.Store,
            selectedVenueId,
            isUserInVenue(),
            ""
        )
    }

    /**
     * Opens a web map in a WebViewFragment under the tag "MapXFragment", the same tag the native
     * map uses.
     */
    private fun showWebMap(url: String) {
        val map = WebViewFragment.newInstance(url)
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                io.te2.defaults.R.anim.fade_in_anim,
                io.te2.defaults.R.anim.fade_out_anim,
                io.te2.defaults.R.anim.fade_in_anim,
                io.te2.defaults.R.anim.fade_out_anim
            )
            .addToBackStack(WebViewFragment::class.java.name)
            .replace(io.te2.defaults.R.id.container, map, "MapXFragment")
            .commit()
    }

    /**
     * Opens the dining tab. If the bottom bar has no dining item, the map list filtered to
     * "DINING" opens instead.
     */
    override fun showDining() {
        selectedMenuItemId = R.id.action_nav_dining
        setBottomNavCheckable(true)

        // Logo and messages action changes run on the UI thread.
        runOnUiThread {
            showLogo(false)
            setShowMessagesAction(true)
        }
        showVenueSwitcher()

        bottomNavigationView?.let { navigationView ->
            if (navigationView.menu.findItem(R.id.action_nav_dining) == null) {
                showMaps(null, true, "DINING")
            } else {
                // DiningFragment receives the store base URL from remote config.
                val frag = DiningFragment.newInstance(
                    RemoteConfigRepository.getFoodAndBevStoreBaseURL()
                )
                supportFragmentManager.beginTransaction().apply {
                    setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                    addToBackStack(DiningFragment::class.java.simpleName)
                    replace(R.id.container, frag)
                    commit()
                }
                BaseApplication.getInstance().googleAnalytics.diningPageViewed()
            }
        }
        setupVenueTitle(3)
    }

    /**
     * Builds a StoreFragment from the food, beverage and dining remote config values, and attaches
     * an observer that restores the toolbar and tab each time the store starts.
     */
    private fun setupCommerce(continueToChooseAMenu: Boolean = false): StoreFragment {
        val isFoodandBeverageEnabled = RemoteConfigRepository.isFoodAndBeverageEnabled()
        val isReserveDiningEnabled = RemoteConfigRepository.isReserveDiningEnabled()
        val isFoodAndBevUserSignInRequired = RemoteConfigRepository.isFoodAndBevUserSignInRequired()
        val foodAndBevStoreBaseUrl = RemoteConfigRepository.getFoodAndBevStoreBaseURL()
        val diningReservationBaseUrl = RemoteConfigRepository.getDiningReservationBaseURL()

        val fragment = StoreFragment.newInstance(
            isFoodandBeverageEnabled,
            continueToChooseAMenu,
            isReserveDiningEnabled,
            foodAndBevStoreBaseUrl,
            diningReservationBaseUrl,
            isFoodAndBevUserSignInRequired
        )

        /**
         * An observer on the fragment's lifecycle that restores the toolbar and the bottom
         * navigation whenever the fragment starts.
         */
        fragment.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_START) {
                    // When the store is showing its menu chooser, the toolbar shows "Order now"
                    // with a back arrow. Otherwise it shows the logo.
                    if (source is StoreFragment
                        && source.childFragmentManager.fragments.isNotEmpty()
                        && source.childFragmentManager.findFragmentById(te2.io.commerce.R.id.fragment_container) is ChooseMenuFragment
                    ) {
                        toolbarDelegate?.showTitle("Order now", true)
                    } else {
                        showLogo(false)
                    }
                    setShowMessagesAction(true)
                    if (bottomNavigationView != null) {
                        bottomNavigationView?.isVisible = true
                        invalidateOptionsMenu()
                        val item = bottomNavigationView?.menu?.findItem(io.te2.defaults.R.id.action_nav_commerce)
                        // The commerce item is checked only if it is checkable and not already
                        // checked.
                        if (item != null && item.isCheckable && !item.isChecked) {
                            item.isChecked = true
                        }
                    }
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    // The observer removes itself when the fragment is destroyed.
                    fragment.lifecycle.removeObserver(this)
                }
            }
        })
        return fragment
    }

    /**
     * Opens the messages list through the base class, hides any leftover snackbar and reports the
     * visit.
     */
    override fun showMessages() {
        super.showMessages()
        transientBottomSnackBar?.view?.isVisible = false
        HomeNavigationAnalytics.sendHomeAnalyticsItem(
            this,
            HomeNavigationAnalytics.HomeNavigationAnalyticsItem.MessagesList,
            selectedVenueId,
            isUserInVenue(),
            ""
        )
    }

    /**
     * AppDranoRenManager maps a deep link's resort guid to a venue id.
     */
    override fun getSelectedVenueIdFromDeepLinkResortGuid(resortGuid: String) =
        AppDranoRenManager.getVenueIdFromResortGuid(resortGuid)

    /**
     * Opens live tracking, and for a deep link joins the invited group.
     */
    fun showLiveMapAndTracking(startTracking: Boolean, fromDeepLink: Boolean = false, groupGuid: String = "") {
        val dranoRenFragment = AppDranoRenManager.getDranoRenFragment(startTracking)
        AppDranoRenManager.setNavigationDelegate(dranoRenFragment)
        // The fragment is replaced only when the container does not already hold the DranoRen
        // fragment, so repeated calls do not stack copies. The permission prompt is shown only on
        // that replacement.
        if (!AppDranoRenManager.isDranoRenFragment(supportFragmentManager.findFragmentById(R.id.container))) {
            if (dranoRenFragment != null) {
                FragmentUtil.replaceFragment(this, dranoRenFragment, 0, true)
                showPermission()
            }
        }
        // For a deep link invitation while the user is tracking inside an active group, a dialog
        // asks before leaving. Yes stops tracking and switches to the invited group, both answers
        // are logged, and without an active group the switch happens at once.
        if (fromDeepLink && dranoRenFragment != null) {
            if (AppDranoRenManager.isTrackingOn() && AppDranoRenManager.isTheGroupActive()) {
                AlertDialog.Builder(this)
                    .setTitle(R.string.title_leave_group)
                    .setMessage(R.string.message_leave_group)
                    .setPositiveButton(R.string.yes_cta) { _, _ ->
                        AppDranoRenManager.stopTracking()
                        AppDranoRenManager.setCurrentGroupGuidToInvitedUser(dranoRenFragment, groupGuid)
                        CoreAnalytics.log(
                            CoreAnalyticsEventFactory.alertPresented(
                                AlertAlertType,
                                ActionAlertInterection
                            )
                        )
                    }
                    .setNegativeButton(R.string.cancel_cta) { _, _ ->
                        CoreAnalytics.log(
                            CoreAnalyticsEventFactory.alertPresented(
                                AlertAlertType,
                                CancelAlertInteraction
                            )
                        )
                    }
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show()
            } else {
                AppDranoRenManager.setCurrentGroupGuidToInvitedUser(dranoRenFragment, groupGuid)
            }
        }

        // The trail map title is shown even when the fragment was already in place.
        toolbarDelegate?.showTitle(getString(R.string.nav_tile_trail_map), true)
    }

    /**
     * Returns AppDranoRenManager's answer. handleUri shows a please-log-in error when it is false.
     */
    fun attemptJoinLeaderboard(context: Context, leaderboardGuid: String): Boolean {
       return AppDranoRenManager.attemptJoinPrivateLeaderboard(context, leaderboardGuid)
    }

    override fun getRemoteIsFastTrackEnabled(): Boolean {
        return RemoteConfigRepository.isFastTrackEnabled()
    }

    /**
     * Opens the map. The web map experiment is used only for a plain map request: no list view, no
     * category, the experiment on and a URL set. Every other request opens the native map
     * NavHostFragment with arguments.
     */
    override fun showMaps(poiId: String?, showListView: Boolean, targetCategory: String?) {
        if (RemoteConfigRepository.getEnableWebmapsExperiment() && RemoteConfigRepository.getVenueWebmapUrl().isNotBlank() && !showListView && targetCategory.isNullOrBlank()) {
            showWebMap(RemoteConfigRepository.getVenueWebmapUrl())
            HomeNavigationAnalytics.sendHomeAnalyticsItem(
                this,
                HomeNavigationAnalytics.HomeNavigationAnalyticsItem.WebMap,
                selectedVenueId,
                isUserInVenue(),
                ""
            )
            // The web map path returns before the maps toolbar setup and the general Map
            // analytics.
            return
        } else {
            transientBottomSnackBar?.view?.isVisible = false
            selectedMenuItemId = R.id.action_nav_map

            // A preselected POI from remote config overrides the requested POI and category.
            val config = getPreselectCategoryAndPoiInfo()
            val map = NavHostFragment.create(R.navigation.map_module_navigation)
            // The arguments bundle passes the list view flag, the target category, the POI id and
            // whether to open POI details.
            map.arguments?.run {
                putBoolean("show_list_view", showListView)
                // With a configured preselection, its category and POI are passed and POI details
                // stay closed. Otherwise the caller's values are passed and details open.
                if (config.poiId != null) {
                    putString("target_category", config.categoryId)
                    putString("poi_id", config.poiId)
                    putBoolean("show_poi_details", false)
                } else {
                    putString("target_category", targetCategory)
                    putString("poi_id", poiId)
                    putBoolean("show_poi_details", true)
                }
            }
            if (!map.isAdded) {
                supportFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(
                        io.te2.defaults.R.anim.fade_in_anim,
                        io.te2.defaults.R.anim.fade_out_anim,
                        io.te2.defaults.R.anim.fade_in_anim,
                        io.te2.defaults.R.anim.fade_out_anim
                    )
                    .addToBackStack(MapXFragment::class.java.name)
                    .replace(io.te2.defaults.R.id.container, map, "MapXFragment")
                    .commit()
            } else if (map.isAdded) {
                supportFragmentManager
                    .beginTransaction()
                    .show(map)
                    .commit()
            }
        }
        HomeNavigationAnalytics.sendHomeAnalyticsItem(
            this,
            HomeNavigationAnalytics.HomeNavigationAnalyticsItem.Map,
            selectedVenueId,
            isUserInVenue(),
            ""
        )

        toolbarDelegate?.setupMapsToolbar()
    }

    /**
     * Acts only when the map NavHostFragment tagged "MapXFragment" is visible. A visible map
     * half-expands its bottom sheet, and a visible POI detail goes back.
     */
    override fun halfExpandBottomSheetMap() {
        when (val fragment =
            (supportFragmentManager.findFragmentByTag("MapXFragment") as NavHostFragment?)
                ?.takeIf {
                    it.isVisible
                }?.childFragmentManager?.primaryNavigationFragment) {
            is MapXFragment -> {
                if (fragment.isVisible) {
                    fragment.halfExpandBottomSheetMap()
                }
            }
            is PoiDetailFragment -> {
                if (fragment.isVisible) {
                    fragment.onBackPressedPoiDetail()
                }
            }
        }
    }

    /**
     * Reads the remote config JSON array of preselections and uses only its first entry. An empty
     * string or an empty array gives a config with no values.
     */
    private fun getPreselectCategoryAndPoiInfo(): MapPreselectCategoryAndPOIConfig {
        val emptyConfig = MapPreselectCategoryAndPOIConfig()
        val jsonString = RemoteConfigRepository.getMapPreselectCategoryAndZoomToPOI()
        return if (jsonString.isEmpty()) {
            emptyConfig
        } else {
            // Text that is not a JSON array makes JSONArray throw JSONException.
            val jsonObject = JSONArray(jsonString)
            // Gson maps the array into the repository's config type.
            val configArray = Gson().fromJson(jsonObject.toString(), Array<RemoteConfigRepository.PreselectCategoryAndPoiConfig>::class.java).toList()
            if (configArray.isEmpty()) {
                emptyConfig
            } else {
                MapPreselectCategoryAndPOIConfig(configArray.first().categoryId, configArray.first().poiId)
            }
        }
    }

    /**
     * When info is its own tab, the back stack is cleared before the base class shows it.
     */
    override fun showInfo() {
        setShowTicketIcon(false)
        if (!RemoteConfigRepository.isInfoInsideProfile()) {
            clearFragmentBackStack()
        }
        super.showInfo()
        transientBottomSnackBar?.view?.isVisible = false
        HomeNavigationAnalytics.sendHomeAnalyticsItem(
            this,
            HomeNavigationAnalytics.HomeNavigationAnalyticsItem.Info,
            selectedVenueId,
            isUserInVenue(),
            ""
        )
    }

    private fun isUserInVenue(): Boolean {
        // 616 is the boundary transition reported while the user is inside the venue
        return CurrentVenueIdLiveData.instance.value?.boundaryTransition == 616
    }

    override fun showUserModuleScreen(screen: UserModuleScreen) {
        // Does nothing while the user module's nav controller is absent.
        userModuleNavigationDelegate?.showScreen(screen)
    }

    /**
     * Opens the Me tab as a user module NavHostFragment. The fragment's lifecycle keeps
     * userModuleNavController current and restyles the bars on each resume.
     */
    override fun showUser() {
        setShowTicketIcon(false)
        setSelectedMenuItemId(R.id.action_nav_user)
        // The preferences badge is removed, because the user is now on the Me screen.
        bottomNavigationView?.let { BottomNavigationBadgeView.removeBadge(it, 3) }

        BaseApplication.getInstance().googleAnalytics.mePageViewed()

        toolbarInfoLayout?.visibility = View.VISIBLE

        setupVenueTitle(7)

        // Both splash arguments start false.
        val args = UserModuleSplashFragmentArgs(false, false).toBundle()

        val navHostFragment = NavHostFragment
            .create(R.navigation.user_module_navigation, args).apply {
                lifecycle.addObserver(object : LifecycleEventObserver {
                    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                        when (event) {
                            Lifecycle.Event.ON_START -> {
                                // The controller is stored both strongly, for the navigation
                                // delegate, and weakly, for getUserNavHostFragment.
                                userModuleNavController = navController
                                userNavControllerWeakRef = WeakReference(navController)
                            }
                            Lifecycle.Event.ON_RESUME -> {
                                // onAttachFragment runs for the host on each resume, and its
                                // NavHostFragment branch restyles the bars for the current child.
                                onAttachFragment(this@apply)
                                transientBottomSnackBar?.view?.visibility = View.VISIBLE
                            }
                            Lifecycle.Event.ON_DESTROY -> {
                                // The controller and the observer are released when the host is
                                // destroyed.
                                userModuleNavController = null
                                lifecycle.removeObserver(this)
                            }
                            else -> {
                                // nothing to do here
                            }
                        }
                    }
                })
            }

        if (!navHostFragment.isAdded) {
            supportFragmentManager.beginTransaction()
                .addToBackStack(UserModuleSplashFragment::class.java.simpleName)
                .setCustomAnimations(
                    CommonsR.anim.fade_in_anim,
                    CommonsR.anim.fade_out_anim,
                    CommonsR.anim.fade_in_anim,
                    CommonsR.anim.fade_out_anim
                )
                .addToBackStack(UserModuleScreen::class.java.simpleName)
                .replace(CommonsR.id.container, navHostFragment)
                .commit()
        } else if (navHostFragment.isAdded) {
            // A host that is already added is only shown.
            supportFragmentManager.beginTransaction().show(navHostFragment).commit()
        }

        userPreferencesPluginViewModel.setShowDarkStatusBarIcons(
            BaseApplication.getInstance().defaultsModuleConfig.showDarkStatusBarIcons
        )

        // Records that this venue's Me section has been seen.
        UserPreferencesPluginViewModel.hasSeenMeSection(selectedVenueId)

        HomeNavigationAnalytics.sendHomeAnalyticsItem(
            this,
            HomeNavigationAnalytics.HomeNavigationAnalyticsItem.User,
            selectedVenueId,
            isUserInVenue(),
            ""
        )
    }

    override fun showDiningDetails(poi: Poi, showSlideTransition: Boolean) {
        super.showDiningDetails(poi, showSlideTransition)
        // Dining details are also logged as a view_item event.
        CoreAnalytics.log(CoreAnalyticsEventFactory.viewItem("dining_details"))
    }

    override fun showCustomTab(urlToShow: String) {
        super.showCustomTab(urlToShow)
        // Every custom tab opened through this override is logged as a "Webview" view.
        CoreAnalytics.log(CoreAnalyticsEventFactory.viewItem("Webview"))
    }

    override fun showMeModulePreferences() {
        UserPreferencesModule.incompleteUserPreferencesDismissed(true, this)
    }

    /**
     * In multi-venue builds the toolbar becomes the venue switcher, with the logo, info layout and
     * bottom bar shown. In single-venue builds only the logo shows and there is no navigation
     * icon.
     */
    override fun showVenueSwitcher() {
        if (BaseApplication.getInstance().isMultiVenue) {
            toolbar?.setBackgroundColor(colorTitleBarBackground)
            setSupportActionBar(toolbar)
            appBarLayout?.visibility = View.VISIBLE
            toolbar?.visibility = View.VISIBLE
            bottomNavigationView?.visibility = View.VISIBLE
            supportActionBar?.let {
                it.show()
                it.setDisplayHomeAsUpEnabled(false)
                it.setDisplayShowTitleEnabled(false)
            }

            toolbarLogo?.visibility = View.VISIBLE
            toolbarInfoLayout?.visibility = View.VISIBLE

            if (!BaseApplication.getInstance().defaultsModuleConfig.showVenueNameInToolbar) {
                // The switch icon depends on the client flavor, with a home icon for the rest, and
                // it is tinted white.
                val venueSwitchIcon = when (FlavorManager.getClient()) {
                    FlavorManager.Client.CALIPASS -> R.drawable.ic_calipass_24
                    FlavorManager.Client.VRTP -> R.drawable.ic_vrtp_24
                    else -> R.drawable.ic_home_alt_24
                }
                val icon = ContextCompat.getDrawable(this, venueSwitchIcon)?.also {
                    DrawableCompat.setTint(it, getColor(CommonsR.color.colorWhite))
                }
                toolbar?.navigationIcon = icon
                // Tapping the switch icon runs back handling, which from home at the task root
                // opens the venue chooser.
                toolbar?.setNavigationOnClickListener { onBackPressed() }

                if (BaseApplication.getInstance().isMultiVenue &&
                    BaseApplication.getInstance().defaultsModuleConfig.showVenueNameInToolbar
                ) {
                    venueTitleText?.text = MultiVenueDataInteractor.getVenueName(
                        BaseApplication.getInstance(),
                        BaseApplication.getInstance().selectedVenueId
                    )
                }
            }
        } else {
            showLogo(false)
            toolbar?.navigationIcon = null
        }
    }

    /**
     * Makes home the only entry on the back stack, refreshing the home fragment and data providers
     * when the venue has changed. It then checks the home tab, starts the sign-in prompt in
     * single-venue builds and reapplies remote strings when needed.
     */
    override fun showHome(shouldAnimate: Boolean) {
        setShowTicketIcon(true)
        transientBottomSnackBar?.view?.visibility = View.GONE

        setSelectedMenuItemId(R.id.action_nav_home)
        // After a venue switch the providers are taken again from the application and a new
        // HomeFragment replaces the old one.
        if (venueHasChanged) {
            venueHasChanged = false
            BaseApplication.getInstance().selectedVenueId = selectedVenueId
            messagesDataProvider = BaseApplication.getInstance().messagesDataProvider
            mapsDataProvider = BaseApplication.getInstance().mapsDataProvider
            infoDataProvider = BaseApplication.getInstance().mInfoDataProvider

            homeFragment = HomeFragment.newInstance()
            if (BaseApplication.getInstance().isMultiVenue &&
                BaseApplication.getInstance().defaultsModuleConfig.showVenueNameInToolbar
            ) {
                venueTitleText?.text = MultiVenueDataInteractor.getVenueName(
                    BaseApplication.getInstance(),
                    selectedVenueId
                )
            }
        }

        // The app's venue is compared with the launch intent's "venue_id" extra. Any difference,
        // including a missing extra while a venue is set, gives a new HomeFragment.
        if (BaseApplication.getInstance().selectedVenueId != intent.getStringExtra("venue_id")) {
            homeFragment = HomeFragment.newInstance()
        }

        val currentFragment =
            supportFragmentManager.findFragmentById(CommonsR.id.container)

        // If home is not showing, the back stack is popped down to its first entry, inclusive.
        // With entries named HomeFragment then MapXFragment, both are removed, and a fresh home
        // entry is then pushed.
        if (homeFragment?.isAdded == false || currentFragment !is HomeFragment) {
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStackImmediate(
                    supportFragmentManager.getBackStackEntryAt(0).name,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
            }

            this.homeFragment?.let {
                val transaction = supportFragmentManager.beginTransaction()
                // Animation is optional, because the first display in onCreate passes false.
                if (shouldAnimate) {
                    transaction.setCustomAnimations(
                        android.R.anim.fade_in,
                        android.R.anim.fade_out,
                        android.R.anim.fade_in,
                        android.R.anim.fade_out
                    )
                }
                transaction
                    .addToBackStack("HomeFragment")
                    .replace(CommonsR.id.container, it)
                    .commit()
            }
        } else if (homeFragment?.isAdded == true) {
            // When home is already in the container, it is only shown.
            homeFragment?.let {
                supportFragmentManager.beginTransaction().show(it).commit()
            }
        }


        bottomNavigationView?.let {

            val menu = it.menu
            menu.findItem(CommonsR.id.action_nav_home)?.run {
                if (isCheckable && !isChecked) {
                    isChecked = true
                }
            }
        }
        updateBadgeCounter()


        // The sign-in prompt check runs on the activity job, and failures are only logged.
        launch {
            try {
                if (BaseApplication.getInstance().shouldShowSignInPrompt() &&
                    !BaseApplication.getInstance().isMultiVenue
                ) {
                    startSignInPrompt()
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }

        // Every home display is reported with the venue and whether the user is inside it.
        HomeNavigationAnalytics.sendHomeAnalyticsItem(this@NavigationActivity, HomeNavigationAnalytics.HomeNavigationAnalyticsItem.Home, selectedVenueId, isUserInVenue(), "")

        mHomeVenueViewModel.showHome()

        Timber.d("Checking if strings have been updated")
        // If remote strings changed, they are applied and the views are reworded.
        if (navigationActivityViewModel.shouldUpdateStrings()) {
            RemoteConfigRepository.updateUiStringsToMatchFirebaseStrings()
            updateView()
        }
    }

    /** No sign-in prompt over the force upgrade, nor over the Me tab's own sign-in. */
    override fun canShowSignInPrompt(): Boolean = when (val shown = supportFragmentManager.findFragmentById(R.id.container)) {
        is ForceUpgradeFragment -> false
        is NavHostFragment -> shown.childFragmentManager.fragments.lastOrNull() !is PreSignInFragment
        else -> true
    }

    /**
     * Shared observer for the home sign-in prompt: resume starts the prompt in a main-thread
     * coroutine, and pause stops it.
     */
    private val homeSignInPromptObserver = object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_RESUME -> launch(Dispatchers.Main) { signInPromptDelegate.start() }
                Lifecycle.Event.ON_PAUSE -> signInPromptDelegate.stop()
                else -> {}
            }
        }
    }

    /**
     * Called when the given fragment has been attached to this activity.
     * Updates the toolbar, the bottom navigation and the messages action for the attached fragment.
     *
     * @param fragment attached
     */
    @Suppress("DEPRECATION")
    @Deprecated("Deprecated in Java")
    override fun onAttachFragment(fragment: Fragment) {
        // Restyles the toolbar, bottom bar and messages action for the fragment that has just
        // attached. The container's direct fragments are routed here, and code in this class also
        // calls it by hand after pops.
        updateBadgeCounter()

        // Any new screen dismisses the notification snackbar, except bottom sheets, which lie over
        // the current screen.
        if (fragment !is BottomSheetDialogFragment) {
            snackNotificationBar?.dismiss()
        }
        // The background-location question belongs to the screen it came on (it lay over checkout's Pay button): the
        // next screen in the container takes it away (not the sign-in prompt, nor a dialog).
        if (fragment.id == io.te2.defaults.R.id.container) {
            BackgroundLocationPermissionsNotificationSnackBar.unShowIncompletePreferencesNotification()
        }
        // The bottom bar is made checkable again for every fragment.
        setBottomNavCheckable(true)

        if (fragment is NavHostFragment) {
            // A NavHostFragment is styled by its last child. With no children it returns at once,
            // without the menu rebuild and the reset at the end.
            val lastFragment = fragment.childFragmentManager.fragments.lastOrNull() ?: return
            onAttachFragment(lastFragment)
        } else if (fragment is HomeFragment) {
            // Home clears the DranoRen title flag.
            isLastFragmentDranoren = false
            runOnUiThread {
                showVenueSwitcher()
                setShowMessagesAction(true)
                setMapSearchVisible(false)
                bottomNavigationView?.visibility = View.VISIBLE
            }

            // Home asks for today's park hours only when the config shows hours and a venue is
            // selected.
            if (BaseApplication.instance.defaultsModuleConfig.showHomeScreenHours) {
                val venueId = BaseApplication.instance.selectedVenueId
                if (venueId != null) {
                    hoursViewModel?.fetchParkHours(venueId)
                }
            }

            // The sign-in prompt runs only while HomeFragment is resumed. It starts on resume and
            // stops on pause. One observer, which a second attach call does not add again.
            fragment.lifecycle.addObserver(homeSignInPromptObserver)
        } else if (fragment is MessagesDetailFragment) {
            // A message detail takes the full screen: no bottom bar, no app bar and no messages
            // action.
            runOnUiThread {
                bottomNavigationView?.visibility = View.GONE
                appBarLayout?.visibility = View.GONE
                setShowMessagesAction(flag = false)
            }
        } else if (fragment is PreSignInFragment) {
            // A sign-in screen opened from the prompt keeps the toolbar as it is. Otherwise the
            // logo with the messages bell is shown.
            if (!fragment.isFromSignInPrompt) {
                showLogoWithBellIfNotOnMessageList(false)
            }
            // This restores the title and messages action that DranoRen showed, which the logo
            // branch above may have replaced.
            if (isLastFragmentDranoren) {
                setShowMessagesAction(true)
                toolbarDelegate?.showTitle(getString(R.string.nav_tile_trail_map), true)
            }
        }
        else if (fragment is AccountOverviewFragment) {
            // The account overview checks for a pending add-ticket snackbar on each resume. A new
            // observer is added on each attach and removes itself when the fragment is destroyed.
            fragment.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(
                    source: LifecycleOwner,
                    event: Lifecycle.Event
                ) {
                    when (event) {
                        Lifecycle.Event.ON_DESTROY -> {
                            Timber.d("AccountOverviewFragment removed lifecycle observer")
                            fragment.lifecycle.removeObserver(this)
                        }
                        Lifecycle.Event.ON_RESUME -> {
                            checkAddTicketToolTip()
                        }
                        else -> {}
                    }
                }
            })
                showLogoWithBellIfNotOnMessageList(false)
        } else if (fragment is ErrorFragment || fragment is InfoListFragment || fragment is StoreFragment || fragment is DiningFragment) {
            showLogoWithBellIfNotOnMessageList(false)
        } else if (fragment is ValidateTicketFragment) {
            // Ticket validation shows the logo with a back button.
            showLogoWithBellIfNotOnMessageList(true)
        } else if (fragment is PoiDetailFragment) {
            runOnUiThread {
                // POI detail hides the app toolbar.
                hideAppToolbarInActivity()
            }
        } else if (fragment is EditProfileFragment) {
            runOnUiThread {
                setShowMessagesAction(flag = true)
            }
        } else if (fragment is EditPreferenceFragment) {
            runOnUiThread {
                showTitle(getString(R.string.edit_user_preferences), true)
                setShowMessagesAction(flag = true)
            }
        } else if (fragment is EventsDetailsFragment || fragment is TicketDetailsFragment || fragment is TicketPagerFragment || fragment is TooltipDeleteTicketFragment || fragment is MarketingInfoFragment || fragment is AddPassPhotoBottomSheetDialogFragment) {
            runOnUiThread {
                setShowMessagesAction(flag = false)
                appBarLayout?.visibility = View.GONE
                bottomNavigationView?.visibility = View.VISIBLE
            }
        } else if (fragment is SingleCategoryFragment) {
            runOnUiThread {
                showTitle(getString(io.te2.defaults.R.string.rides), true)
                setShowMessagesAction(true)
            }
        } else if (fragment is MultiTrailMapFragment) {
            runOnUiThread {
                // The trail map title depends on whether live tracking is enabled.
                if(!RemoteConfigRepository.getShowDranorenTracking()) {
                    showTitle(getString(R.string.trail_map_toolbar_title), true)
                }else{
                    showTitle(getString(io.te2.defaults.R.string.dranoren_live_tracking_toolbar_title), true)
                }
                setShowMessagesAction(true)
            }
        } else if (fragment is EventsModuleFragment) {
            runOnUiThread {
                setShowMessagesAction(flag = false)
                toolbarDelegate?.showTitle(null, true)
                // Events hide the toolbar when their detail screen is already open.
                if (fragment.isEventDetailsFragmentShown()) {
                    hideAppToolbarInActivity()
                }
            }
        } else if (fragment is ParkHoursFragment) {
            runOnUiThread {
                setShowMessagesAction(true)
                showTitle(getString(io.te2.defaults.R.string.park_hour_toolbar_title), true)
            }
        } else if (fragment is EntitlementDetailFragment) {
            runOnUiThread {
                setShowMessagesAction(flag = false)
                // Entitlement detail has an empty title with a back arrow.
                showTitle("", true)
            }
        } else if (fragment is LiftsTrailsComposeFragment) {
            runOnUiThread {
                setShowMessagesAction(true)
                showTitle(getString(io.te2.defaults.R.string.lifts_trails_status), true)
            }
        } else if (fragment is AddManualTicketFragment || fragment is AddManualTicketFragmentLegacy) {
            runOnUiThread {
                // The manual add-ticket screens hide the bottom bar.
                bottomNavigationView?.visibility = View.GONE
            }
        } else if (fragment is MapXFragment || AppMappyManager.isMappyFragment(fragment) || AppMappyManager.isMappyGroupFragment(fragment)) {
            // Map screens draw their own chrome, so the toolbar is hidden.
            toolbarDelegate?.hideToolbar()
        } else if (fragment is GuestRecoveryFragment) {
            runOnUiThread {
                setShowMessagesAction(flag = false)
                showTitle(getString(R.string.fast_track_guest_recovery_titlebar_title), true)
                // Guest recovery takes a titled toolbar with no bottom bar and no messages action.
                bottomNavigationView?.visibility = View.GONE
            }
        } else if (AppDranoRenManager.isDranoRenFragment(fragment)) {
            // This flag stays set until HomeFragment is attached, so a PreSignInFragment opened
            // from the DranoRen screen keeps the trail map title.
            isLastFragmentDranoren = true
            // The DranoRen screen shows the trail map title with the messages action.
            setShowMessagesAction(true)
            toolbarDelegate?.showTitle(getString(R.string.nav_tile_trail_map), true)
        } else if(AppCarFinderManager.isCarFinder(fragment)){
            setShowMessagesAction(true)
            // The car finder title is literal text rather than a resource.
            showTitle("Car Finder", true)
        }
        runOnUiThread {
            invalidateOptionsMenu()
        }
        // Cleared after every full pass through this method.
        isShowingMap = false
    }

    /**
     * Shows the pending add-ticket message when one exists. SnackNotificationBar's dismiss
     * callback clears the id, so it appears on each resume until the user dismisses it.
     */
    private fun checkAddTicketToolTip() {
        if (showAddTicketSnackBar.isNotEmpty()) {
            var coordinatorLayout =
                findViewById<ViewGroup>(R.id.navigation_coordinator_layout) ?: findViewById<ViewGroup>(
                    android.R.id.content
                )?.getChildAt(0) as ViewGroup?
            coordinatorLayout?.let {
                snackNotificationBar?.show(it, showAddTicketSnackBar)
            }
        }
    }

    /**
     * Show Nav icon with Bell
     *
     */
    private fun showLogoWithBellIfNotOnMessageList(showBackButton: Boolean) {
        // The logo and bell are skipped on the messages list, which has its own toolbar.
        if (supportFragmentManager.findFragmentById(R.id.container) !is MessagesListFragment) {
            runOnUiThread {
                showLogo(showBackButton)
                setShowMessagesAction(true)
            }
        }
    }

    override fun showAppScreen(target: String, message: Message) {
        // Only "MENU_LIST" leads anywhere: commerce opens straight to the menu chooser. Other
        // targets are ignored.
        when (target) {
            "MENU_LIST" -> showCommerce(true)
        }
    }

    override fun handleCTAFastTrackSelected(rideId: String) {
        handleOnFastTrackSelected(rideId)
    }

    /**
     * Routes a POI tag's call to action. An app link opens a web page, fast track marketing or an
     * unsupported dialog, and a tag without one falls back to supportNonAppNavLink. Every path
     * then logs a POI event.
     */
    override fun callToActionClicked(poi: Poi, tag: Tag, containerViewId: Int, supportFragmentManager: FragmentManager) {
        tag.action?.appNav?.let {
            // The factory sorts the link into the deep link kinds matched below.
            val deeplink = DeepLinkFactory.createDeepLinkFromUrlString(it)
            when (deeplink) {
                is WebLink -> showCustomTab(ContentUtil.checkAndCreatePdfUrl(deeplink.url))
                is UNSUPPORTED -> showUnsupportedLinkDialog()
                is FastTrackMarketing -> navigateToFastTrackMarketing(containerViewId, it, supportFragmentManager)
                else -> {
                    // Kinds not listed here are treated as unsupported and are also reported to
                    // Crashlytics.
                    showUnsupportedLinkDialog()
                    val errorMessage = "Unsupported link clicked link: $it"
                    Timber.e(errorMessage)
                    FirebaseCrashlytics.getInstance().ifNotExpectedRecordException(
                        IllegalArgumentException(errorMessage),
                        NavigationActivity::class.java.simpleName
                    )
                }
            }
        } ?: supportNonAppNavLink(tag, containerViewId, supportFragmentManager)

        // The action is "CTA" followed by the activity's current title. A title "Rides" gives
        // "CTARides", and a null title gives "CTA".
        sendGAEvent("POI", "CTA${title ?: ""}", poi.name.orEmpty())
    }

    private fun navigateToFastTrackMarketing(containerViewId: Int, appNav: String, supportFragmentManager: FragmentManager) {
        // A container id of 0 means the activity's main container.
        val fragContainer = if(containerViewId != 0) containerViewId else io.te2.defaults.R.id.container
            // commitAllowingStateLoss avoids the exception a normal commit throws after the state
            // has been saved.
            supportFragmentManager.beginTransaction()
                .addToBackStack(MarketingInfoFragment::class.java.simpleName)
                .setCustomAnimations(
                    io.te2.defaults.R.anim.slide_in_right,
                    io.te2.defaults.R.anim.slide_out_left,
                    io.te2.defaults.R.anim.slide_in_left,
                    io.te2.defaults.R.anim.slide_out_right
                )
                .replace(fragContainer, MarketingInfoFragment.newInstance(appNav))
                .commitAllowingStateLoss()
        // isInvisible hides the info layout but keeps its space in the toolbar.
        toolbarInfoLayout?.isInvisible = true
    }

    /**
     * Signed-out users get the sign-in prompt with a chat subtitle. Signed-in users get the
     * venue's chat URL resource.
     */
    private fun openChatWindow() {
        if (!BaseApplication.instance.authManager.isUserSignedIn) {
            launch {
                signInPromptDelegate.restart(
                    subtitle = getString(R.string.te2_user_pre_sign_in_chat_subtitle))
            }
        } else {
            // The resource name keeps the venue id's case and only turns dashes into underscores.
            // "AB-CD" gives "home_chat_url_AB_CD".
            val urlId = resources.getIdentifier("home_chat_url_" + BaseApplication.instance.selectedVenueId?.replace("-", "_"),
                "string", BaseApplication.instance.packageName)
            // A venue with no chat URL resource gets no reaction to the tap.
            if (urlId != 0) showCustomTab(resources.getString(urlId))
        }
    }

    /**
     * Handles a tag's nav link that isn't an in-app navigation: fast track marketing links
     * (VRTP flavor only) or web views.
     */
    private fun supportNonAppNavLink(tag: Tag, containerViewId: Int, supportFragmentManager: FragmentManager) {
        tag.action?.run {
            // A tag action without options does nothing.
            options ?: return@run
            val url = options?.get(Option.URL.value)
            // It stays true unless the link was handled as fast track marketing, which keeps the
            // same URL from also opening as a web page.
            var requiresForegroundProcessing = true
            if (FlavorManager.isTargetFlavor(FlavorManager.Flavor.VRTP) && url != null) {
                if (DeepLinkFactory.createDeepLinkFromUrlString(url) is DeepLinkFactory.DeepLink.FastTrackMarketing) {
                    requiresForegroundProcessing = false
                    navigateToFastTrackMarketing(containerViewId, url, supportFragmentManager)
                }
            }

            // Only the "webview" module opens a URL, after the PDF check on the URL.
            if (module == "webview" && requiresForegroundProcessing)
                url?.let { ContentUtil.checkAndCreatePdfUrl(it) }?.let { showCustomTab(it) }
        }
    }

    /**
     * Opens the camera or photo library screen for a ticket photo, with slide-up and slide-down
     * animations.
     */
    private fun showTakePhotoOrChoosePhoto(
        isTakePhoto: Boolean,
        photoRef: PhotoRef
    ) {
        val fragment = TakePhotoFragment.newInstance(isTakePhoto, photoRef).apply {
            lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_START) {
                    // change title and enable up navigation
                    if (toolbarLogo != null) {
                        toolbarLogo?.visibility = View.GONE
                    }
                    if (isTakePhoto) {
                        toolbarDelegate?.showTitleWithColor(
                            getString(R.string.ticket_take_a_photo), true, colorTitleBarBackground
                        )
                    } else {
                        toolbarDelegate?.showTitleWithColor(
                            getString(R.string.ticket_camera_roll), true, colorTitleBarBackground
                        )
                    }
                    invalidateOptionsMenu()
                }
                // The bottom bar is hidden on every resume. The generic back branch restores it
                // through onAttachFragment.
                if (event == Lifecycle.Event.ON_RESUME) {
                    bottomNavigationView?.visibility = View.GONE
                }
            })
        }
        supportFragmentManager.let {
            it.beginTransaction()
                .addToBackStack(TakePhotoFragment::class.java.name)
                .setCustomAnimations(
                    io.te2.tickets.R.anim.slide_in_up, 0, 0,
                    io.te2.tickets.R.anim.slide_out_down
                ).replace(R.id.container, fragment).commit()
        }
    }

    private fun openWebcamList(webCamData: StandardHomeWebcamData? = null) {
        // Null webcam data opens the default list.
        AppWebcamManager.launchWebcamActivity(this, webCamData)
    }

    /**
     * Parsing and routing of the URI live in NavigationActivityViewModel. Each lambda here is the
     * action it calls for one kind of link.
     */
    override fun handleUri(appUri: Uri?, extras: Bundle?) {
        Log.v(TAG, "handleIntent: uri = $appUri")
        navigationActivityViewModel.handleUri(
            this,
            appUri,
            extras,
            selectedVenueId,
            showHome = {
                showHome(false)
            },
            showLiveMapAndTracking = { groupGuid ->
                showLiveMapAndTracking(startTracking = false, fromDeepLink = true, groupGuid.orEmpty())
            },
            attemptJoinLeaderboard = { leaderboardGuid ->
                if (!attemptJoinLeaderboard(this, leaderboardGuid)) {
                    // A failed leaderboard join shows a log-in error, and its OK button is logged.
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
            showMaps = { showMaps(poiId = it, showListView = false, targetCategory = null) },
            showEvents = { handleUriShowEvents(it) },
            showProductView = { productId -> productId?.let { handleUriShowProductView(it) } },
            onMessageSelected = { message ->
                val venueId = message.venueId
                if (venueId != null) {
                    // A message for another venue marks the venue as changed, so the next showHome
                    // rebuilds home and the providers.
                    if (venueId != selectedVenueId) {
                        venueHasChanged = true
                    }
                    selectedVenueId = venueId
                    BaseApplication.instance.selectedVenueId = venueId
                }

                if (BaseApplication.instance.isMultiVenue
                    && BaseApplication.instance.defaultsModuleConfig.showVenueNameInToolbar
                ) {
                    // The toolbar name follows the message's venue.
                    venueTitleText?.text = MultiVenueDataInteractor.getVenueName(BaseApplication.instance, message.venueId)
                }

                onMessageSelected(message)
            },
            showDialog = { showDialog(this, it) },
            foodAndBevHandlers = NavigationActivityViewModel.FoodAndBevHandlers(
                launchFoodAndBevActivity = {
                    orderHistory?.let { launchFoodAndBevActivity(it) }
                },
                launchFoodAndBevUrlLoggedIn = { showCustomTab(it) }),
            vqHandlers = NavigationActivityViewModel.VqHandlers(
                startVQCheckout = { authId ->
                    vqCheckoutViewModel?.authId = authId
                    startVQCheckoutFragment()
                },
                startVQPurchaseCompleted = { handleUriStartVQPurchaseCompleted() },
                showVirtualQueueManagementFromNotification = {
                    navigationActivityViewModel.showVirtualQueueManagementFromNotification(it.poiId ?: "", it.messageId)
                }
            ))
    }

    /**
     * Handles a launch by push notification. A reservation id opens virtual queue management, and
     * a message extra opens the message detail, marking a venue change when it belongs to another
     * venue. Both read getIntent, which keeps the launch intent because onNewIntent does not
     * replace it.
     */
    private fun handleIfPushMessage() {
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
                if (intentExtraMessage.venueId != selectedVenueId) {
                    venueHasChanged = true
                }

                // The message is also kept in MessageHolder.
                MessageHolder.message = intentExtraMessage
                onMessageSelected(intentExtraMessage)
            }
        }
    }

    /**
     * Logs the push-open event with the message type name, empty when there is none, then pushes
     * the message detail with a back stack entry.
     */
    override fun onMessageSelected(message: Message) {
        // Log analytics
     CoreAnalytics.log(
            CoreAnalyticsEventFactory.pushNotificationOpen(
                message.messageType?.name ?: ""
            )
        )
        val container = R.id.container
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
        // The fragment takes the tabs, the starting tab, the wait-time flag, the current venue and
        // the cache age from remote config.
        val fragment = LiftsTrailsComposeFragment.newInstance(
            listOfTabs = listOfTabs,
            currentItem = currentItem,
            showWaitTimes = RemoteConfigRepository.getShowSNOAAWaitTimes(),
            venueId = BaseApplication.instance.currentVenueId.orEmpty(),
            cacheAge = RemoteConfigRepository.getLiftsTrailsCacheAge()
        )
        // Only enter and exit animations are set, so popping has none.
        supportFragmentManager.beginTransaction()
            .addToBackStack(fragment.javaClass.simpleName)
            .setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_right
            )
            .replace(R.id.container, fragment, fragment.javaClass.simpleName).commit()
        toolbarDelegate?.showTitle(getString(R.string.home_lift_trails_title), true)
        // The messages action is turned off here, and back from the messages list restores it.
        setShowMessagesAction(false)
    }

    /**
     * Pushes emergency ski patrol, tagged with its class name.
     */
    private fun openEmergencySkiPatrolFragment() {
        val fragment = EmergencySkiPatrolFragment.newInstance()
        supportFragmentManager.beginTransaction()
            .addToBackStack(fragment.javaClass.simpleName)
            .setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_right
            )
            .replace(R.id.container, fragment, fragment.javaClass.simpleName).commit()

        // Venues whose id contains "ALT" show the shorter patrol title. The third argument keeps
        // the bottom bar.
        toolbarDelegate?.showTitle(
            if (BaseApplication.instance.currentVenueId.orEmpty().contains(
                    "ALT"
                )
            ) getString(R.string.patrol)
            else getString(R.string.ski_patrol), true, true
        )
    }

    /**
     * Opens a home web view such as weather or webcams. The bars are hidden and loadHomeWebView
     * receives the URL, the auth token, the last known location and the placeholder tokens with
     * their replacement values.
     */
    private fun openHomeWebView(homeWebViewDetails: HomeWebViewDetails) {
        hideAppToolbarInActivity()
        bottomNavigationView?.visibility = View.GONE
        // A title resource of 0 gives an empty title.
        val title = if (homeWebViewDetails.titleResource == 0) "" else resources.getString(
            homeWebViewDetails.titleResource
        )
        BaseApplication.instance.apply {
            val authToken = authToken
            // The location is read once, so the page gets the position at the time of the call.
            val location = trackerModule?.locationLiveData?.value
            lifecycleScope.launch {
                loadHomeWebView(
                    authToken = Ref.ObjectRef<String?>().apply { element = authToken },
                    baseApplication = this@apply,
                    url = Ref.ObjectRef<String>().apply { element = homeWebViewDetails.url },
                    envPlaceholder = "{{env}}",
                    env = "release",
                    qaEnv = "qa",
                    stageEnv = "stage",
                    jwtPlaceholder = "{{jwt}}",
                    latPlaceholder = "{{lat}}",
                    location = location,
                    noneValue = "none",
                    longPlaceholder = "{{long}}",
                    title = title,
                    activity = this@NavigationActivity
                )
            }
        }
    }

    private fun openParkingAvailabilityPage() {
        // AppDranoRenManager opens the parking availability page.
        AppDranoRenManager.displayParkingAvailabilityPage(this)
    }

    override fun initializeFastTrackPluginViewModel() {
        // The fast track and virtual queue view models are created only when fast track is enabled
        // and the config lists supporting venues. Otherwise they stay null.
        if (RemoteConfigRepository.isFastTrackEnabled() && RefApplication.instance.defaultsModuleConfig.supportsFastTrackVenues.isNotEmpty()) {
            val viewModelProvider = ViewModelProvider(this)
            fastTrackPluginViewModel = viewModelProvider.get(FastTrackPluginViewModel::class.java)
            virtualQueueManagementViewModel =
                viewModelProvider.get(VirtualQueueManagementViewModel::class.java)
            vqCheckoutViewModel = viewModelProvider[VqCheckoutViewModel::class.java]
            // Marks the fast track repository as not brand-level before the home view model loads
            // all queue POIs.
            FastTrackRepository.isBrandLevelPlugin = false
            mHomeVenueViewModel.getQSmartAllPois()
        }
    }

    override fun isUrlAFoodAndBevUrl(urlToShow: String) =
        Uri.parse(urlToShow).isToShowFoodAndBevCustomTab(Uri.parse(RemoteConfigRepository.getFoodAndBevStoreBaseURL()))

    @Suppress("unused")
    fun updateView() { Reword.reword(window.decorView.findViewById(android.R.id.content)) }

    @Suppress("DEPRECATION")
    override fun setTakeOverTheme() {
        // The application applies the takeover theme to this activity.
        RefApplication.getInstance().setTakeoverTheme(this)
    }

    /**
     * Shows the preferences badge and snackbar. Both snackbar callbacks remove the badge, and the
     * first also records that the Me section was seen.
     */
    private fun showMissingPreferences() {
        bottomNavigationView?.let {
            BottomNavigationBadgeView.showBadge(it, this, resources)
        }

        IncompleteUserPreferencesNotificationSnackBar.showIncompletePreferencesNotification(
            this,
            findViewById(io.te2.defaults.R.id.container),
            {
                bottomNavigationView?.let {
                    BottomNavigationBadgeView.removeBadge(it, 3)
                }
                UserPreferencesPluginViewModel.hasSeenMeSection(selectedVenueId)
            }
        ) {
            bottomNavigationView?.let {
                BottomNavigationBadgeView.removeBadge(it, 3)
            }
        }
    }

    override fun initUserStats() {
        // After the stats and groups view models are created, the application rebuilds its plugin
        // list.
        userStatsViewModel = ViewModelProvider(this).get(UserStatsViewModel::class.java)
        BaseApplication.getInstance().refreshPluginList()
    }

    override fun initUserGroups() {
        userGroupsViewModel = ViewModelProvider(this).get(UserGroupsViewModel::class.java)
        BaseApplication.getInstance().refreshPluginList()
    }

    /**
     * Multi-venue builds use the selected venue, then the last selected one, then the first
     * configured venue, and first() throws on an empty list. Single-venue builds use the
     * configured single id.
     */
    override fun resolveVenueIdWhenNotPassedIn(): String {
        return if ((application as BaseApplication).isMultiVenue) {
            RefApplication.getInstance().selectedVenueId ?: RefApplication.getInstance().lastSelectedVenueId
            ?: RefApplication.getInstance().defaultsModuleConfig.venueIdList.first()
        } else {
            RefApplication.getInstance().defaultsModuleConfig.singleVenueId
        }
    }

    /**
     * Restarts the sign-in prompt, then turns off the post-sign-up preference screen and the
     * incomplete-preferences snackbar. Failures are only logged.
     */
    override fun displayLoginPromptForUnRegisteredUser() {
        launch {
            try {
                signInPromptDelegate.restart()
                SignUpFragment.shouldShowPreferenceScreen = false
                UserPreferencesModule.shouldShowIncompletePrefSnackbar = false
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    override fun displayTrails() {
        // Trails open the conditions screen on its trail tab. Lifts use the view model's default
        // tab.
        mHomeVenueViewModel.onConditionsSelected(LiftsTrailsComposeFragment.LiftOrTrail.TRAIL)
    }

    override fun displayLifts() {
        mHomeVenueViewModel.onConditionsSelected()
    }

    /**
     * Builds a delegate from the given views and primary colour and stores it. The title bar
     * background, text and icon colours are not passed, so they keep their default of 0 in this
     * delegate.
     */
    override fun setupToolBarDelegate(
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
    ) : BaseNavigationActivity.ToolBarDelegate {
        val toolBarDelegate = ToolBarDelegateImpl(
            activity,
            appBarLayout,
            toolbar,
            toolbarInfoLayout,
            bottomNavigationView,
            toolbarLogo,
            venueTitleLayout,
            venueTitleText,
            multiVenueToolbarLogo,
            colorPrimary
        )

        this.toolbarDelegate = toolBarDelegate
        return toolBarDelegate
    }

    /**
     * The application and AppDranoRenManager outlive this activity, so their references to it are
     * cleared here. The remaining fields are nulled and the sign-in observer is removed for the
     * same reason.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the job stops every coroutine started with this class's launch.
        // lifecycleScope ends by itself.
        job.cancel()
        toolbarDelegate = null
        AppDranoRenManager.dataRetriever = null

        homeFragment = null
        snackNotificationBar = null
        userModuleNavController = null
        basicModalFragment = null
        pendingUri = null
        // The sign-in success observer was registered in onCreate, so it is removed here.
        signInViewModel.signInSuccessLiveData.removeObserver(signedInObserver)
        (application as RefApplication).infoNavigationListener = null
    }

    override fun getAccessoPaymentScheme(context: Context): String {
        return "${context.resources.getString(R.string.accessoPayScheme)}://"
    }

    override fun getWlLiveTrackingScheme(context: Context): String {
        // The live tracking scheme is returned as stored, without "://".
        return context.resources.getString(R.string.dranoren_live_tracking_scheme)
    }

    /**
     * Wraps the AppCompat delegate so that inflated views get a context wrapped by Restring, which
     * supplies the remote strings. It is built once and reused.
     */
    override fun getDelegate(): AppCompatDelegate {
        if (appCompatDelegate == null) {
            appCompatDelegate = ViewPumpAppCompatDelegate(
                super.getDelegate(),
                this,
                { base -> Restring.wrapContext(base) }
            )
        }
        return appCompatDelegate!!
    }

    /**
     * Asks Play for review info at creation time. A failed request leaves reviewInfo null.
     */
    private fun initReviews() {
        reviewManager = ReviewManagerFactory.create(this)
        reviewManager.requestReviewFlow().addOnCompleteListener { reviewResult ->
            reviewInfo = if (reviewResult.isSuccessful) {
                reviewResult.result
            } else {
                null
            }
        }
    }

    private fun ConnectivityViewModel.observeConnectivityViewModel(lifecycleOwner: LifecycleOwner) {
        // The delay is handed to the observer together with the bad-connection LiveData, so
        // the snackbar reacts to that delayed stream rather than to every raw change.
        ConnectivitySnackBar.DelayedBooleanTrueObserver(
            lifecycleOwner,
            displayBadConnectionLiveData2, ConnectivityViewModel.DELAY_IN_MILLIS
        ) { isError: Boolean ->
            val currentFragment = supportFragmentManager.findFragmentById(io.te2.defaults.R.id.container)
            // The error snackbar is never shown over a force upgrade. Dismissing it is reported to
            // the view model.
            if (isError && currentFragment !is ForceUpgradeFragment) {
                ConnectivitySnackBar.showConnectivityErrorMessage(
                    this@NavigationActivity,
                    findViewById(io.te2.defaults.R.id.container)
                ) { connectivityViewModel.badConnectivityDismissed() }
            } else {
                ConnectivitySnackBar.unShowConnectivityErrorMessage()
            }
            // Every connectivity change also runs the force upgrade check again, so the upgrade
            // screen can appear once the network returns.
            baseNavigationActivityViewModel?.checkForceUpgrade(
                RemoteConfigRepository.getForceUpgradeMinimumVersion(),
                "1.250.0",
                RemoteConfigRepository.isForceUpgradeDismissible()
            )
        }
    }

    /**
     * Waits one second after a ticket is added, then starts the review flow if review info is
     * ready. Play decides whether a dialog actually appears.
     */
    private fun askForReview() {
        lifecycleScope.launch {
            delay(1000L)
            reviewInfo?.let { reviewInfo ->
                reviewManager.launchReviewFlow(this@NavigationActivity, reviewInfo)
            }
        }
    }

    /**
     * Routes message module events to actions, coupon posting, analytics and permission prompts.
     */
    private fun setupMessagesModule() {

        messagesViewModel.messageTriggeredActionLiveData.observe(this, Observer<MessageTriggeredAction> { action ->
            action?.let { onMessageActionClick(it) }
        })

        messagesViewModel.messageOfferRedeemedClickedLiveData.observe(this, { messageEvent ->
            messageEvent.getContentIfNotHandled()?.let { message ->
                trackerModule?.postCouponAction(message)
            }
        })

        messagesViewModel.analyticsOnOfferRedeemNowTappedLiveData.observe(this, { messagePluginEvent ->
            messagePluginEvent.getContentIfNotHandled()?.let {
                BaseApplication.getInstance().googleAnalytics.reportMessagedRedeemNowBarcodeTapped()
            }
        })

        // Only a true value requests the background location permission.
        messagesViewModel.showBackgroundLocationPermissionPromptLiveData.observe(this, EventObserver { promptForAndroidQ ->
            if (promptForAndroidQ) {
                requestBackgroundLocationPermission()
            }
        })

        messagesViewModel.showForegroundLocationPermissionPromptLiveData.observe(this, EventObserver { promptForForeground ->
            if (promptForForeground) {
                showPermission()
            }
        })
    }

    private fun requestBackgroundLocationPermission() {
        when {
            // ACCESS_BACKGROUND_LOCATION exists only from Android 10 (API 29), so the request is
            // made only there.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
                    1002
                )
            }
            else -> null
        } ?: TODO("VERSION.SDK_INT < Q")
    }

    override fun getUserNavHostFragment(): NavController? {
        // Returns null once the weak reference has been cleared or before the user NavHostFragment
        // has started.
        return userNavControllerWeakRef.get()
    }

    /**
     * A one-time snackbar after a forced sign-out. Its confirm button starts sign-in.
     */
    override suspend fun showOneTimeForceSignOutSnackBar() {
        notifyUserSnackBar(
                this,
                findViewById<View>(R.id.container),
                R.layout.notify_user_force_sign_out_snack_bar,
                confirmButtonId = R.id.force_sign_out_snackbar_sign_in_button,
                dismissButtonId = R.id.force_sign_out_snackbar_dismiss_button
        ) {
            lifecycleScope.launch {
                navigateToSignIn()
            }
        }
    }

    /**
     * Each of these profile and home actions opens a fixed URL from string resources in a custom
     * tab, and the override logs it as a web view.
     */
    override fun navigateToMoneyCard() {
        showCustomTab(getString(R.string.moneycard_cta_url))
    }

    override fun navigateToFastPassDetails() {
        showCustomTab(getString(R.string.fast_pass_cta_url))
    }

    override fun navigateToViewTickets() {
        showCustomTab(getString(R.string.view_tickets_profile_url))
    }

    override fun navigateToColorVision() {
        showCustomTab(getString(R.string.color_vision_url))
    }

    override fun navigateToTermsAndConditions() {
        showCustomTab(getString(R.string.profile_terms_and_conditions_url))
    }

    override fun navigateToPrivacyPolicy() {
        showCustomTab(getString(R.string.profile_privacy_policy_url))
    }

    override fun navigateToBuyTickets() {
        showCustomTab(getString(R.string.profile_buy_tickets_url))
    }

    override fun navigateToSurvey() {
        showCustomTab(getString(R.string.survey_cta_url))
    }

    internal fun showVirtualQueueManagement(dialogConfig: VQManagementDialogConfig) {
        // The management dialog is tagged with this activity's class name.
        VQManagementDialog.newInstance(dialogConfig).show(supportFragmentManager, javaClass.name)
    }

    override fun setMultiVenueToolbarLogo() {
    }

    //region forceUpgrade
    private fun showForceUpgradeFragment() {
        // The fragment receives whether the upgrade can be dismissed, and the package name.
        val upgradeable = RemoteConfigRepository.isForceUpgradeDismissible()
        val packageName = this.packageName
        val fragment = ForceUpgradeFragment.newInstance(upgradeable, packageName)
        // It replaces the container with a named back stack entry. Only the pop exit slides down.
        supportFragmentManager
                .beginTransaction()
                .addToBackStack(fragment::class.java.simpleName)
                .setCustomAnimations(
                        0,
                        0,
                        0,
                        R.anim.slide_out_down
                )
                .replace(R.id.container, fragment, fragment::class.java.simpleName)
                .commit()
        // With the toolbar and bottom bar hidden, the upgrade screen fills the window.
        toolbarDelegate?.hideToolbar()
        showBottomNavigation(false)

        // The sign-in prompt is cancelled, and the connectivity, background location and
        // notification snackbars are dismissed, so nothing covers the upgrade screen.
        lifecycleScope.launch {
            cancelSignInPrompt()
        }
        ConnectivitySnackBar.unShowConnectivityErrorMessage()
        BackgroundLocationPermissionsNotificationSnackBar.unShowIncompletePreferencesNotification()
        notificationSnackBar?.dismiss()
    }

    //endregion

    class ToolBarDelegateImpl(
            val activity: AppCompatActivity,
            var appBarLayout: AppBarLayout? = null,
            private val toolbar: Toolbar?,
            private val toolbarInfoLayout: LinearLayout? = null,
            private val bottomNavigationView: BottomNavigationView? = null,
            private val toolbarLogo: ImageView? = null,
            private val venueTitleLayout: LinearLayout? = null,
            private val venueTitleText: TextView? = null,
            private var multiVenueToolbarLogo: ImageView? = null,
            val colorPrimary: Int = 0,
            val colorTitleBarBackground: Int = 0,
            val colorTitleBarText: Int = 0,
            val colorTitleBarIconTint: Int = 0

    ) : BaseNavigationActivity.ToolBarDelegate {

        /**
         * Activity-scoped, so the maps toolbar state is shared with the activity's fragments.
         */
        private val appBarViewModel: AppBarViewModel =
                ViewModelProvider(activity).get(AppBarViewModel::class.java)

        init {
            // The toolbar becomes the action bar as soon as the delegate is created, with the
            // default title hidden.
            activity.setSupportActionBar(toolbar)
            activity.supportActionBar!!.setDisplayShowTitleEnabled(false)
        }

        /**
         * Updates the shared app bar state for maps, then hides the toolbar.
         */
        override fun setupMapsToolbar() {
            appBarViewModel.setupMapsToolbar()
            hideToolbar()
        }

        override fun showTitle(title: String?, showBack: Boolean, showBottomNavigationBar: Boolean, showClose: Boolean) {
            // A title replaces the venue info layout.
            toolbarInfoLayout?.visibility = View.GONE
            showTitleWithColor(title, showBack, colorTitleBarBackground, showBottomNavigationBar, showClose)
        }

        override fun showTitleWithColor(title: String?, showBack: Boolean, @ColorInt colorRes: Int, showBottomNavigationBar: Boolean, showClose: Boolean) {
            setNavigationIconAsBackArrow()
            // A colour of 0 falls back to the title bar background colour.
            val toolbarColor = if (colorRes == 0) colorTitleBarBackground else colorRes
            toolbar?.let {
                it.setBackgroundColor(toolbarColor)
                it.setTitleTextColor(colorTitleBarText)
                activity.setSupportActionBar(it)
                // The toolbar is made visible only when a logo view exists.
                if (toolbarLogo != null) toolbar.visibility = View.VISIBLE
            }
            appBarLayout?.visibility = View.VISIBLE
            // The bottom bar follows the caller's flag.
            bottomNavigationView?.visibility = if (showBottomNavigationBar) View.VISIBLE else View.GONE

            val fragment = activity.supportFragmentManager.findFragmentById(io.te2.defaults.R.id.container)

            // A close icon replaces the back arrow when asked, and on the messages list and photo
            // screens. There it appears when either showBack or showClose is true.
            if (showClose || fragment is MessagesListFragment || fragment is TakePhotoFragment) {
                showCloseButton(showBack || showClose)
            } else {
                showBackButton(showBack)
            }

            (activity.supportActionBar)?.let {
                it.show()
                it.setDisplayShowTitleEnabled(true)
                it.title = title
            }
            // A titled toolbar never shows the logo.
            toolbarLogo?.visibility = View.GONE
        }

        override fun setupVenueTitle(menuId: Int) {
            // Single-venue builds skip this completely.
            if (!BaseApplication.instance.isMultiVenue) return
            activity.runOnUiThread {
                // Menu id 1 shows the venue title and any other id hides it. Id 2 makes the logo
                // invisible, keeping its space, and any other id shows it. For example, 7 hides
                // the title and shows the logo.
                if (menuId == 1) {
                    venueTitleText!!.visibility = View.VISIBLE
                } else {
                    venueTitleText!!.visibility = View.GONE
                }

                if (menuId == 2) {
                    multiVenueToolbarLogo!!.visibility = View.INVISIBLE
                } else {
                    multiVenueToolbarLogo!!.visibility = View.VISIBLE
                }
            }

        }

        /**
         * Hides both the app bar and the toolbar view.
         */
        override fun hideToolbar() {
            appBarLayout?.visibility = View.GONE
            toolbar?.visibility = View.GONE
        }

        private fun setNavigationIconAsBackArrow() {
            if (venueTitleLayout != null) {
                // In single-venue builds the venue title layout is hidden whenever a back arrow is
                // set.
                if (!BaseApplication.instance.defaultsModuleConfig.isMultiVenue) {
                    venueTitleLayout.visibility = View.GONE
                }
            }
            val icon = ContextCompat.getDrawable(activity, io.te2.defaults.R.drawable.ic_arrow_back_24)
            // The arrow is tinted with the title text colour.
            icon!!.setColorFilter(colorTitleBarText, PorterDuff.Mode.SRC_ATOP)

            toolbar?.let {
                it.navigationIcon = icon
            }
        }

        private fun showCloseButton(showClose: Boolean) {
            if (showClose) {
                // The close icon is always tinted white. False removes the navigation icon.
                val icon: Drawable? = ContextCompat.getDrawable(activity, io.te2.defaults.R.drawable.ic_close_24)
                icon?.setColorFilter(ContextCompat.getColor(activity, io.te2.defaults.R.color.colorWhite), PorterDuff.Mode.SRC_ATOP)
                toolbar?.let {
                    it.navigationIcon = icon
                }
            } else {
                toolbar?.let {
                    it.navigationIcon = null
                }
            }
        }

        private fun showBackButton(showBack: Boolean) {
            if (showBack) {
                // The back arrow takes the title text colour. False removes the navigation icon.
                val icon: Drawable? = ContextCompat.getDrawable(activity, io.te2.defaults.R.drawable.ic_arrow_back_24)
                icon?.setColorFilter(colorTitleBarText, PorterDuff.Mode.SRC_ATOP)
                toolbar?.let {
                    it.navigationIcon = icon
                }
            } else {
                toolbar?.let {
                    it.navigationIcon = null
                }
            }
        }
    }
}
