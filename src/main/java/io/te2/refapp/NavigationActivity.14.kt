package io.te2.refapp

import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.snackbar.Snackbar
import com.renvodex.android.te2.tracker.multivenue.CurrentVenueIdLiveData
import com.renvodex.android.te2.user.UserModuleSplashFragment
import com.renvodex.android.te2.user.UserModuleSplashFragmentArgs
import com.renvodex.android.te2.user.navigation.UserModuleScreen
import com.renvodex.android.te2.user.navigation.UserNavHostFragmentHolder
import com.renvodex.te2.core.analytics.CoreAnalytics
import com.renvodex.te2.core.analytics.CoreAnalyticsEventFactory
import com.renvodex.te2.core.carfinder.CarFinderListener
import com.renvodex.te2.core.model.Poi
import io.te2.defaults.BaseApplication
import io.te2.defaults.BaseNavigationActivity
import io.te2.defaults.R as CommonsR
import io.te2.defaults.multivenue.MultiVenueDataInteractor
import io.te2.defaults.util.BottomNavigationBadgeView
import io.te2.refapp.analytics.HomeNavigationAnalytics
import io.te2.refapp.home.HomeFragment
import io.te2.refapp.remoteConfig.RemoteConfigRepository
import io.te2.refapp.user.AppDranoRenManager
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import te2.io.userpreferences.UserPreferencesModule
import te2.io.userpreferences.viewmodel.UserPreferencesPluginViewModel
import timber.log.Timber

class NavigationActivity : BaseNavigationActivity(),
    NavigationListener,
    CarFinderListener,
    CoroutineScope,
    AppDranoRenManager.DranoRenModuleAppRepositoryBridge,
    UserNavHostFragmentHolder {

    private var homeFragment: HomeFragment? = null

    private var transientBottomSnackBar: Snackbar? = null

    private var userModuleNavController: NavController? = null
    /**
     * Other holders get the user controller through this weak reference, so they do not keep it
     * alive.
     */
    var userNavControllerWeakRef: WeakReference<NavController> = WeakReference<NavController>(null)

    private fun isUserInVenue(): Boolean {
        // 616 is the boundary transition reported while the user is inside the venue
        return CurrentVenueIdLiveData.instance.value?.boundaryTransition == 616
    }

    override fun showUserModuleScreen(screen: UserModuleScreen) {
        getUserModuleNavigationDelegate()?.showScreen(screen)
    }

    override fun showUser() {
        setShowTicketIcon(false)
        setSelectedMenuItemId(R.id.action_nav_user)
        bottomNavigationView?.let { BottomNavigationBadgeView.removeBadge(it, 3) }

        BaseApplication.getInstance().googleAnalytics.mePageViewed()

        toolbarInfoLayout?.visibility = View.VISIBLE

        setupVenueTitle(7)

        val args = UserModuleSplashFragmentArgs(false, false).toBundle()

        val navHostFragment = NavHostFragment
            .create(R.navigation.user_module_navigation, args).apply {
                // The observer ties the exposed controller to the nav host's lifecycle and removes
                // itself on ON_DESTROY. Only the strong reference is cleared there; the weak
                // reference keeps its last value.
                lifecycle.addObserver(object : LifecycleEventObserver {
                    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                        when (event) {
                            Lifecycle.Event.ON_START -> {
                                // NavHostFragment builds its NavController in onCreate, so by
                                // ON_START reading navController no longer throws.
                                userModuleNavController = navController
                                userNavControllerWeakRef = WeakReference(navController)
                            }
                            Lifecycle.Event.ON_RESUME -> {
                                onAttachFragment(this@apply)
                                // showHome hides the snackbar view, and this makes it visible
                                // again each time the user screen resumes.
                                transientBottomSnackBar?.view?.visibility = View.VISIBLE
                            }
                            Lifecycle.Event.ON_DESTROY -> {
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
            supportFragmentManager.beginTransaction().show(navHostFragment).commit()
        }

        userPreferencesPluginViewModel.setShowDarkStatusBarIcons(
            BaseApplication.getInstance().defaultsModuleConfig.showDarkStatusBarIcons
        )

        UserPreferencesPluginViewModel.hasSeenMeSection(selectedVenueId)

        HomeNavigationAnalytics.sendHomeAnalyticsItem(
            this,
            HomeNavigationAnalytics.HomeNavigationAnalyticsItem.User,
            selectedVenueId,
            isUserInVenue(),
            ""
        )
    }

    /**
     * The base class shows the screen first, and then the view is logged for analytics.
     */
    override fun showDiningDetails(poi: Poi, showSlideTransition: Boolean) {
        super.showDiningDetails(poi, showSlideTransition)
        CoreAnalytics.log(CoreAnalyticsEventFactory.viewItem("dining_details"))
    }

    override fun showCustomTab(urlToShow: String) {
        super.showCustomTab(urlToShow)
        CoreAnalytics.log(CoreAnalyticsEventFactory.viewItem("Webview"))
    }

    /**
     * Opening preferences from here marks the incomplete-preferences prompt as dismissed.
     */
    override fun showMeModulePreferences() {
        UserPreferencesModule.incompleteUserPreferencesDismissed(true, this)
    }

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

            // With the venue name hidden, the navigation icon becomes a client-specific venue
            // switch icon tinted white, and tapping it acts as a back press.
            if (!BaseApplication.getInstance().defaultsModuleConfig.showVenueNameInToolbar) {
                val venueSwitchIcon = when (FlavorManager.client) {
                    FlavorManager.Client.CALIPASS -> R.drawable.ic_calipass_24
                    FlavorManager.Client.VRTP -> R.drawable.ic_vrtp_24
                    else -> R.drawable.ic_home_alt_24
                }
                val icon = ContextCompat.getDrawable(this, venueSwitchIcon)?.also {
                    DrawableCompat.setTint(it, getColor(CommonsR.color.colorWhite))
                }
                toolbar?.navigationIcon = icon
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
            // Without multiple venues there is nothing to switch to, so the logo is hidden and the
            // navigation icon is removed.
            showLogo(false)
            toolbar?.navigationIcon = null
        }
    }

    override fun showHome(shouldAnimate: Boolean) {
        setShowTicketIcon(true)
        transientBottomSnackBar?.view?.visibility = View.GONE

        setSelectedMenuItemId(R.id.action_nav_home)
        if (venueHasChanged) {
            // The flag is cleared first. The application's selected venue is stored before the
            // three providers are read back from it.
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

        // A selected venue that differs from the one the activity was started with also needs a
        // fresh home instance.
        if (BaseApplication.getInstance().selectedVenueId != intent.getStringExtra("venue_id")) {
            homeFragment = HomeFragment.newInstance()
        }

        val currentFragment =
            supportFragmentManager.findFragmentById(CommonsR.id.container)

        // The stored home instance is committed when it is not yet added or when the container
        // shows some other fragment.
        if (homeFragment?.isAdded == false || currentFragment !is HomeFragment) {
            if (supportFragmentManager.backStackEntryCount > 0) {
                // Popping inclusively to the first entry empties the whole back stack before home
                // is added. Because the pop is immediate, it finishes before the replace below is
                // built.
                supportFragmentManager.popBackStackImmediate(
                    supportFragmentManager.getBackStackEntryAt(0).name,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
            }

            // homeFragment is still null if no venue change or venue mismatch has created one, and
            // then no transaction runs.
            this.homeFragment?.let {
                val transaction = supportFragmentManager.beginTransaction()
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
            homeFragment?.let {
                supportFragmentManager.beginTransaction().show(it).commit()
            }
        }


        bottomNavigationView?.let {

            val menu = it.menu
            menu.findItem(CommonsR.id.action_nav_home)?.run {
                // The home item is only checked when it is checkable and not already checked.
                if (isCheckable && !isChecked) {
                    isChecked = true
                }
            }
        }
        updateBadgeCounter()


        // This runs in the activity's own CoroutineScope. Any exception from the prompt check is
        // only logged, so it cannot escape the launched coroutine.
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

        HomeNavigationAnalytics.sendHomeAnalyticsItem(this@NavigationActivity, HomeNavigationAnalytics.HomeNavigationAnalyticsItem.Home, selectedVenueId, isUserInVenue(), "")

        mHomeVenueViewModel.showHome()

        Timber.d("Checking if strings have been updated")
        // Remote strings are applied, and the view is redrawn, only when the view model reports
        // that an update is due.
        if (navigationActivityViewModel.shouldUpdateStrings()) {
            RemoteConfigRepository.updateUiStringsToMatchFirebaseStrings()
            updateView()
        }
    }
}
