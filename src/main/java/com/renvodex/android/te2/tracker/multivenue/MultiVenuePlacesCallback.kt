package com.renvodex.android.te2.tracker.multivenue

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Resumes MultiVenueDataRepository's request with the places (posted to its LiveData), or with
 * null when the request fails.
 */
internal class MultiVenuePlacesCallback(private val continuation: Continuation<MultiVenueResponse?>) : Callback<MultiVenueResponse> {

    override fun onResponse(call: Call<MultiVenueResponse>, response: Response<MultiVenueResponse>) {
        val body = if (response.isSuccessful) response.body() else null
        body?.places?.let { MultiVenueDataRepository.postData(it) }
        continuation.resume(body)
    }

    override fun onFailure(call: Call<MultiVenueResponse>, t: Throwable) {
        continuation.resume(null)
    }
}
