/*
 * Builds the user module's dependency graph once and keeps it as a process-wide singleton that
 * screens reach through getInstance. The constructor wraps the Retrofit API in
 * UserRetrofitWebService and passes it, with the analytics subject, to UserModuleComponent;
 * userModuleController is then taken from that component. Most flags are read from the
 * controller's config or from baseModuleConfig each time they are accessed, so nothing is cached
 * here. The app must call createUserModule before getInstance, and setDataBridge before any call
 * that goes through the app bridge, or an IllegalStateException is thrown.
 */
package com.renvodex.android.te2.user

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import com.renvodex.android.te2.user.api.webservice.UserRetrofitApi
import com.renvodex.android.te2.user.api.webservice.UserRetrofitWebService
import com.renvodex.android.te2.user.dagger.UserComponent
import com.renvodex.android.te2.user.dagger.UserModuleComponent
import com.renvodex.android.te2.user.incomplete.IncompleteAccountActivity
import com.renvodex.android.te2.user.model.UserProfile
import com.renvodex.android.te2.user.plugin.AccountPluginSection
import com.renvodex.te2.core.AnalyticsEvent
import com.renvodex.te2.core.model.Module
import com.renvodex.te2.core.model.User
import com.renvodex.te2.core.model.Venue
import com.renvodex.te2.core.model.userpreferences.UserPreference
import com.renvodex.te2.core.network.BaseModuleConfig
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * The user module: sign-in, sign-up and the account screens. The app creates it once with
 * createUserModule; its screens reach it through getInstance().
 */
class UserModule private constructor(
    application: Application,
    config: UserModuleConfig,
    delegate: UserModuleDelegate,
    userRetrofitApi: UserRetrofitApi,
    val baseModuleConfig: BaseModuleConfig
) {

    /**
     * Services of the app that the user module reads through; the app sets them with setDataBridge.
     */
    interface UserModuleAppRepositoryBridge {
        fun launchPreferencesActivity(activity: Activity, isMultivenue: Boolean?)
        suspend fun refreshOrderHistoryData()
        fun getBrandInfoListItemsLiveData(): LiveData<List<Module>>
        suspend fun fetchVenue(venueId: String): Venue?
        suspend fun venuePreferencesExist(venueId: String): Boolean
        /**
         * loadUserPreferencesCustomerData calls this and discards the Boolean it returns.
         */
        suspend fun customerPreferencesExist(): Boolean
        suspend fun getVenueUserPreferences(context: Context?): List<UserPreference>?
        fun isVenueFetchable(venueId: String): Boolean
    }

    /**
     * Settings of the app that the user module's screens read.
     */
    inner class UserModuleConfigRepositoryBridge {
        /**
         * Starts as an empty string and changes only when outside code assigns it.
         */
        var preSignInRemoteFaqUrl: String = ""

        /**
         * Reads the controller's config on each call. The inner instance is created after the
         * component, so the controller already exists by then.
         */
        fun isUserPreferencesEnabled(): Boolean = userModuleController.userModuleConfig.isUserPreferencesEnabled
    }

    /**
     * toSerialized lets events be pushed from several threads while still delivering them one at a
     * time. PublishSubject gives a subscriber only the events sent after it subscribes; nothing is
     * replayed.
     */
    val analyticsEventSubject: Subject<AnalyticsEvent> = PublishSubject.create<AnalyticsEvent>().toSerialized()
    /**
     * The same subject typed as Observable, so readers can subscribe but cannot emit.
     */
    val analyticsObservable: Observable<AnalyticsEvent> = analyticsEventSubject

    /**
     * Property initializers run in declaration order: this needs analyticsEventSubject above it,
     * and userModuleController below needs this.
     */
    internal val component: UserComponent =
        UserModuleComponent(application, config, delegate, UserRetrofitWebService(userRetrofitApi), analyticsEventSubject)

    /**
     * Taken once from the component; the config bridge and every config-backed flag read through
     * it.
     */
    val userModuleController: UserModuleController = component.userModuleController()

    val userModuleConfigRepositoryBridge = UserModuleConfigRepositoryBridge()

    /**
     * Null until setDataBridge runs; getUserModuleAppRepositoryBridge throws while it is null.
     */
    private var userModuleAppRepositoryBridge: UserModuleAppRepositoryBridge? = null

    /**
     * Starts as the configured venue and changes only through setCurrentVenue.
     */
    var venueId: String = baseModuleConfig.venueId
        private set

    /**
     * Stays false until setInVenue sets it.
     */
    var isUserInVenue: Boolean = false
        private set

    var venueCustomerServicePhoneNumber: String = ""

    /**
     * The module counts as online until onNetworkDisconnected is called.
     */
    private var networkOn = true

    private var homeparks: List<Pair<String, String>> = emptyList()

    /**
     * Home-park choices for sign-up: (name, venue id) rows, each state's header row as (state, "state").
     */
    val homeparkList: List<Pair<String, String>>
        get() = homeparks

    /**
     * The value is kept in the controller's plugin provider, not here, so reads and writes go
     * straight through to it.
     */
    var showMarketingPreferencesLink: Boolean
        get() = userModuleController.pluginProvider.showMarketingPreferencesLink
        set(value) {
            userModuleController.pluginProvider.showMarketingPreferencesLink = value
        }

    val isSkiResort: Boolean get() = baseModuleConfig.isSkiResort
    /**
     * These flags are read from config on every access and are never cached.
     */
    val isPhoneNumberForUserRequired: Boolean get() = userModuleController.userModuleConfig.isPhoneNumberForUserRequired
    val isDOBRequired: Boolean get() = userModuleController.userModuleConfig.isDOBRequired
    val isHomeparkRequired: Boolean get() = userModuleController.userModuleConfig.isHomeparkRequired
    val isNameLastNameEditable: Boolean get() = userModuleController.userModuleConfig.isNameLastNameEditable
    val isPasswordNoSpecialCharactersRequired: Boolean get() = userModuleController.userModuleConfig.isPasswordNoSpecialCharactersRequired

    fun setDataBridge(bridge: UserModuleAppRepositoryBridge) {
        userModuleAppRepositoryBridge = bridge
    }

    /**
     * Throws IllegalStateException with "UserModule data bridge not set" if setDataBridge has not
     * run.
     */
    fun getUserModuleAppRepositoryBridge(): UserModuleAppRepositoryBridge =
        userModuleAppRepositoryBridge ?: throw IllegalStateException("UserModule data bridge not set")

    fun setHomeparkList(homeparkList: List<Pair<String, String>>) {
        // Stores the reference it is given, and homeparkList returns that same list object.
        homeparks = homeparkList
    }

    fun setAccountOverviewFragmentPlugin(pluginSections: List<AccountPluginSection>?) {
        userModuleController.pluginProvider.accountOverviewPluginData = pluginSections
    }

    fun notifyDataSetPluginPreferencesChanged() = UserRepositoryObject.notifyDataSetPluginPreferencesChanged()

    fun setCurrentVenue(venueId: String) {
        this.venueId = venueId
    }

    fun setInVenue(isInVenue: Boolean, venueId: String?) {
        isUserInVenue = isInVenue
    }

    fun isNetworkOn(): Boolean = networkOn

    /**
     * The local flag is set before the controller is told, so isNetworkOn already reads true while
     * the controller reacts.
     */
    fun onNetworkConnected() {
        networkOn = true
        userModuleController.onNetworkConnected()
    }

    /**
     * Same order as onNetworkConnected: isNetworkOn reads false before the controller reacts.
     */
    fun onNetworkDisconnected() {
        networkOn = false
        userModuleController.onNetworkDisconnected()
    }

    suspend fun fetchCachedUserProfile(): UserProfile? = userModuleController.retrieveUserProfileFromCache()

    fun fetchCachedUser(): Single<User> = userModuleController.fetchCachedUser()

    /**
     * Only runs the bridge query and drops its Boolean result. It throws if no bridge has been
     * set.
     */
    suspend fun loadUserPreferencesCustomerData() {
        getUserModuleAppRepositoryBridge().customerPreferencesExist()
    }

    suspend fun signOut() = userModuleController.notifyUserSignOut()

    /**
     * signOut above calls the controller with no argument; this one passes the forced flag
     * through.
     */
    suspend fun notifyUserIsSignedOut(isForcedLogOut: Boolean) = userModuleController.notifyUserSignOut(isForcedLogOut)

    /**
     * A signed-in user whose profile lacks the phone the venue requires is sent to the
     * incomplete-account screen, whose edit profile takes it (the birth date it shows, it can't change).
     */
    suspend fun ensureUserAccountIsComplete(activity: Activity) {
        // blockingGet blocks the calling thread until the Maybe finishes. An empty Maybe yields
        // null, and the next line treats that the same as an empty uuid.
        val uuid = userModuleController.fetchUserUuidMaybe().blockingGet()
        if (uuid.isNullOrEmpty()) return
        // If there is no cached profile there is nothing to check, so no screen opens.
        val profile = fetchCachedUserProfile() ?: return
        // Example: with the phone required and profile.phone equal to "", the incomplete-account
        // screen opens for this uuid. With a non-empty phone, or with the flag off, nothing
        // happens.
        if (isPhoneNumberForUserRequired && profile.phone.isNullOrEmpty()) {
            IncompleteAccountActivity.createAndStart(activity, uuid)
        }
    }

    companion object {
        /**
         * Set only by createUserModule; a second call replaces the stored instance.
         */
        private var userModule: UserModule? = null

        val instance: UserModule
            @JvmName("instance") get() = userModule ?: throw IllegalStateException("UserModule not created")

        @JvmStatic
        fun getInstance(): UserModule = instance

        /**
         * Builds the module and stores it in one step, so getInstance works as soon as this
         * returns.
         */
        @JvmStatic
        fun createUserModule(
            application: Application,
            config: UserModuleConfig,
            delegate: UserModuleDelegate,
            userRetrofitApi: UserRetrofitApi,
            baseModuleConfig: BaseModuleConfig
        ): UserModule = UserModule(application, config, delegate, userRetrofitApi, baseModuleConfig).also { userModule = it }
    }
}
