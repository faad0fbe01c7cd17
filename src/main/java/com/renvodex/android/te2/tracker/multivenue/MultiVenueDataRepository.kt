/*
 * Holds multi-venue place data for the app in one object: a LiveData of place lists, an optional
 * fallback list and a per-venue record of shown prompts. getMultiVenuePlace picks the source:
 * fallback places for a null or empty url, otherwise a web request. The web path builds Moshi and
 * Retrofit on each call and suspends the coroutine until MultiVenuePlacesCallback resumes it.
 */
package com.renvodex.android.te2.tracker.multivenue

import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.Date
import kotlin.coroutines.suspendCoroutine

/**
 * Repository class for retrieving custom places from web areas.
 */
object MultiVenueDataRepository {
    val sMultiVenuePlacesMutableLiveData: MutableLiveData<List<MultiVenuePlace>> = MutableLiveData()
    /**
     * The same object exposed read-only, so outside code can observe but not set values.
     */
    val sMultiVenuePlacesLiveData: LiveData<List<MultiVenuePlace>> = sMultiVenuePlacesMutableLiveData

    var fallBackPlaces: List<MultiVenuePlace>? = null
    private val mVenueChangePromptShown: MutableMap<String, Boolean> = mutableMapOf()

    /**
     * Requests the places from the web if the url is not empty; otherwise posts and returns the fallback places,
     * or null if there are none.
     */
    @WorkerThread
    suspend fun getMultiVenuePlace(url: String?): MultiVenueResponse? {
        // With no url and fallBackPlaces null, the result is null and nothing is posted.
        return if (url.isNullOrEmpty()) {
            fallBackPlaces?.let {
                postData(it)
                MultiVenueResponse().apply { places = fallBackPlaces }
            }
        } else getMultiVenuePlaceFromWeb(url)
    }

    @WorkerThread
    suspend fun getMultiVenuePlaceFromWeb(url: String) = suspendCoroutine<MultiVenueResponse?> { continuation ->
        val moshi = Moshi.Builder()
            .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
            .build()

        // Retrofit.Builder requires a base URL before build().
        val retrofit = Retrofit.Builder().baseUrl("https://www.google.com")
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
        val service: MultiVenueWebAPI = retrofit.create(MultiVenueWebAPI::class.java)
        val call = service.getPlaces(url)

        // The coroutine stays suspended until the callback resumes this continuation.
        call.enqueue(MultiVenuePlacesCallback(continuation))
    }

    fun postData(data: List<MultiVenuePlace>) {
        // postValue may run off the main thread; observers receive the value later on the main
        // thread, and only the last of rapid posts.
        sMultiVenuePlacesMutableLiveData.postValue(data)
    }

    fun setHasVenuePromptDisplayed(venueId: String, hasVenuePromptDisplayed: Boolean) {
        mVenueChangePromptShown[venueId] = hasVenuePromptDisplayed
    }
    /**
     * Venue ids never set report false.
     */
    fun getHasVenuePromptDisplayed(venueId: String): Boolean = mVenueChangePromptShown[venueId] ?: false
}
