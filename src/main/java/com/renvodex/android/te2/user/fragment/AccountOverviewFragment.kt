/*
 * Runs the account overview screen: a greeting, an edit-profile link and a list of plugin rows
 * that the view model builds. onViewCreated reads the arguments, attaches LiveData observers,
 * creates the edit/sign-out listener and then collects UI state. A logged-in state refreshes the
 * greeting and the plugin list, and a logged-out state reports logout and pops the back stack.
 * onResume fetches the profile again and observes venue preferences, which are cached and passed
 * into rebindPlugins. Edit and sign-out requests go through the nested listener class, which
 * reaches the navigation host and this fragment only through weak references.
 */
package com.renvodex.android.te2.user.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.login.LoginManager
import com.renvodex.android.te2.user.R
import com.renvodex.android.te2.user.UserModuleViewModel
import com.renvodex.android.te2.user.adapter.AccountOverviewPluginAdapter
import com.renvodex.android.te2.user.analytics.UserAnalytics
import com.renvodex.android.te2.user.navigation.UserModuleNavigationListener
import com.renvodex.android.te2.user.navigation.UserModuleScreen
import com.renvodex.android.te2.user.viewmodel.AccountOverviewUiState
import com.renvodex.android.te2.user.viewmodel.AccountOverviewViewModel
import com.renvodex.te2.core.model.User
import com.renvodex.te2.core.model.userpreferences.UserPreference
import io.te2.usercore.PluginListener
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch


class AccountOverviewFragment : BaseSupportFragment() {

    /**
     * Read from arguments in onViewCreated; when it stays null, the edit-profile link does
     * nothing.
     */
    private var userId: String? = null
    private var pluginRecyclerView: RecyclerView? = null
    /**
     * Assigned in onViewCreated before the first rebindPlugins call, because the sign-out plugin
     * listener reads it.
     */
    lateinit var accountOverviewViewEditSignOutListener: AccountOverviewViewEditSignOutListener
    var greetingText: TextView? = null
    var adapter: AccountOverviewPluginAdapter? = null
    private var isComingFromMultiVenue = false
    /**
     * Last preference list received, kept so that a freshly built adapter gets preferences
     * reapplied on later rebinds.
     */
    private var userPreferences: List<UserPreference>? = null

    /**
     * Scoped to this fragment; the factory needs the application and the controller's plugin
     * provider.
     */
    private val accountOverviewViewModel: AccountOverviewViewModel by viewModels {
        AccountOverviewViewModel.Companion.AccountOverviewViewModelFactory(
            requireActivity().application,
            userModuleController.pluginProvider
        )
    }

    /**
     * Shared with the hosting activity, so logout and preference state are not tied to this
     * fragment.
     */
    private val userModuleViewModel: UserModuleViewModel by activityViewModels()

    override fun getAnalyticsEventKey() = "accountOverview"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.te2_user_fragment_account_overview, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments, userId stays null and isComingFromMultiVenue stays false.
        arguments?.let {
            userId = it.getString(ARGS_USER_UUID)
            isComingFromMultiVenue = it.getBoolean(ARGS_IS_COMING_FROM_MULTIVENUE_ACCOUNT, false)
        }

        accountOverviewViewModel.getNotifyDataSetPluginPreferencesChangedLiveData().observe(
            viewLifecycleOwner,
            preferencesChangedObserver
        )
        accountOverviewViewModel.getShowLoadingLiveData().observe(viewLifecycleOwner, loadingObserver)

        accountOverviewViewEditSignOutListener =
            AccountOverviewViewEditSignOutListener(
                WeakReference(view.context as UserModuleNavigationListener),
                WeakReference(this@AccountOverviewFragment),
                userId
            )
        pluginRecyclerView = view.findViewById(R.id.plugin_recycler_view)
        pluginRecyclerView?.let {
            it.layoutManager = LinearLayoutManager(it.context)
        }

        view.findViewById<View>(R.id.overviewEditProfileLink).setOnClickListener {
            accountOverviewViewEditSignOutListener.onEditProfileRequested(isComingFromMultiVenue)
        }

        // Dropping any adapter from an earlier view forces rebindPlugins to build one and attach
        // it to the new RecyclerView.
        adapter = null

        greetingText = view.findViewById(R.id.overviewGreetingText)
        greetingText?.text = accountOverviewViewModel.getDisplayName()

        // Collection runs in the view lifecycle scope, so it is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            accountOverviewViewModel.getAccountOverviewUiState().collect { uiState ->
                when (uiState) {
                    is AccountOverviewUiState.SuccessLoggedIn -> {
                        greetingText?.text = accountOverviewViewModel.getDisplayName()
                        rebindPlugins()
                        adapter?.setUser(accountOverviewViewModel.user)
                    }

                    is AccountOverviewUiState.SuccessLoggedOut -> {
                        userModuleViewModel.logoutSuccess()
                        // Launched as its own coroutine, so popBackStack below runs without
                        // waiting for the sign-out notification to finish.
                        lifecycleScope.launch {
                            userModuleController.notifyUserSignOut(true)
                        }
                        findNavController().popBackStack()
                    }

                    AccountOverviewUiState.Loading -> {
                        // do nothing
                    }
                }
            }
        }

        // Binds the list straight away, before any UI state has been emitted.
        rebindPlugins()
    }

    private fun rebindPlugins() {
        val pluginListener: PluginListener = object : PluginListener() {
            override fun onSelection(user: User?) {
                // onSignOutRequested is suspend, so it runs in a coroutine. Only after sign-out
                // finishes does the web OAuth or back-stack step run.
                lifecycleScope.launch {
                    // Suspends until logout, the optional Facebook logout and the controller
                    // notification have completed.
                    accountOverviewViewEditSignOutListener.onSignOutRequested()

                    // With web OAuth, the extra sign-out runs in a nested coroutine; native auth
                    // only pops the back stack.
                    if (userModuleController.userModuleConfig.usesWebOAuth) {
                        lifecycleScope.launch {
                            signOutWithWebOAuth(this@AccountOverviewFragment)
                        }
                    } else {
                        // Use for native auth
                        findNavController().popBackStack()
                    }
                }
            }
        }

        val marketingPreferencesListener = object : PluginListener() {
            override fun onSelection(user: User?) {
                // Passes the user's uuid, which is null when no user is supplied.
                userModuleViewModel.marketingPreferencesLinkTapped(user?.uuid)
            }
        }

        val accountPluginSelectionList =
            accountOverviewViewModel.getAccountPluginSelectionList(
                pluginListener,
                marketingPreferencesListener
            )

        // Uses list equality, so an equal list built with new listener objects keeps the existing
        // adapter only if its elements compare equal.
        val isNewSelectionList =
            adapter?.filteredAccountOverviewPluginSelectionList != accountPluginSelectionList

        if (adapter == null || isNewSelectionList) {
            adapter = AccountOverviewPluginAdapter(
                accountOverviewViewModel.user,
                accountPluginSelectionList,
            )
            pluginRecyclerView?.adapter = adapter
        }

        // Cached preferences are applied to whichever adapter is current, new or reused.
        userPreferences?.let {
            adapter?.setUserPreferences(it)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Menus are rebuilt whenever the activity is (re)created with this fragment.
        activity?.invalidateOptionsMenu()

        // true sends BrandMeSignedIn, false sends MeSignedIn.
        if (isComingFromMultiVenue) {
            UserAnalytics.sendUserAnalyticsItem(
                requireContext(),
                UserAnalytics.UserAnalyticsItem.BrandMeSignedIn
            )
        } else {
            UserAnalytics.sendUserAnalyticsItem(
                requireContext(),
                UserAnalytics.UserAnalyticsItem.MeSignedIn
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume fetches the profile again; the result comes back through the UI state flow.
        requestUserProfileAsync()
        activity?.invalidateOptionsMenu()
        activity?.onAttachFragment(this)

        lifecycleScope.launch {
            userModuleViewModel.getVenueUserPreferences(requireContext())
                .observe(viewLifecycleOwner, userPreferencesObserver)

            // Order history is refreshed only when the shared view model has it enabled.
            if (userModuleViewModel.isOrderHistoryEnabled) {
                userModuleViewModel.refreshOrderHistory()
            }
        }
    }

    private fun requestUserProfileAsync() {
        viewLifecycleOwner.lifecycleScope.launch {
            accountOverviewViewModel.fetchUserProfile()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.d(TAG, "AccountOverviewFragment onDestroyView() called")
        // Removed here as well as by the view lifecycle owner, so this observer no longer triggers
        // rebinds after the view is gone.
        accountOverviewViewModel.getNotifyDataSetPluginPreferencesChangedLiveData().removeObserver(
            preferencesChangedObserver
        )
        // Clears view-bound references so the destroyed view hierarchy is not held by the
        // fragment.
        pluginRecyclerView = null
        greetingText = null
        adapter = null
    }

    private fun setUserPreferences(userPreferencesList: List<UserPreference>) {
        userPreferences = userPreferencesList

        rebindPlugins()
    }

    /**
     * A null list becomes an empty one, so the cache and the adapter always receive a list.
     */
    private val userPreferencesObserver: Observer<List<UserPreference>> =
        Observer { setUserPreferences(it.orEmpty()) }

    private val preferencesChangedObserver: Observer<Unit> = Observer { rebindPlugins() }

    /**
     * Maps the view model's loading flag to the base fragment's show/hide loading calls.
     */
    private val loadingObserver =
        Observer<Boolean> { showLoading ->
            if (showLoading) showLoading() else hideLoading()
        }

    /**
     * Handles edit-profile and sign-out requests for the fragment. It holds weak references to the
     * navigation host and the fragment, so it keeps neither alive and quietly does nothing once
     * either has been collected.
     */
    class AccountOverviewViewEditSignOutListener(
        private val userModuleNavigationListener: WeakReference<UserModuleNavigationListener>,
        private val accountOverviewFragmentWeakReference: WeakReference<AccountOverviewFragment>,
        private val userId: String?
    ) {
        /**
         * Navigates only when both the navigation listener is still reachable and userId is
         * non-null; otherwise nothing happens.
         */
        fun onEditProfileRequested(isComingFromMultiVenue: Boolean) {
            userModuleNavigationListener.get()?.let { userNavListener ->
                userId?.let { userUuid ->
                    userNavListener.showUserModuleScreen(
                        UserModuleScreen.EditProfileScreen(
                            userUuid,
                            isComingFromMultiVenue
                        )
                    )
                }
            }
        }

        /**
         * Returns at once if the fragment has been collected. Otherwise it reports logout to the
         * shared view model, logs out of Facebook when that sign-in is enabled, awaits the
         * controller's sign-out notification, and only then records the "signOut" click event.
         */
        suspend fun onSignOutRequested() {
            val accountOverviewFragment = accountOverviewFragmentWeakReference.get() ?: return
            accountOverviewFragment.userModuleViewModel.logoutSuccess()

            if (accountOverviewFragment.userModuleController.userModuleConfig.isFacebookSignInEnabled) {
                LoginManager.getInstance().logOut()
            }

            accountOverviewFragment.userModuleController.notifyUserSignOut()
            accountOverviewFragment.analyticsManager.registerClickEvent("signOut")
        }
    }

    companion object {
        const val TAG = "AccountOverviewFragment"
        const val ARGS_USER_UUID = "user_id"
        const val ARGS_IS_COMING_FROM_MULTIVENUE_ACCOUNT = "isComingFromMultiVenue"
    }
}
