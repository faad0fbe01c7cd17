/*
 * Loads the user's profile, turns it into a screen state and a greeting, and builds the list of
 * account menu sections. fetchUserProfile reads from the repository, or falls back to the cache on
 * any exception. It stores the result through setProfile, which recomputes the greeting, and then
 * pushes a state into the StateFlow. A separate LiveData flag reports loading while a fetch runs.
 */
package com.renvodex.android.te2.user.viewmodel

import android.app.Application
import android.text.TextUtils

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.renvodex.android.te2.user.R
import com.renvodex.android.te2.user.UserModule
import com.renvodex.android.te2.user.UserRepositoryObject
import com.renvodex.android.te2.user.model.UserProfile
import com.renvodex.android.te2.user.plugin.AccountPluginItem
import com.renvodex.android.te2.user.plugin.AccountPluginSection
import com.renvodex.android.te2.user.plugin.PluginProvider
import com.renvodex.android.te2.user.transform.Transforms
import com.renvodex.te2.core.auth.model.error.InternalServerErrorException
import com.renvodex.te2.core.auth.model.error.ServiceUnavailableException
import com.renvodex.te2.core.model.User

import io.te2.usercore.PluginListener

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import timber.log.Timber

class AccountOverviewViewModel(
    application: Application,
    private val pluginProvider: PluginProvider,
) : AndroidViewModel(application) {

    companion object {
        /**
         * Ignores modelClass and always builds an AccountOverviewViewModel from the stored
         * application and provider, so the unchecked cast holds only when that class is requested.
         */
        class AccountOverviewViewModelFactory(
            val application: Application,
            private val pluginProvider: PluginProvider
        ) : ViewModelProvider.Factory {

            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return AccountOverviewViewModel(
                    application = application,
                    pluginProvider = pluginProvider
                ) as T
            }
        }
    }

    /**
     * Last profile handed to setProfile. It is null until a fetch or cache read supplies one, and
     * it feeds both user and the greeting.
     */
    private var profile: UserProfile? = null

    /**
     * Both strings are resolved once, when the view model is created.
     */
    private val signOutString: String = application.getString(R.string.te2_user_sign_out)
    private val userAccountSectionTitle: String = application.getString(R.string.te2_user_account_section_title)
    /**
     * Null until setProfile first runs; after that it always holds one of the two greeting
     * strings.
     */
    private var displayName: CharSequence? = null
    fun getDisplayName(): CharSequence? {
        return displayName
    }
    /**
     * Converted again on every read, and null whenever no profile is held.
     */
    val user: User?
        get() = profile?.let { Transforms.userProfileToUser(it) }

    fun getNotifyDataSetPluginPreferencesChangedLiveData(): LiveData<Unit> {
        return UserRepositoryObject.notifyDataSetPluginPreferencesChangedLiveData
    }

    private val _showLoadingLiveData = MutableLiveData<Boolean>()
    private val showLoadingLiveData: LiveData<Boolean> = _showLoadingLiveData
    fun getShowLoadingLiveData(): LiveData<Boolean> {
        return showLoadingLiveData
    }

    /**
     * Starts as Loading and stays there until a fetch emits a success state.
     */
    private var _accountOverviewUiState: MutableStateFlow<AccountOverviewUiState> = MutableStateFlow(
        AccountOverviewUiState.Loading
    )
    private var accountOverviewUiState: StateFlow<AccountOverviewUiState> = _accountOverviewUiState
    fun getAccountOverviewUiState(): StateFlow<AccountOverviewUiState> {
        return accountOverviewUiState
    }
    /**
     * After this call the getter returns the given flow, while fetchUserProfile keeps writing only
     * to the internal one.
     */
    fun setAccountOverviewUiState(accountOverviewUiState: StateFlow<AccountOverviewUiState>) {
        this.accountOverviewUiState = accountOverviewUiState
    }
    /**
     * The profile must be stored before initialize, because the greeting is built from this field.
     */
    fun setProfile(profile: UserProfile?) {
        this.profile = profile
        initialize()
    }

    private fun initialize() {
        // Both names must be non-empty to get the named greeting: first name "Ann" with an empty
        // last name, or a null profile, gives the no-name text. The !! below runs only after both
        // checks passed, so the profile was non-null then.
        displayName = if (TextUtils.isEmpty(profile?.firstName) || TextUtils.isEmpty(profile?.lastName)) {
            getApplication<Application>().getString(R.string.te2_user_overview_greeting_no_name)
        } else {
            getApplication<Application>().getString(R.string.te2_user_overview_greeting, profile!!.firstName, profile!!.lastName)
        }
    }

    /**
     * Provider sections come first and the account section is always appended last. For example,
     * two provider sections with marketing enabled give three sections, and the last holds the
     * marketing item followed by sign-out.
     */
    fun getAccountPluginSelectionList(signOutListener: PluginListener,marketingPreferencesListener: PluginListener): List<AccountPluginSection> {
        val pluginSectionList = ArrayList<AccountPluginSection>()
        // Null provider data adds nothing, leaving just the account section.
        pluginProvider.accountOverviewPluginData?.let { pluginSectionList.addAll(it) }
        val accountSection = ArrayList<AccountPluginItem>()
        if (pluginProvider.showMarketingPreferencesLink) {
            val accountPreferencesItem = AccountPluginItem(
                title = getApplication<Application>().getString(R.string.marketing_preferences_link),
                pluginListener = marketingPreferencesListener
            )
            accountSection.add(accountPreferencesItem)
        }

        val signOut = AccountPluginItem(
            title = signOutString,
            imageResource = R.drawable.ic_logout,
            pluginListener = signOutListener)
        accountSection.add(signOut)
        val accountSectionList = AccountPluginSection(
            title = userAccountSectionTitle,
            null,
            items = accountSection)

        pluginSectionList.add(accountSectionList)

        return pluginSectionList
    }


    /**
     * The loading flag is set with postValue, so it can be called from any thread. The state
     * flow's value is assigned directly.
     */
    suspend fun fetchUserProfile() {
        val controller = UserModule.getInstance().userModuleController
        _showLoadingLiveData.postValue(true)
        try {
            val userProfile = controller.userRepository.retrieveUserProfileAsync()
            // Only an exact, case-sensitive "ANONYMOUS" counts as signed out. A null profile or
            // credential type makes the Elvis give false, which counts as signed in.
            val isLoggedIn = !(userProfile?.credentialType?.equals("ANONYMOUS") ?: false)
            if (isLoggedIn) {
                // The profile is set before the state is emitted, so collectors that read the
                // greeting or user on the new state see matching data.
                setProfile(userProfile)
                _accountOverviewUiState.value = AccountOverviewUiState.SuccessLoggedIn(userProfile)
            } else {
                setProfile(userProfile)
                _accountOverviewUiState.value = AccountOverviewUiState.SuccessLoggedOut(userProfile)
            }

        } catch (e: Exception) {
            // Any failure falls back to the cached profile; errors other than network and server
            // ones are logged too. Collectors get the cached profile as signed in, if there is one.
            when (e){
                is InternalServerErrorException,
                is UnknownHostException,
                is SocketTimeoutException,
                is ConnectException,
                is ServiceUnavailableException
                -> Unit
                else -> Timber.e(e)
            }
            // A null cache result clears the profile and greeting and emits nothing, so a first
            // failed fetch leaves the state at Loading.
            setProfile(controller.retrieveUserProfileFromCache())
            profile?.let { _accountOverviewUiState.value = AccountOverviewUiState.SuccessLoggedIn(it) }
        } finally {
            // Runs on success, on failure and on coroutine cancellation, so the loading flag is
            // always cleared.
            _showLoadingLiveData.postValue(false)
        }
    }
}
