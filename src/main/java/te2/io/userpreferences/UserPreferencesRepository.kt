/*
 * Keeps the user-preference screen flows for the customer (brand) and for venues, serving each
 * from a local cache or fetching it through a worker when the fetch time stored in
 * SharedPreferences is more than 15 minutes old. The public get methods choose between cache and
 * network. The fetch paths store the result, record the fetch time, update the LiveData holders
 * and post a plugin-changed event. The object also holds state that callers read: the refreshing
 * and empty-result flags, and notification and badge flags whose keys combine the app version name
 * with the venue id. initFields runs when the object is first used and again on a venue change,
 * rebuilding the client and the venue cache for UserPreferencesModule.venueId.
 */
package te2.io.userpreferences

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.renvodex.te2.core.caching.SharedPreferencesCoroutine
import com.renvodex.te2.core.extensions.ifNotExpectedRecordException
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.model.userpreferences.Question
import com.renvodex.te2.core.model.userpreferences.UserPreference
import com.renvodex.te2.core.model.userpreferences.hasBeenAnswered
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import okhttp3.Credentials
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import te2.io.userpreferences.models.ScreenFlow
import te2.io.userpreferences.models.UserTag
import te2.io.userpreferences.screen_flow.ScreenFlowVenueCache
import te2.io.userpreferences.service.ScreenFlowClient
import te2.io.userpreferences.service.ScreenFlowsByCustomerWorker
import te2.io.userpreferences.service.ScreenFlowsByVenueWorker
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object UserPreferencesRepository {

    /**
     * Bound to the venue id at the last initFields and used only when clearing; the read and store
     * paths build their own cache instance for the venue they are given.
     */
    private lateinit var screenFlowVenueCache: ScreenFlowVenueCache

    private const val TAG = "UserPreferencesRepo"
    const val SCREEN_FLOW_QUEUE_KEY = "screen-flow"
    private const val SCREEN_FLOW_CUSTOMER_FETCH_KEY = "screen_flow_customer_fetch_key"
    /**
     * Window after the last fetch during which cached flows are served instead of fetching again.
     */
    private val TIME_TO_FETCH_DATA_MILLIS = TimeUnit.MINUTES.toMillis(15) // 15 minutes in milliseconds
    /**
     * Minimum gap after the incomplete-preferences notification is dismissed before it may show
     * again.
     */
    private val TIME_FOR_NOTIFICATION_MILLIS = TimeUnit.HOURS.toMillis(24) // 24 hours in milliseconds
    private const val USER_PREFERENCES_INCOMPLETE_NOTIFICATION = "user_preferences_incomplete_notification"
    private const val USER_PREFERENCES_INCOMPLETE_NOTIFICATION_BADGE = "user_preferences_incomplete_notification_badge"
    private const val USER_ENTITLEMENTS_NOTIFICATION_BADGE = "user_entitlements_notification_badge"

    /**
     * Set by refreshCache and cleared in its finally block; fetchScreenFlowsByVenueAsync also
     * clears it as soon as the worker returns.
     */
    var isRefreshing: Boolean = false
    /**
     * Clearing removes keys through this helper, while reads and writes below use
     * sharedPreferences directly.
     */
    private val sharedPreferencesCoroutine = SharedPreferencesCoroutine(UserPreferencesModule.application, TAG)
    internal lateinit var client: ScreenFlowClient

    /**
     * Maps a venue id to its screen flow. initFields seeds it with a LinkedHashMap, and
     * storeScreenFlowVenueCache changes that same map in place and posts it again.
     */
    private val venueScreenFlowMapMutableLiveData = object : MutableLiveData<Map<String, ScreenFlow>>() {}
    private val customerScreenFlowMutableLiveData = MutableLiveData<ScreenFlow?>()
    val customerScreenFlowLiveData: LiveData<ScreenFlow?> = customerScreenFlowMutableLiveData
    /**
     * Derived stream that turns each customer flow into questions; a null flow maps to null.
     */
    val customerQuestionsLiveData = customerScreenFlowMutableLiveData.map { screenFlow ->
        screenFlow?.let { UserPreferencesModule.convertScreenFlowToQuestions(screenFlow) }
    }

    private val notifyDataSetPluginChangedMutableLiveData = MutableLiveData<Event<Boolean>>()
    val notifyDataSetPluginChangedLiveData: LiveData<Event<Boolean>> = notifyDataSetPluginChangedMutableLiveData

    private val showNotificationBadgeMutableLiveData = MutableLiveData<Event<Boolean>>()
    val showNotificationBadgeLiveData: LiveData<Event<Boolean>> = showNotificationBadgeMutableLiveData

    private val errorOnPostPreferencesOccurredMutableLiveData = MutableLiveData<Event<Boolean>>()
    val errorOnPostPreferencesOccurredLiveData: LiveData<Event<Boolean>> = errorOnPostPreferencesOccurredMutableLiveData

    /**
     * Passed to launchPreferencesActivity when the user taps complete now on the
     * incomplete-preferences notification.
     */
    internal var isBrandLevelPreferences: Boolean = false

    /** These two are set by getScreenFlowsByVenueAsync and getScreenFlowsByCustomerAsync:
     *  true when the last request returned no screen flow or failed.
     */
    var isVenueUserPreferencesAPICallEmpty: Boolean = true

    var isCustomerUserPreferencesAPICallEmpty: Boolean = true

    var hasEntitlements: Boolean = false

    /**
     * The Date adapter reads and writes RFC 3339 strings; nullSafe lets null JSON dates pass
     * through as null.
     */
    val moshi: Moshi = Moshi.Builder()
        .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe()).build()
    val moshiScreenFlowAdapter: JsonAdapter<ScreenFlow> = moshi.adapter(ScreenFlow::class.java)
    private val sharedPreferences = UserPreferencesModule.application.getSharedPreferences(TAG, Context.MODE_PRIVATE)

    private val screenFlowCustomerCache = ScreenFlowCustomerCache(UserPreferencesModule.application)

    /**
     * Runs once on first access, after the property initializers above it, so
     * UserPreferencesModule must already be configured by then.
     */
    init {
        initFields()
    }

    /**
     * Each venue and app version gets its own timestamp. With venue "v1" and version "2.3" the key
     * is "v1_screen_flow_venue_fetch_key_2.3". A new version therefore reads 0 and fetches again.
     */
    private val fetchTimeScreenFlowVenueKey: String
        get() = "${UserPreferencesModule.venueId}_screen_flow_venue_fetch_key_${UserPreferencesModule.baseModuleConfig.appVersionName}"

    /**
     * The customer key has no venue part, so one timestamp covers every venue for a given app
     * version.
     */
    private val screenFlowCustomerFetchKey get(): String = "${SCREEN_FLOW_CUSTOMER_FETCH_KEY}${UserPreferencesModule.baseModuleConfig.appVersionName}"

    private val userPreferencesIncompleteNotification get(): String =
        "${USER_PREFERENCES_INCOMPLETE_NOTIFICATION}${UserPreferencesModule.baseModuleConfig.appVersionName}"

    private val userPreferencesIncompleteNotificationBadge get(): String =
        "${USER_PREFERENCES_INCOMPLETE_NOTIFICATION_BADGE}${UserPreferencesModule.baseModuleConfig.appVersionName}"

    private val userEntitlementsNotificationBadge get(): String =
        "${USER_ENTITLEMENTS_NOTIFICATION_BADGE}${UserPreferencesModule.baseModuleConfig.appVersionName}"


    /**
     * Builds a Basic authorization value from the configured username and password each time it is
     * read.
     */
    private val te2Credentials: String
        get() = Credentials.basic(
            UserPreferencesModule.baseModuleConfig.authInterceptorConfig.username,
            UserPreferencesModule.baseModuleConfig.authInterceptorConfig.password
        )

    /**
     * Builds the client from the current locale tag and customer id, keeps any existing venue map
     * (or posts an empty one), and binds the venue cache to the current venue.
     */
    private fun initFields() {
        val config = UserPreferencesModule.moduleConfig
        val languageTag = Locale.getDefault().toLanguageTag()
        val customerId = UserPreferencesModule.baseModuleConfig.customerId
        client = ScreenFlowClient(config.baseModuleConfig, customerId, languageTag!!, te2Credentials)
        venueScreenFlowMapMutableLiveData.postValue(venueScreenFlowMapMutableLiveData.value ?: LinkedHashMap())
        screenFlowVenueCache = ScreenFlowVenueCache(UserPreferencesModule.application, UserPreferencesModule.venueId)
    }

    /**
     * Clears the customer cache and sets the flow to null on Main, because setValue must run on
     * the main thread. It then removes the customer fetch time, so the next
     * getScreenFlowsByCustomerAsync goes to the network. Next it removes the current venue's
     * notification keys and finally clears the venue side. The entitlements badge key is kept.
     */
    suspend fun clearCacheAsync() = withContext(Dispatchers.IO) {
        Log.d(TAG, "clearCacheAsync")
        // clear customer cache
        screenFlowCustomerCache.clearCache()
        withContext(Dispatchers.Main) {
            customerScreenFlowMutableLiveData.value = null
        }

        sharedPreferencesCoroutine.remove(screenFlowCustomerFetchKey)
        sharedPreferencesCoroutine.remove("${userPreferencesIncompleteNotification}${UserPreferencesModule.venueId}")
        sharedPreferencesCoroutine.remove("${userPreferencesIncompleteNotificationBadge}${UserPreferencesModule.venueId}")

        clearCacheScreenFlowVenueCacheAsync()
    }

    /**
     * Clears only the cache bound at the last initFields, resets the map LiveData to an empty map
     * and removes the venue fetch time, so the next read for the current venue fetches.
     */
    private suspend fun clearCacheScreenFlowVenueCacheAsync() {
        Log.d(TAG, "clearCacheScreenFlowVenueCache")

        // clear venue cache
        screenFlowVenueCache.clearCache()
        withContext(Dispatchers.Main) {
            venueScreenFlowMapMutableLiveData.value = LinkedHashMap()
        }

        sharedPreferencesCoroutine.remove(fetchTimeScreenFlowVenueKey)
    }

    /**
     * Goes to the network whatever the timestamps say. The customer flow is fetched only for
     * multi-venue apps and before the venue flow. Any exception is printed and swallowed, so
     * callers cannot tell that the refresh failed.
     */
    suspend fun refreshCache() {

        Log.d(TAG, "refreshCache")

        isRefreshing = true

        try {
            if (UserPreferencesModule.moduleConfig.isMultiVenue) {
                fetchScreenFlowsByCustomerAsync()
            }

            fetchScreenFlowsByVenueAsync(UserPreferencesModule.venueId)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            isRefreshing = false
        }
    }

    /**
     * On VenueChanged
     *
     * Re-initializes the client and the ScreenFlowVenueCache for the current venue.
     */
    fun onVenueChanged(venueId: String) {
        // Rebuilds from UserPreferencesModule.venueId, so that value must already hold the new
        // venue before this is called.
        initFields()
    }

    /**
     * Get ScreenFlowsByCustomer
     *
     * Returns customer level preferences.
     * May return from local cache or fetch from network depending on
     * when screen flow was last fetched.
     */
    suspend fun getScreenFlowsByCustomerAsync() =
        try {
            Log.d(TAG, "getScreenFlowsByCustomerAsync")
            var screenFlow: ScreenFlow? = null
            // Fetches when last fetch + 15 minutes < now. A fetch at 10:00 is served from cache
            // until 10:15. A missing key reads as 0, so the first call always fetches.
            if (needFetchScreenFlowCustomerData()) {
                screenFlow = fetchScreenFlowsByCustomerAsync()
            } else {
                screenFlow = readScreenFlowCustomerCacheAsync()
            }

            // A network fetch throws rather than return null, so a true flag after success means
            // the cache was empty.
            isCustomerUserPreferencesAPICallEmpty = screenFlow == null
            screenFlow
        } catch (e: Exception) {
            isCustomerUserPreferencesAPICallEmpty = true
            throw e
        }

    /**
     * Throws when the worker returns null, so no cache entry or timestamp is written for an empty
     * response. Data is stored before the timestamp is saved, so the timestamp only advances once
     * data exists.
     */
    private suspend fun fetchScreenFlowsByCustomerAsync() = withContext(Dispatchers.IO) {
        Log.d(TAG, "fetchScreenFlowsByCustomerAsync")
        val result = ScreenFlowsByCustomerWorker.getScreenFlow(UserPreferencesModule.application)
            ?: throw Exception("Got nothing from network")
        storeScreenFlowCustomerCache(result)
        saveFetchTimeScreenFlowCustomer(System.currentTimeMillis())
        notifyDataSetPluginChangedMutableLiveData.postValue(Event(true))
        result
    }

    /**
     * Publishes the cached flow, which may be null, on Main so observers see it even without a
     * network fetch.
     */
    private suspend fun readScreenFlowCustomerCacheAsync(): ScreenFlow? {
        val result = screenFlowCustomerCache.getData()
        withContext(Dispatchers.Main) {
            customerScreenFlowMutableLiveData.value = result
        }
        return result
    }

    /**
     * Runs on the IO dispatcher from the fetch path, hence postValue instead of setValue.
     */
    private suspend fun storeScreenFlowCustomerCache(screenFlows: ScreenFlow) {
        screenFlowCustomerCache.storeData(screenFlows)
        customerScreenFlowMutableLiveData.postValue(screenFlows)
    }

    private fun needFetchScreenFlowCustomerData(): Boolean {
        return customerLastFetchTime() + TIME_TO_FETCH_DATA_MILLIS < System.currentTimeMillis()
    }

    /**
     * 0 when the customer flow has never been fetched for this app version or the key was cleared.
     */
    private fun customerLastFetchTime(): Long {
        return sharedPreferences.getLong(screenFlowCustomerFetchKey, 0)
    }

    private fun saveFetchTimeScreenFlowCustomer(currentTime: Long) {
        sharedPreferences.edit().putLong(screenFlowCustomerFetchKey, currentTime).apply()
    }

    /**
     * Get ScreenFlowsByVenue
     *
     * Returns venue level questions.
     * May return from local cache or fetch from network depending on
     * when screen flow was last fetched.
     */
    suspend fun getScreenFlowsByVenueAsync(venueId: String) =
        try {
            Log.d(TAG, "getScreenFlowsByVenueAsync")
            // A venue other than the current one skips the timestamp check and always goes to the
            // network.
            val result = if (venueId != UserPreferencesModule.venueId || needFetchScreenFlowVenueDataAsync()) {
                Log.d(TAG, "fetching ScreenFlowsByVenue from server")
                fetchScreenFlowsByVenueAsync(venueId)
            } else {
                Log.d(TAG, "fetching ScreenFlowsByVenue from cache")
                readScreenFlowVenueCacheAsync(venueId)
            }

            // Null when the worker gave no flow or the cache for that venue was empty.
            isVenueUserPreferencesAPICallEmpty = result == null
            result
        } catch (e: Exception) {
            e.printStackTrace()
            isVenueUserPreferencesAPICallEmpty = true
            throw e
        }

    /**
     * Takes the flow from the worker. The venue-id and null checks guard only storing and
     * notifying; the worker's flow is returned either way.
     */
    private suspend fun fetchScreenFlowsByVenueAsync(venueId: String) = withContext(Dispatchers.IO) {
        Log.d(TAG, "fetchScreenFlowsByVenueAsync")
        val venueScreenFlow = ScreenFlowsByVenueWorker.addOrReplaceOneTimeWorkAsync(venueId, UserPreferencesModule.application)
        val screenFlow = venueScreenFlow.screenFlow
        isRefreshing = false
        if (venueScreenFlow.venueId == venueId && screenFlow != null) {
            storeScreenFlowVenueCache(screenFlow, venueId)
            notifyDataSetPluginChangedMutableLiveData.postValue(Event(true))
        }
        venueScreenFlow.screenFlow
    }

    /**
     * A new cache per call lets any venue's stored flow be read, not only the bound one.
     */
    private suspend fun readScreenFlowVenueCacheAsync(venueId: String) = withContext(Dispatchers.IO) {
        ScreenFlowVenueCache(UserPreferencesModule.application, venueId).getData()
    }

    /**
     * Writes the disk cache and saves the fetch time, then adds the flow to the LiveData map. The
     * cast holds because initFields and the clear path only ever put a LinkedHashMap there.
     */
    private suspend fun storeScreenFlowVenueCache(screenFlow: ScreenFlow, venueId: String) {
            val screenFlowVenueCache = ScreenFlowVenueCache(UserPreferencesModule.application, venueId)
            screenFlowVenueCache.storeData(screenFlow)
            saveFetchTimeScreenFlowVenue(System.currentTimeMillis())
            val map = (venueScreenFlowMapMutableLiveData.value!!) as MutableMap
            map.put(venueId, screenFlow)

            venueScreenFlowMapMutableLiveData.postValue(map)
    }

    /**
     * Moves the SharedPreferences read off the calling thread.
     */
    private suspend fun needFetchScreenFlowVenueDataAsync(): Boolean = withContext(Dispatchers.IO) {
        return@withContext needFetchScreenFlowVenueData()
    }

    /**
     * NeedFetchScreenFlowVenueData
     *
     * Check whether ScreenFlowsByVenue data should be refreshed from the network based on
     * TIME_TO_FETCH_DATA_MILLIS.
     */
    private fun needFetchScreenFlowVenueData(): Boolean {
        val lastFetch: Long = sharedPreferences.getLong(fetchTimeScreenFlowVenueKey, 0)
        val current = System.currentTimeMillis()
        Log.d(TAG, "lastFetch = $lastFetch current time = $current current - last = ${current - lastFetch}")
        val cacheExpired = lastFetch + TIME_TO_FETCH_DATA_MILLIS < current
        Log.d(TAG, "TIME_TO_FETCH_DATA_MILLIS = $TIME_TO_FETCH_DATA_MILLIS cacheExpired = $cacheExpired")
        // Customer answers can change venue flows. With the venue fetched at 10:00, the customer
        // at 10:05 and a check at 10:06, nothing has expired, but this forces a venue fetch.
        val customerPreferencesNewer = lastFetch < customerLastFetchTime()
        return cacheExpired  || customerPreferencesNewer
    }

    private fun saveFetchTimeScreenFlowVenue(currentTime: Long) {
        Log.d(TAG, "saveFetchTimeScreenFlowVenue current time = $currentTime")
        sharedPreferences.edit().putLong(fetchTimeScreenFlowVenueKey, currentTime).apply()
    }

    /**
     * Any non-2xx response becomes an exception that carries the HTTP status code.
     */
    private suspend fun postUserTags(tags: List<UserTag>) {
        val response = client.postUserTags(tags)
        if (!response.isSuccessful) {
            throw Exception("response is not successful ${response.code()}")
        }
    }

    /**
     * Failures are reported once through errorOnPostPreferencesOccurredLiveData and rethrown, so
     * the caller knows the answers were not saved. The refresh runs only after the post succeeds.
     */
    suspend fun postUserTagsAndRefreshCache(tags: List<UserTag>, venueId: String?) = withContext(Dispatchers.IO) {
        // The post and the refresh share one try block, so a failed refresh after a successful
        // post also raises the error event.
        try {
            postUserTags(tags)
            // Brand-level answers (no venue) refresh the customer flow
            if (venueId != null) fetchScreenFlowsByVenueAsync(venueId) else fetchScreenFlowsByCustomerAsync()
        } catch (e: Exception) {
            e.printStackTrace()
            errorOnPostPreferencesOccurredMutableLiveData.postValue(Event(true))
            throw e
        }
    }

    /**
     * True when the notification was never dismissed (key reads 0) or was dismissed more than 24
     * hours ago. A dismissal at 09:00 allows it again after 09:00 the next day.
     */
    fun shouldShowIncompletePreferencesNotification(): Boolean =
        sharedPreferences.getLong("${userPreferencesIncompleteNotification}${UserPreferencesModule.venueId}", 0) + TIME_FOR_NOTIFICATION_MILLIS < System.currentTimeMillis()

    private fun saveIncompletePreferencesNotificationDismissTime(currentTime: Long) {
        sharedPreferences.edit().putLong("${userPreferencesIncompleteNotification}${UserPreferencesModule.venueId}", currentTime).apply()
    }

    /**
     * Complete now opens the preferences screen without storing a time, so only an explicit
     * dismissal starts the 24-hour wait.
     */
    fun incompleteUserPreferencesDismissed(completeNowClicked: Boolean, context: Context) {
        if (completeNowClicked) {
            UserPreferencesAnalytics.reportCompletePreferencesNowClicked()
            UserPreferencesModule.launchPreferencesActivity(context, isBrandLevelPreferences)
        } else {
            UserPreferencesAnalytics.reportCompletePreferencesNotificationDismissClicked()
            saveIncompletePreferencesNotificationDismissTime(System.currentTimeMillis())
        }
    }

    fun setHasSeenEntitlementsNotification() {
        sharedPreferences.edit().putBoolean("${userEntitlementsNotificationBadge}${UserPreferencesModule.venueId}", true).apply()
    }

    /**
     * The badge event is posted only when entitlements exist and the badge for this venue and
     * version has not been marked as seen.
     */
    fun checkForEntitlements() {
        if (!sharedPreferences.getBoolean("${userEntitlementsNotificationBadge}${UserPreferencesModule.venueId}",
                false) && hasEntitlements) {
            showNotificationBadgeMutableLiveData.postValue(Event(true))
        }
    }

    /**
     * Check Venue Preferences Completed
     *
     * Fetch venue ScreenFlow from network or cache.
     * Check completion.
     */
    suspend fun hasUnansweredQuestions(venueId: String): Boolean {
        // An empty venue id gives false without any cache or network access.
        if (venueId.isEmpty()) {
            return false
        }

        try {
            val screenFlows = getScreenFlowsByVenueAsync(venueId)
            val questions = UserPreferencesModule.convertScreenFlowToQuestions(screenFlows)
            // all is true on an empty list, so a flow with no questions counts as complete.
            val hasCompletedAllQuestions = questions.all {
                it.hasBeenAnswered()
            }
            return !hasCompletedAllQuestions
        } catch (e: Exception) {
            e.printStackTrace()
            // Errors are recorded through ifNotExpectedRecordException, then treated as having no
            // unanswered questions.
            FirebaseCrashlytics.getInstance().ifNotExpectedRecordException(e, TAG)
        }

        return false
    }

    fun errorOnPostPreferencesDismissed() {
        // Posting false lets observers clear the error state once the user dismisses it.
        errorOnPostPreferencesOccurredMutableLiveData.postValue(Event(false))
    }

    suspend fun isUserSignedIn(): Boolean = UserPreferencesModule.authManager.isUserSignedInAsync()

    /**
     * Any failure counts as no customer preferences, just like an empty result.
     */
    suspend fun customerPreferencesExist(): Boolean {
        try {
            val screenFlowsByCustomer = getScreenFlowsByCustomerAsync()
            return screenFlowsByCustomer != null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    private suspend fun venuePreferencesExist(venueId: String): Boolean {
        try {
            val screenFlowsByVenue = getScreenFlowsByVenueAsync(venueId)
            return screenFlowsByVenue != null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Builds one row per question. A null question list gives an empty list.
     */
    fun formatUserPreferencesList(questions: List<Question>?, context: Context): List<UserPreference> {
        val userPreferences = mutableListOf<UserPreference>()
        questions?.forEach { question ->
            val selectedAnswerString = when {
                // Joins the labels of the selected answers with ", ". With A and C selected out of
                // A, B and C, the fold gives "A, C, " and the trim gives "A, C". The any check
                // ensures the string ends with ", " before two characters are removed.
                question.answers.orEmpty().any { it.isSelected } -> question.answers.orEmpty().fold("") { old, answer ->
                    if (answer.isSelected) {
                        "$old${answer.label}, "
                    } else {
                        old
                    }
                }.run {
                    val length = this.length
                    // get rid of the last ", "
                    this.substring(0, length - 2)
                }
                else -> context.getString(R.string.none)
            }

            userPreferences.add(UserPreference(question.title, selectedAnswerString, question))
        }
        return userPreferences
    }

}
