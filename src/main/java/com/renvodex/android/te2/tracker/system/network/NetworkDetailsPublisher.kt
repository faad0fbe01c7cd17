/*
 * Tracks the current network details and fans each update out to LiveData observers and to every
 * collector of asFlow. Both paths share activeCount: the first user calls onActive, which
 * registers a connectivity-broadcast receiver and hands it this publisher. When the count returns
 * to zero, onInactive unregisters that receiver. emit stores the latest value, posts it to the
 * LiveData and sends it to each open producer scope. A new collector receives the stored value at
 * once.
 */
package com.renvodex.android.te2.tracker.system.network

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.isActive
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate

/**
 * This class is used to get information about the active (if any) network connection/state and publishes it as [Flow]
 */
class NetworkDetailsPublisher internal constructor(
    private val mContext: Context
) {

    companion object {
        const val TAG = "NetworkDetailsPublisher"
    }

    /**
     * The LiveData adds one while it has any active observer, and each flow collector adds one.
     */
    val activeCount = AtomicInteger(0)
    /**
     * Last emitted value, null until the first emit; it is replayed to new collectors.
     */
    private var netWorkDetails: NetworkDetails? = null
    private var networkStateReceiver: NetworkStateReceiver? = null

    private val mutableLiveData: MutableLiveData<NetworkDetails> by lazy {
        object : MutableLiveData<NetworkDetails>() {
            override fun onActive() {
                super.onActive()
                // Example: with one flow collector open, the count goes from 1 to 2 here, and
                // onActive is skipped because the receiver is already registered.
                if (activeCount.getAndIncrement() == 0) {
                    this@NetworkDetailsPublisher.onActive()
                }
            }

            override fun onInactive() {
                super.onInactive()
                if (activeCount.decrementAndGet() == 0) {
                    this@NetworkDetailsPublisher.onInactive()
                }
            }
        }
    }

    @Deprecated(
        message = "Use asFlow() instead",
        replaceWith = ReplaceWith("this.asFlow()")
    )
    val liveData: LiveData<NetworkDetails>  = mutableLiveData

    fun asFlow(): Flow<NetworkDetails> {
        // The block runs once per collection, so each collector gets its own channel and its own
        // share of activeCount.
        return callbackFlow {
            try {
                // Each collector's scope is kept, and emit sends to every one.
                producerScopes.add(this)

                if (activeCount.getAndIncrement() == 0) {
                    onActive()
                }

                // Nothing is sent before the first emit.
                netWorkDetails?.let { trySend(it) }
            } catch (ex: Exception) {
                Log.e(TAG, "Error: ", ex)
            } finally {
                // awaitClose suspends until the collector cancels or the channel closes. It then
                // drops the scope and gives back its count; if that was the last user, the
                // receiver is unregistered.
                awaitClose {
                    producerScopes.remove(this)
                    if (activeCount.decrementAndGet() == 0) {
                        onInactive()
                    }
                }
            }
        }.conflate()
    }

    fun emit(netWorkDetails: NetworkDetails) {
        this.netWorkDetails = netWorkDetails
        // postValue lets emit run on any thread. LiveData may drop values posted before the main
        // thread delivers them.
        mutableLiveData.postValue(netWorkDetails)

        producerScopes.forEach { producerScope ->
            if (producerScope.isActive) {
                // conflate() fuses into the callbackFlow channel, so a new value replaces an
                // unread one instead of waiting for buffer space.
                producerScope.trySendBlocking(netWorkDetails)
            }
        }
    }

    /**
     * Copy-on-write lets emit iterate while collectors add or remove themselves from other
     * threads.
     */
    private val producerScopes = CopyOnWriteArraySet<ProducerScope<NetworkDetails>>()

    /**
     * Called on each 0 to 1 change of activeCount; registers the receiver unless one is registered.
     */
    @Synchronized
    internal fun onActive() {
        // Prevents a second registration if onActive is reached while a receiver exists.
        if (networkStateReceiver != null) return
        networkStateReceiver = NetworkStateReceiver(this)

        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // the receiver is exported, so it may also receive broadcasts from other apps
            mContext.registerReceiver(networkStateReceiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            mContext.registerReceiver(networkStateReceiver, filter)
        }
    }

    @Synchronized
    internal fun onInactive() {
        val receiver = networkStateReceiver ?: return
        // Rechecked under the lock: if a new user raised the count after it reached zero, the
        // receiver stays registered.
        if (activeCount.get() != 0) return
        mContext.unregisterReceiver(receiver)
        // Cleared so the next onActive registers a fresh receiver.
        networkStateReceiver = null
    }
}
