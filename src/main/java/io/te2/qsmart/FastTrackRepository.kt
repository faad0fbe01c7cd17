/*
 * Fetches the account's fast-track entitlements and a user's tags over the network on the IO
 * dispatcher. Successful bodies are saved to a per-venue FastTrackCache, and an unsuccessful
 * response returns whatever that cache holds instead. The cache is created lazily: onVenueChanged
 * builds it for a given venue, and otherwise the first fetch builds it from QSmartModule.venueId.
 * refreshFastTrackPasses runs the entitlements fetch and then posts an event so observing views
 * redraw.
 */
package io.te2.qsmart

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.renvodex.te2.core.auth.AuthTokenServiceInterceptor
import com.renvodex.te2.core.livedata.Event

import io.te2.qsmart.model.EntitlementsList
import io.te2.qsmart.model.UserTagsResponse
import io.te2.qsmart.remote.UserTagsRetrofitClient

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.Response

object FastTrackRepository {

    /**
     * Built once, from whatever module config exists when this object is first touched; later
     * config changes reach it only if client is reassigned.
     */
    var client: EntitlementsClient = EntitlementsClient(
        QSmartModule.moduleConfig?.entitlementsBaseUrl ?: "", QSmartModule.authManager)
    /**
     * Resolved on first use; if moduleConfig is null then, this stays null for the object's
     * lifetime and getUserTags falls back to the cache.
     */
    private val clientUserTags : UserTagsRetrofitClient? by lazy {
            QSmartModule.moduleConfig?.let {
                UserTagsRetrofitClient(
                    it.baseModuleConfig.baseUrl, AuthTokenServiceInterceptor(
                        it.baseModuleConfig.authInterceptorConfig.username,
                        it.baseModuleConfig.authInterceptorConfig.password
                    )
                )
            }
    }

    /**
     * Readers check isInitialized before use, and onVenueChanged replaces it with a cache for the
     * new venue.
     */
    private lateinit var fastTrackCache: FastTrackCache

    // A flag to identify if the fastTrack plugin is running as brand specific or property specific
    var isBrandLevelPlugin = true

    // Data
    private val refreshFastTrackPluginViewMutableLiveData = MutableLiveData<Event<Unit>>()
    val refreshFastTrackPluginViewLiveData: LiveData<Event<Unit>> =
        refreshFastTrackPluginViewMutableLiveData

    fun onVenueChanged(venueId: String) {
        initCache(venueId)
    }

    private fun initCache(venueId: String) {
        fastTrackCache = FastTrackCache(QSmartModule.application, venueId)
    }

    suspend fun getEntitlementsForAccount(): EntitlementsList? = withContext(Dispatchers.IO) {
        //init venue id may be provided to make the datastore
        // if it does not exist and valid venue id should be set always

        val currentVenueId = QSmartModule.venueId
        val response = client.getEntitlementsForAccount(currentVenueId)

        if (!this@FastTrackRepository::fastTrackCache.isInitialized) {
            initCache(currentVenueId)
        }

        // A successful response with a null body returns null and leaves the cache untouched,
        // while an unsuccessful one returns the cached entitlements.
        if (response.isSuccessful){
            response.body()?.let {
            fastTrackCache.storeData(it)
            return@withContext it
            }?: return@withContext null
        } else {
            return@withContext fastTrackCache.getData()
        }
    }

    suspend fun refreshFastTrackPasses(){
        getEntitlementsForAccount()
        // The event is posted only after the fetch has finished and any new data has been stored;
        // postValue lets this run from any thread.
        refreshFastTrackPluginViewMutableLiveData.postValue(Event(Unit))
    }

    suspend fun getUserTags(userID: String?): UserTagsResponse? = withContext(Dispatchers.IO) {
        // Return null if userID is missing, we are not going to make a call get the UserTags without userId
        if(userID == null) return@withContext null

        if (!this@FastTrackRepository::fastTrackCache.isInitialized) {
            initCache(QSmartModule.venueId)
        }

        // The response is null when the tags client could not be built, so the check below is
        // false and the cached tags are returned.
        val response: Response<UserTagsResponse>? = clientUserTags?.getUserTags(userID)
        if (response?.isSuccessful == true) {
            response.body()?.let {
                fastTrackCache.storeUserTagsData(it)
            }
            // This can still be null on success when the body is empty, in which case nothing is
            // cached.
            return@withContext response.body()
        } else {
            return@withContext fastTrackCache.getUserTagsData()
        }
    }
}
