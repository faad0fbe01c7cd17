/*
 * Process-wide single entry point that serves network details, as a Flow or as the older LiveData,
 * from one NetworkDetailsPublisher. The publisher is held only weakly, so callers share it while
 * any of them keeps it reachable. After it has been garbage collected, the next request builds a
 * new one with the context passed then.
 */
package com.renvodex.android.te2.tracker.system.network

import android.content.Context

import androidx.lifecycle.LiveData

import java.lang.ref.WeakReference

import kotlinx.coroutines.flow.Flow

/**
 * This singleton class acts as a repository of network connection status.
 */
class NetworkDetailsRepository private constructor() {

    companion object {
        private val instance = NetworkDetailsRepository()

        fun getInstance(): NetworkDetailsRepository = instance
    }

    /**
     * Null until the first request.
     */
    private var networkDetailsPublisherWeakReference: WeakReference<NetworkDetailsPublisher>? = null

    @Deprecated(
        message = "Use getNetworkDetailsFlow() instead",
        replaceWith = ReplaceWith("this.getNetworkDetailsFlow()")
    )
    fun getNetworkDetailsLiveData(context: Context): LiveData<NetworkDetails> {
        return getNetworkDetailsPublisher(context).liveData
    }

    fun getNetworkDetailsFlow(context: Context): Flow<NetworkDetails> {
        return getNetworkDetailsPublisher(context).asFlow()
    }

    private fun getNetworkDetailsPublisher(context: Context): NetworkDetailsPublisher {
        // Reuses the live publisher; the context argument is then ignored.
        networkDetailsPublisherWeakReference?.get()?.let { return it }

        // The local strong reference keeps the new publisher alive until it is returned to the
        // caller.
        val networkDetailsPublisher = NetworkDetailsPublisher(context)
        networkDetailsPublisherWeakReference = WeakReference(networkDetailsPublisher)

        return networkDetailsPublisher
    }

}
