package io.te2.refapp

import android.Manifest
import android.net.Uri
import android.os.Build
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.ViewPumpAppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import android.content.Context
import com.solleto.home.view.LiftsTrailsComposeFragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.renvodex.android.te2.maps.fragment.BasicModalFragment
import com.renvodex.android.te2.user.fragment.signup.SignUpFragment
import com.renvodex.android.te2.user.navigation.UserNavHostFragmentHolder
import com.renvodex.android.te2.user.viewmodel.UserGroupsViewModel
import com.renvodex.android.te2.user.viewmodel.UserStatsViewModel
import com.renvodex.te2.core.carfinder.CarFinderListener
import com.renvodex.te2.core.livedata.EventObserver
import com.renvodex.te2.core.model.MessageTriggeredAction

import dev.b3nedikt.restring.Restring
import dev.b3nedikt.reword.Reword

import io.te2.defaults.BaseApplication
import io.te2.defaults.BaseNavigationActivity
import io.te2.defaults.notifications.IncompleteUserPreferencesNotificationSnackBar
import io.te2.defaults.util.BottomNavigationBadgeView
import io.te2.defaults.util.isToShowFoodAndBevCustomTab
import io.te2.refapp.connectivity.ConnectivitySnackBar
import io.te2.refapp.connectivity.ConnectivityViewModel
import io.te2.refapp.forceUpgrade.ForceUpgradeFragment
import io.te2.refapp.home.HomeFragment
import io.te2.refapp.remoteConfig.RemoteConfigRepository
import io.te2.refapp.user.AppDranoRenManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import te2.io.userpreferences.UserPreferencesModule
import te2.io.userpreferences.viewmodel.UserPreferencesPluginViewModel

import timber.log.Timber

/**
 * This activity is the main navigation base activity which takes care of most of the navigation and moving the
 * user around the app. It contains the bottom navigation view that will "contain" the base modules.
 */
class NavigationActivity : BaseNavigationActivity(),
        NavigationListener,
        CarFinderListener,
        CoroutineScope,
        AppDranoRenManager.DranoRenModuleAppRepositoryBridge,
        UserNavHostFragmentHolder {
    private var homeFragment: HomeFragment? = null
    private lateinit var connectivityViewModel: ConnectivityViewModel
    private var reviewInfo: ReviewInfo? = null
    private lateinit var reviewManager: ReviewManager

    var snackNotificationBar: SnackNotificationBar? = null

    var basicModalFragment: BasicModalFragment? = null

    private var pendingUri: Uri? = null

    private var userModuleNavController: NavController? = null

    override fun isUrlAFoodAndBevUrl(urlToShow: String) =
        Uri.parse(urlToShow).isToShowFoodAndBevCustomTab(Uri.parse(RemoteConfigRepository.getFoodAndBevStoreBaseURL()))

    @Suppress("unused")
    fun updateView() { Reword.reword(window.decorView.findViewById(android.R.id.content)) }

    @Suppress("DEPRECATION")
    override fun setTakeOverTheme() {
        RefApplication.getInstance().setTakeoverTheme(this)
    }

    private fun showMissingPreferences() {
        bottomNavigationView?.let {
            BottomNavigationBadgeView.showBadge(it, this, resources)
        }

        // Both callbacks clear the badge set above. Only the first also records that the Me
        // section was seen for the selected venue.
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
        userStatsViewModel = ViewModelProvider(this).get(UserStatsViewModel::class.java)
        // The plugin list is refreshed after the view model is bound. The same holds for user
        // groups below.
        BaseApplication.getInstance().refreshPluginList()
    }

    override fun initUserGroups() {
        userGroupsViewModel = ViewModelProvider(this).get(UserGroupsViewModel::class.java)
        BaseApplication.getInstance().refreshPluginList()
    }

    /**
     * In multi-venue mode the fallback order is selected venue, then last selected venue, then the
     * first configured venue. first() throws NoSuchElementException if venueIdList is empty.
     */
    override fun resolveVenueIdWhenNotPassedIn(): String {
        return if ((application as BaseApplication).isMultiVenue) {
            RefApplication.getInstance().selectedVenueId ?: RefApplication.getInstance().lastSelectedVenueId
            ?: RefApplication.getInstance().defaultsModuleConfig.venueIdList.first()
        } else {
            RefApplication.getInstance().defaultsModuleConfig.singleVenueId
        }
    }

    override fun displayLoginPromptForUnRegisteredUser() {
        // Runs in this activity's coroutine scope. Any exception is logged and not rethrown, so
        // the preference flags below are left unset if restart() fails.
        launch {
            try {
                signInPromptDelegate.restart()
                SignUpFragment.shouldShowPreferenceScreen = false
                UserPreferencesModule.setShouldShowIncompletePrefSnackbar(false)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    override fun displayTrails() {
        mHomeVenueViewModel.onConditionsSelected(LiftsTrailsComposeFragment.LiftOrTrail.TRAIL)
    }

    override fun displayLifts() {
        mHomeVenueViewModel.onConditionsSelected()
    }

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

        // Registered before returning so the base class uses this instance. It is cleared again in
        // onDestroy.
        setToolbarDelegate(toolBarDelegate)
        return toolBarDelegate
    }

    /**
     * The application and AppDranoRenManager outlive this activity, so their references to it are
     * cleared here. The remaining fields are nulled and the sign-in observer is removed for the
     * same reason.
     */
    override fun onDestroy() {
        super.onDestroy()
        setToolbarDelegate(null)
        AppDranoRenManager.setDataRetriever(null)

        homeFragment = null
        snackNotificationBar = null
        userModuleNavController = null
        basicModalFragment = null
        pendingUri = null
        signInViewModel.signInSuccessLiveData.removeObserver(signedInObserver)
        (application as RefApplication).infoNavigationListener = null
    }

    override fun getAccessoPaymentScheme(context: Context): String {
        return "${context.resources.getString(R.string.accessoPayScheme)}://"
    }

    override fun getWlLiveTrackingScheme(context: Context): String {
        return context.resources.getString(R.string.dranoren_live_tracking_scheme)
    }

    private var appCompatDelegate: AppCompatDelegate? = null

    /**
     * Created once on first call and reused, so every caller gets the same delegate and every
     * context it inflates is wrapped by Restring. The non-null assertion below holds because the
     * field is always assigned just above on that first call.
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

    private fun initReviews() {
        reviewManager = ReviewManagerFactory.create(this)
        // On failure reviewInfo stays null, and askForReview then shows nothing.
        reviewManager.requestReviewFlow().addOnCompleteListener { reviewResult ->
            reviewInfo = if (reviewResult.isSuccessful) {
                reviewResult.result
            } else {
                null
            }
        }
    }

    private fun ConnectivityViewModel.observeConnectivityViewModel(lifecycleOwner: LifecycleOwner) {
        // The 2000L delay is handed to the observer together with the bad-connection LiveData, so
        // the snackbar reacts to that delayed stream rather than to every raw change.
        ConnectivitySnackBar.DelayedBooleanTrueObserver(
            lifecycleOwner,
            getDisplayBadConnectionLiveData2(), 2000L
        ) { isError: Boolean ->
            val currentFragment = supportFragmentManager.findFragmentById(io.te2.defaults.R.id.container)
            // The error snackbar is kept off while ForceUpgradeFragment fills the container, so it
            // cannot cover the upgrade screen.
            if (isError && currentFragment !is ForceUpgradeFragment) {
                ConnectivitySnackBar.showConnectivityErrorMessage(
                    this@NavigationActivity,
                    findViewById(io.te2.defaults.R.id.container)
                ) { connectivityViewModel.badConnectivityDismissed() }
            } else {
                ConnectivitySnackBar.unShowConnectivityErrorMessage()
            }
            // Runs on every connectivity update, error or not, so the force-upgrade check is
            // repeated each time the connection state changes.
            baseNavigationActivityViewModel?.checkForceUpgrade(
                RemoteConfigRepository.getForceUpgradeMinimumVersion(),
                "1.250.0",
                RemoteConfigRepository.isForceUpgradeDismissible()
            )
        }
    }

    private fun askForReview() {
        lifecycleScope.launch {
            // Waits 1000 ms before reading reviewInfo. If the review request has not completed or
            // failed by then, no review flow is launched.
            delay(1000L)
            reviewInfo?.let { reviewInfo ->
                reviewManager.launchReviewFlow(this@NavigationActivity, reviewInfo)
            }
        }
    }

    private fun setupMessagesModule() {

        // Null actions are ignored.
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
            // ACCESS_BACKGROUND_LOCATION exists only from Android Q (API 29).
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
}
