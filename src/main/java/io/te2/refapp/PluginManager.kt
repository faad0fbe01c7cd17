/*
 * Builds and holds the account screen's plugin sections in two lists: one for a single venue's
 * screen and one for the multi-venue brand home, with getUserPluginSections picking between them
 * by the current activity. setUpUserModuleAccountOverviewFragmentPlugin is the entry point. It
 * clears both lists and returns the empty state when the user is not signed in. Otherwise it adds
 * sections in a fixed order, gated by remote config, module config and repository state, and ends
 * with refreshPluginList. Each section carries PluginListener objects whose onVisible and
 * shouldShow callbacks run later; they resolve the tickets, preferences, fast track, stats and
 * groups view models from the current activity or host and cache them in this class's fields. A
 * file-level composable draws the Mappy stats and groups section from those cached view models.
 */
package io.te2.refapp

import android.view.View
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.io.view.ProfilePublicLeaderBoardOptIn
import com.io.viewmodel.LeaderBoardOptInViewModel
import com.renvodex.android.te2.user.plugin.AccountPluginItem
import com.renvodex.android.te2.user.plugin.AccountPluginSection
import com.renvodex.android.te2.user.view.compose.MappyGroupsPlugIn
import com.renvodex.android.te2.user.view.compose.MappyStatsPlugIn
import com.renvodex.android.te2.user.viewmodel.UserGroupsViewModel
import com.renvodex.android.te2.user.viewmodel.UserStatsViewModel
import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.mappy.MappyStats
import com.renvodex.te2.core.model.User
import com.renvodex.te2.core.model.userpreferences.UserPreference
import com.renvodex.te2.core.util.Group
import io.te2.defaults.BaseApplication
import io.te2.defaults.BaseNavigationActivity
import io.te2.qsmart.FastTrackPluginViewModel
import io.te2.qsmart.FastTrackRepository
import io.te2.refapp.FlavorManager.Client.CALIPASS
import io.te2.refapp.FlavorManager.isTargetClient
import io.te2.refapp.multivenue.MultiVenueHomeActivity
import io.te2.refapp.remoteConfig.RemoteConfigRepository
import io.te2.refapp.user.AppMappyManager
import io.te2.refapp.user.AppDranoRenManager
import io.te2.tickets.TicketsViewModel
import io.te2.usercore.PluginListener
import io.te2.usercore.PreferencesPluginListener
import java.lang.ref.WeakReference
import kotlinx.coroutines.runBlocking
import te2.io.commerce.CommerceRepository
import te2.io.userpreferences.UserPreferencesRepository
import te2.io.userpreferences.view.UserPreferencesPluginView
import te2.io.userpreferences.viewmodel.UserPreferencesPluginViewModel
import timber.log.Timber

/**
 * The caller supplies myToolsPlugins and venuePlugins; a null list is replaced with an empty one
 * the first time its section is built.
 */
class PluginManager(
    val app: BaseApplication?,
    private var myToolsPlugins: List<AccountPluginItem>?,
    private var venuePlugins: List<AccountPluginItem>?,
    val authManager: AuthManager?
) {
    /**
     * These view model fields stay null until a listener callback copies them from the current
     * activity or host, so they are only set once a section has been checked or shown.
     */
    private var ticketsViewModel: TicketsViewModel? = null
    /**
     * Internal so statsPluginContent can reach it for its click handler; userStatsViewModel below
     * is internal for the same reason.
     */
    internal var userGroupsViewModel: UserGroupsViewModel? = null
    private var userPreferencesPluginViewModel: UserPreferencesPluginViewModel? = null
    internal var userStatsViewModel: UserStatsViewModel? = null
    private var fastTrackPluginViewModel: FastTrackPluginViewModel? = null
    /**
     * Sections for a single venue's account screen; one section object can sit in this list and
     * the brand list at once.
     */
    private val venueLevelUserPluginSections = mutableListOf<AccountPluginSection>()
    /**
     * Sections for the multi-venue brand home; CALIPASS builds leave out the preferences, tickets
     * and order history sections here.
     */
    private val brandLevelUserPluginSections = mutableListOf<AccountPluginSection>()
    /**
     * Returns the live mutable list rather than a copy, so a later clear or add shows through to
     * anyone holding it.
     */
    fun getUserPluginSections(): List<AccountPluginSection> = if (app?.currentActivity is MultiVenueHomeActivity) {
        brandLevelUserPluginSections
    } else {
        venueLevelUserPluginSections
    }

    /** The sections of no account: the Me tab's before the first sign-in, and after a sign-out. */
    fun clearUserPluginSections() {
        venueLevelUserPluginSections.clear()
        brandLevelUserPluginSections.clear()
        // The refresh runs after both clears, so it only ever sees empty lists.
        app?.refreshPluginList()
    }

    fun setUpUserModuleAccountOverviewFragmentPlugin() {

        // Clearing first means a repeated set-up rebuilds the lists instead of appending a second
        // copy of every section.
        venueLevelUserPluginSections.clear()
        brandLevelUserPluginSections.clear()

        // This is null when authManager is null, which is why each later check compares with true.
        val isSignedIn: Boolean? = authManager?.isUserSignedIn
        // A set-up that ends after a sign-out (a sign-in's, whose work a quick sign-out precedes) gives the sections of no account.
        if (isSignedIn != true) return clearUserPluginSections()

        // The stats card needs the config flag, DranoRen tracking on, the summer map off and a
        // confirmed sign-in. A null sign-in result counts as signed out.
        if(BaseApplication.getInstance().defaultsModuleConfig.showUserAccountWLSeasonStatsCard
                && RemoteConfigRepository.getShowDranorenTracking()
                && !RemoteConfigRepository.getDranoRenSummerMapEnabled() && isSignedIn == true){
            // The lists keep the order of these calls: stats card, tickets, tickets and fast pass,
            // fast track, stats and groups, preferences, leaderboard, tools, order history.
            showSeasonSummaryStatsCard()
        }

        if (RemoteConfigRepository.isTicketingEnabled()) addTicketPlugIn()
        checkTicketsAndFastPassSectionConditions(isSignedIn)
        if (RemoteConfigRepository.isFastTrackEnabled()) {
            addFastTrackPlugin()
        }

        val isUserPreferencesEnabled = RemoteConfigRepository.isUserPreferencesEnabled()

        Timber.d("user pref enabled = $isUserPreferencesEnabled, signed in = $isSignedIn")

        if (isSignedIn == true) {
            // Stats and groups are built when the current activity is the venue shell, or when the
            // app is not multi-venue.
            if (app?.currentActivity is BaseNavigationActivity || !(app?.isMultiVenue)!!) {
                addStatsAndGroupsPlugin()
            }
            // The preferences section needs the remote flag plus a non-empty result from either
            // the customer call or the venue call; which one it finally reads is chosen later by
            // the view model's brand-level flag.
            if (isUserPreferencesEnabled &&
                (!UserPreferencesRepository.isCustomerUserPreferencesAPICallEmpty || !UserPreferencesRepository.isVenueUserPreferencesAPICallEmpty)) {
                addPreferencesPlugIn()
                // The header test is the inverse of the preferences section's openness test. When
                // the selected result is empty, that section's shouldShow() is false and the
                // leaderboard draws its own Preferences title instead. A null view model counts as
                // empty, so the title shows.
                addLeaderBoardOptInPlugin {
                    userPreferencesPluginViewModel?.run {
                        if (isBrandLevelPreferences()) isCustomerUserPreferencesAPICallEmpty()
                        else isVenueUserPreferencesAPICallEmpty()
                    } ?: true
                }
            }
            else {
                // With no preferences section to carry the title, the leaderboard always draws it.
                addLeaderBoardOptInPlugin { true }
            }
        }

        // Only tools whose shouldShow() is true right now are counted. For example, three tools
        // with one showing gives 1, and the section is then built with all three items.
        if (myToolsSectionIsNotEmpty()) addMyToolsSection()

        if (isSignedIn == true
                && RemoteConfigRepository.isOrderHistoryEnabled()
                && !CommerceRepository.isOrderHistoryListEmpty)
            addOrderHistoryPlugin()

        // This final refresh follows the refreshes each add method already made.
        app?.refreshPluginList()

    }

    private fun checkTicketsAndFastPassSectionConditions(isSignedIn: Boolean?) {
        if (isSignedIn != true) return
        // The section is added when the fast pass card flag is on or the tickets card flag is off.
        // With fast pass off and tickets on, it is skipped.
        if (RemoteConfigRepository.getShowGVFastPassProfileCard() || !RemoteConfigRepository.getShowGVTicketsProfileCard()) {
            val selectedVenueId = BaseApplication.getInstance().selectedVenueId
            // Venue ids containing either substring never get this section, whatever the flags; a
            // null id does not stop it.
            if (selectedVenueId?.contains("GV_NV") == true || selectedVenueId?.contains("GV_VW") == true) return
            addTicketsAndFastPassSection()
        }
    }

    private fun myToolsSectionIsNotEmpty() = myToolsSectionCount() != 0
    /**
     * A null list, or items with a null listener, count as 0.
     */
    private fun myToolsSectionCount() = myToolsPlugins?.count { it.pluginListener?.shouldShow() == true } ?: 0

    private fun addMyToolsSection() {

        // Replacing null with an empty list leaves later calls a non-null value.
        myToolsPlugins = myToolsPlugins ?: mutableListOf()
        if (myToolsPlugins != null && myToolsPlugins?.isNotEmpty() == true) {
            myToolsPlugins?.let {
                // The section takes the unfiltered list as is, and the same section object goes
                // into both lists.
                val section = AccountPluginSection(
                        app?.getString(io.te2.defaults.R.string.tools),
                        null, items = it
                )
                venueLevelUserPluginSections.add(section)
                brandLevelUserPluginSections.add(section)
            }
        }

        app?.refreshPluginList()

    }

    private fun addTicketsAndFastPassSection() {

        venuePlugins = venuePlugins ?: mutableListOf()
        if (venuePlugins != null && venuePlugins?.isNotEmpty() == true) {
            venuePlugins?.let {
                // Unlike the tools section, items are filtered by shouldShow() at build time. A
                // plugin that turns visible later is only picked up by the next set-up.
                val list = mutableListOf<AccountPluginItem>()
                it.forEach { plugin ->
                    if (plugin.pluginListener?.shouldShow() == true) list.add(plugin)
                }
                val ticketFastPassSection = AccountPluginSection(
                        app?.getString(io.te2.tickets.R.string.tickets_and_fast_pass),
                        null, items = list
                )
                // This section goes into the venue list only.
                venueLevelUserPluginSections.add(ticketFastPassSection)
            }
        }

        app?.refreshPluginList()

    }

    private fun addPreferencesPlugIn() {
        // The section-level listener decides visibility. shouldShow() needs the selected
        // preferences result to be non-empty and a signed-in user, while shouldShow(user) always
        // returns false.
        val pluginListener = object : PluginListener() {
            override fun onVisible(view: View, user: User?) {
                setUserPreferencesPluginViewModel()
            }

            override fun shouldShow(): Boolean {
                // Rebinding before each check sets the brand-level flag from whichever host is
                // current before the flag is read.
                setUserPreferencesPluginViewModel()
                val isOpenState = userPreferencesPluginViewModel?.run {
                    if (isBrandLevelPreferences()) !isCustomerUserPreferencesAPICallEmpty()
                    else !isVenueUserPreferencesAPICallEmpty()
                } == true
                return isOpenState && authManager?.isUserSignedIn == true
            }

            override fun shouldShow(user: User?): Boolean {
                return false
            }
        }
        val pluginItem = AccountPluginItem(
            pluginListener = object : PreferencesPluginListener() {
                // The list is cached so preferences that arrive before the view is visible are
                // pushed to it once it appears.
                var userPreferencesList: List<UserPreference> = listOf()
                // A weak reference keeps this listener, which the section holds, from keeping a
                // detached view alive.
                var userPreferencesPluginViewWeakRef: WeakReference<UserPreferencesPluginView?> = WeakReference(null)
                override fun setUserPreferences(userPreferenceList: List<UserPreference>?) {
                    this.userPreferencesList = userPreferenceList ?: listOf()
                    // When no view is held or it has been collected, only the cache is updated.
                    userPreferencesPluginViewWeakRef.get()?.setUserPreferences(userPreferencesList)
                }

                override fun onVisible(view: View, user: User?) {
                    this@PluginManager.setUserPreferencesPluginViewModel()
                    // Only a UserPreferencesPluginView is captured; any other view gets no
                    // preferences.
                    if (view is UserPreferencesPluginView) {
                        userPreferencesPluginViewWeakRef = WeakReference(view)
                        userPreferencesPluginViewWeakRef.get()?.setUserPreferences(userPreferencesList)
                    }
                }
            },
            layoutResource = io.te2.defaults.R.layout.user_preferences_plugin_view,
        )

        val accountPluginSection = AccountPluginSection(
            app?.getString(R.string.preferences),
            pluginListener, listOf(pluginItem)
        )

        venueLevelUserPluginSections.add(accountPluginSection)
        if(!isTargetClient(CALIPASS)) brandLevelUserPluginSections.add(accountPluginSection)
        app?.refreshPluginList()
    }

    private fun addStatsAndGroupsPlugin() {
        // View models are resolved at build time and again in each onVisible, so a shell that
        // becomes current later is still picked up.
        setUserStatsViewModel()
        setUserGroupsViewModel()
        val accountPluginSection = AccountPluginSection(
            layoutResource = io.te2.defaults.R.layout.wrap_height_compose_view,
            pluginListener = object : PluginListener() {
                override fun onVisible(view: View, user: User?) {
                    setUserStatsViewModel()
                    setUserGroupsViewModel()
                    val composeView = view.findViewById<ComposeView>(io.te2.defaults.R.id.wrap_height_compose_view)
                    composeView.apply {
                        // The composition is disposed when the view leaves the window, and each
                        // onVisible sets the content anew.
                        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
                        setContent {
                            statsPluginContent(composeView, this@PluginManager)
                        }
                    }
                }

                override fun shouldShow(): Boolean {
                    return false
                }

                override fun shouldShow(user: User?): Boolean {
                    // The section shows only for a non-null user with the Mappy SDK enabled;
                    // shouldShow() always returns false.
                    return user != null && AppMappyManager.isMappySdkEnabled()
                }
            },
            items = listOf()
        )
        venueLevelUserPluginSections.add(accountPluginSection)
        app?.refreshPluginList()
    }

    private fun setUserStatsViewModel() {
        app?.currentActivity?.let {
            // The previous view model is kept when the activity is not the shell or its view model
            // is null. A null current activity leaves the field unchanged.
            userStatsViewModel = if (it is BaseNavigationActivity) {
                it.userStatsViewModel ?: userStatsViewModel
            } else {
                userStatsViewModel
            }
        }
    }

    private fun setUserGroupsViewModel() {
        app?.currentActivity?.let {
            userGroupsViewModel = if (it is BaseNavigationActivity) {
                it.userGroupsViewModel ?: userGroupsViewModel
            } else {
                userGroupsViewModel
            }
        }
    }

    private fun addLeaderBoardOptInPlugin(showHeader: () -> Boolean) {
        // Using host() instead of currentActivity still finds the view model while a sign-up
        // screen is on top. Any other host gives null, and the section's shouldShow(user) then
        // returns false.
        val leaderBoardOptInViewModel = when(val host = host()){
            is BaseNavigationActivity -> host.getLeaderBoardOptInViewModel()
            is MultiVenueHomeActivity -> host.leaderBoardOptInViewModel
            else -> null
        }

        // The stored state and the toggle callback are pushed before the section is built, so the
        // switch shows the stored state on its first draw.
        leaderBoardOptInViewModel?.setLeaderBoardOptInState(AppDranoRenManager.getLeaderBoardOpIntOutState())
        leaderBoardOptInViewModel?.setLeaderBoardOptInToggled(leaderBoardOptInToggled())

        val accountPluginSection = AccountPluginSection(
            layoutResource = io.te2.defaults.R.layout.wrap_height_compose_view,
            pluginListener = leaderBoardOptInPluginListener(showHeader, leaderBoardOptInViewModel),
            items = listOf()
        )
        venueLevelUserPluginSections.add(accountPluginSection)
        app?.refreshPluginList()
    }

    /**
     * The shell or brand home that holds the Me tab's view models: the current activity, else the one that listens to
     * the app (a screen over it, sign-up or a password reset, is the current activity as the sign-in ends).
     */
    private fun host(): Any? =
        app?.currentActivity?.takeIf { it is BaseNavigationActivity || it is MultiVenueHomeActivity } ?: app?.navigationListener

    private fun setUserPreferencesPluginViewModel() {
        host()?.let {
            // The brand-level flag is false for the venue shell and true for the brand home, and
            // it picks which preferences call result shouldShow and showHeader read. Other hosts
            // keep the previous view model.
            userPreferencesPluginViewModel = if (it is BaseNavigationActivity) {
                it.userPreferencesPluginViewModel.also { viewModel ->
                    viewModel.setBrandLevelPreferences(false)
                }
            } else if (it is MultiVenueHomeActivity) {
                it.userPreferencesPluginViewModel.also { viewModel ->
                    viewModel.setBrandLevelPreferences(true)
                }
            } else {
                userPreferencesPluginViewModel
            }
        }
    }

    private fun addTicketPlugIn() {
        val ticketPluginItem = AccountPluginItem(
            pluginListener = object : PluginListener() {
                override fun onVisible(view: View, user: User?) {
                    // The item view is made visible only when the shell's tickets view model is
                    // non-null; otherwise its visibility is left as it was.
                    if (app?.currentActivity != null) {
                        if (app?.currentActivity is BaseNavigationActivity) {
                            (app.currentActivity as BaseNavigationActivity).let { activity ->
                                if (activity.getTicketsViewModel() != null) {

                                    view.visibility = View.VISIBLE
                                    ticketsViewModel = activity.getTicketsViewModel()
                                }
                            }
                        }
                    }

                }

                override fun shouldShow(user: User?): Boolean {
                    return user != null
                }
            },
            layoutResource = io.te2.defaults.R.layout.ticket_plugin_view,
        )

        val ticketsAccountPluginSection = AccountPluginSection(
            null,
            object : PluginListener() {
                // The section records whether tickets were opened from brand level and stores the
                // view model for getTicketsViewModel, then hides the section's title view.
                override fun onVisible(view: View, user: User?) {
                    super.onVisible(view, user)
                    app?.currentActivity?.let { activity ->
                        if (activity is BaseNavigationActivity) {
                            val ticketViewModelEvent =
                                activity.getTicketsViewModel()
                            // The shell's tickets view model is nullable, hence the safe call; the
                            // brand home's is used directly.
                            ticketViewModelEvent?.setIsComingFromBrandLevelTickets(
                                false
                            )
                            ticketsViewModel = ticketViewModelEvent
                        } else if (activity is MultiVenueHomeActivity) {
                            val ticketViewModelEvent = activity.ticketingViewModel
                            ticketViewModelEvent.setIsComingFromBrandLevelTickets(true)
                            ticketsViewModel = ticketViewModelEvent
                        }
                    }
                    val titleTextView =
                        view.findViewById<View>(io.te2.defaults.R.id.selection_title_text_view)
                    titleTextView?.visibility = View.GONE
                }

                override fun shouldShow(user: User?): Boolean {
                    return user != null
                }
            },
            mutableListOf(ticketPluginItem)
        )

        // The brand list gets this section except on CALIPASS; the venue list always does.
        if(!isTargetClient(CALIPASS)) brandLevelUserPluginSections.add(ticketsAccountPluginSection)
        venueLevelUserPluginSections.add(ticketsAccountPluginSection)

        app?.refreshPluginList()
    }

    private fun addFastTrackPlugin() {
        val fastTrackPluginItem = AccountPluginItem(
            pluginListener = object : PluginListener() {
                override fun onVisible(view: View, user: User?) {
                    setFastTrackPluginViewModel()
                }

                override fun shouldShow(user: User?): Boolean {
                    // In either branch, the result comes to the fast track remote flag being on
                    // and the user being signed in.
                    fun isFastTrackEnabled() = RemoteConfigRepository.isFastTrackEnabled() && authManager?.isUserSignedIn == true
                    return if (RefApplication.getInstance().defaultsModuleConfig
                            .supportsFastTrackVenues
                            .isNotEmpty() && FastTrackRepository.isBrandLevelPlugin
                    ) isFastTrackEnabled() && authManager?.isUserSignedIn == true
                    else isFastTrackEnabled()
                }
            },
            layoutResource = io.te2.defaults.R.layout.fast_track_plugin_view,
        )

        val fastTrackAccountPluginSection = AccountPluginSection(
            null,
            object : PluginListener() {
                override fun onVisible(view: View, user: User?) {
                    super.onVisible(view, user)
                    setFastTrackPluginViewModel()
                    val titleTextView = view.findViewById<View?>(io.te2.defaults.R.id.selection_title_text_view)
                    titleTextView?.visibility = View.GONE
                }

                override fun shouldShow(user: User?): Boolean {
                    fun isFastTrackEnabled() = RemoteConfigRepository.isFastTrackEnabled() && authManager?.isUserSignedIn == true
                    return if (RefApplication.getInstance().defaultsModuleConfig
                            .supportsFastTrackVenues
                            .isNotEmpty() && FastTrackRepository.isBrandLevelPlugin
                    ) isFastTrackEnabled() && authManager?.isUserSignedIn == true
                    else isFastTrackEnabled()
                }
            },
            mutableListOf(fastTrackPluginItem)
        )

        // Fast track goes into both lists, with no CALIPASS check.
        brandLevelUserPluginSections.add(fastTrackAccountPluginSection)
        venueLevelUserPluginSections.add(fastTrackAccountPluginSection)

        app?.refreshPluginList()
    }

    private fun setFastTrackPluginViewModel() {
        app?.currentActivity?.let {
            fastTrackPluginViewModel = if (it is BaseNavigationActivity) {
                // For the shell, the prior value is kept when its view model is null; the brand
                // home's is assigned directly.
                it.fastTrackPluginViewModel ?: fastTrackPluginViewModel
            } else if (it is MultiVenueHomeActivity) {
                it.fastTrackPluginViewModel
            } else {
                fastTrackPluginViewModel
            }
        }
    }

    private fun addOrderHistoryPlugin() {
        val orderHistoryPluginItem = AccountPluginItem(
            pluginListener = orderHistoryPluginItem(),
            layoutResource = io.te2.defaults.R.layout.order_history_plugin_view
        )

        val accountPluginSection = AccountPluginSection(
            app?.getString(R.string.order_history),
            object : PluginListener() {
                override fun shouldShow(): Boolean {
                    // runBlocking holds the calling thread until isUserSignedInAsync returns. A
                    // null authManager hides the section, and the order history list must be
                    // non-empty at check time.
                    return authManager != null && runBlocking { orderHistoryUserSignedIn() } == true && !CommerceRepository.isOrderHistoryListEmpty
                }

                override fun shouldShow(user: User?): Boolean = false
            },
            listOf(orderHistoryPluginItem)
        )
        venueLevelUserPluginSections.add(accountPluginSection)

        if(!isTargetClient(CALIPASS)) brandLevelUserPluginSections.add(accountPluginSection)
        app?.refreshPluginList()
    }

    private fun showSeasonSummaryStatsCard(){
        val wlStatsCardPluginItem = AccountPluginItem(
            pluginListener = wlLiveMapAndStatsPluginItemListener(),
            layoutResource = R.layout.user_account_dranoren_live_map_and_stats_card
        )

        val wlStatsCardAccountPluginSection = AccountPluginSection(
            app?.getString(R.string.user_account_wl_live_map_and_stats_topmost_title),
            object : PluginListener() {
                override fun shouldShow(): Boolean {
                    val userSignedIn = runBlocking { seasonUserSignedIn() }
                    // This is rechecked on every call: it is hidden on the brand home and needs a
                    // signed-in user and the config flag.
                    return app?.currentActivity !is MultiVenueHomeActivity && authManager != null && userSignedIn == true
                            && BaseApplication.getInstance().defaultsModuleConfig.showUserAccountWLSeasonStatsCard
                }

                override fun shouldShow(user: User?): Boolean {
                    return false
                }
            },
            listOf(wlStatsCardPluginItem)
        )

        venueLevelUserPluginSections.add(wlStatsCardAccountPluginSection)
        app?.refreshPluginList()
    }

    /** The order history item; its view (OrderHistoryPluginView) loads the latest orders itself. */
    private fun orderHistoryPluginItem() = object : PluginListener() {
        override fun shouldShow(user: User?): Boolean = user != null
    }

    /**
     * A null authManager gives false; seasonUserSignedIn below works the same way.
     */
    private suspend fun orderHistoryUserSignedIn(): Boolean = authManager?.isUserSignedInAsync() == true

    private suspend fun seasonUserSignedIn(): Boolean = authManager?.isUserSignedInAsync() == true

    /** The season stats card (days, runs, vertical); a tap opens DranoRen's stats screen. */
    private fun wlLiveMapAndStatsPluginItemListener() = object : PluginListener() {
        override fun onVisible(view: View, user: User?) {
            // With no stats data, the view's content is left as it was.
            val stats = AppDranoRenManager.getWLSeasonStatsData() ?: return
            view.findViewById<ComposeView>(R.id.wrap_height_compose_view).setContent {
                Text(
                    text = stringResource(R.string.user_account_wl_season_stats, stats.days, stats.runs, stats.vert),
                    modifier = Modifier.fillMaxWidth().clickable {
                        // A tap does nothing when there is no current activity.
                        app?.currentActivity?.let { AppDranoRenManager.navigateToWLMyStatsActivity(it) }
                    }.padding(16.dp)
                )
            }
        }
    }

    /** Opting in or out of the public leaderboard goes to DranoRen; the view model puts the switch back on failure. */
    private fun leaderBoardOptInToggled(): suspend (Boolean) -> Unit = { optedIn -> AppDranoRenManager.updateLeaderBoardOptInOut(optedIn) }

    /** The public leaderboard switch, under the preferences title when showHeader() is true. */
    private fun leaderBoardOptInPluginListener(showHeader: () -> Boolean, viewModel: LeaderBoardOptInViewModel?) = object : PluginListener() {
        override fun onVisible(view: View, user: User?) {
            view.findViewById<ComposeView>(io.te2.defaults.R.id.wrap_height_compose_view).setContent {
                Column {
                    if (showHeader()) Text(text = stringResource(R.string.preferences), modifier = Modifier.padding(16.dp))
                    // With a null view model, only the header, if any, is drawn.
                    viewModel?.let { ProfilePublicLeaderBoardOptIn().LeaderBoardOptInComposeView(it) }
                }
            }
        }

        override fun shouldShow(): Boolean = false

        // Visibility goes by this overload; it needs a user and a resolved leaderboard view model.
        override fun shouldShow(user: User?): Boolean = user != null && viewModel != null
    }

    fun getTicketsViewModel(): TicketsViewModel? = ticketsViewModel

    fun getUserPreferencesPluginViewModel(): UserPreferencesPluginViewModel? = userPreferencesPluginViewModel

    /**
     * The stats and groups view models are left set here.
     */
    fun onDestroy() {
        ticketsViewModel = null
        userPreferencesPluginViewModel = null
        fastTrackPluginViewModel = null
    }

    companion object {
        private const val TAG = "PluginManager"
    }

}

/** The Me tab's Mappy stats and groups: a tap opens the trail map, or its group management. */
@Composable
private fun statsPluginContent(view: View, pluginManager: PluginManager) {
    val venueId = BaseApplication.getInstance().currentVenueId.orEmpty()
    // produceState starts at null and takes the loaded value when the suspend call returns. The
    // stats block appears only after that, while the groups section is drawn with null groups at
    // first.
    val stats by produceState<MappyStats?>(null) { value = AppMappyManager.getUserStats(view.context, venueId) }
    val groups by produceState<List<Group>?>(null) { value = AppMappyManager.getMappyGroups(view.context) }
    Column {
        // Clicks go through the manager's internal view model fields, so a tap does nothing while
        // those are null.
        stats?.let { MappyStatsPlugIn().StatsSectionCompose(it) { pluginManager.userStatsViewModel?.mappyTrailMapAndTrackingCtaClicked() } }
        MappyGroupsPlugIn().GroupSectionCompose(groups) { pluginManager.userGroupsViewModel?.mappyTrailMapAndTrackingGroupManageClick() }
    }
}
