/*
 * Keeps one AuthState in memory and mirrors it to SharedPreferences as JSON. getCurrent loads the
 * stored state on first use and caches it. The two update methods change that cached object
 * through AppAuth, then hand it to replace. replace persists the object before publishing it in
 * memory. readState and writeState share a mutex so disk reads and writes never interleave, while
 * the cached reference itself is guarded only by atomic operations.
 */
package com.renvodex.te2.core.auth

import android.content.Context
import android.content.SharedPreferences
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.TokenResponse
import org.json.JSONException
import timber.log.Timber

/**
 * Manages the in-memory and persistent copy of the current AuthState.
 * Reads and writes of the persisted AuthState are serialized through a mutex.
 */
class AuthStateManager(
    context: Context,
    private val sharedPrefs: SharedPreferences = context.getSharedPreferences(
        STORE_NAME,
        Context.MODE_PRIVATE
    )
) {
    companion object {
        private const val TAG = "AuthStateManager"
        private const val STORE_NAME = "AuthState"
        private const val KEY_STATE = "state"

        /**
         * Held weakly, so once no caller keeps a strong reference the manager can be collected,
         * and the next getInstance builds a fresh one that rereads preferences.
         */
        private val instanceRef = AtomicReference(WeakReference<AuthStateManager?>(null))

        @Synchronized
        fun getInstance(context: Context): AuthStateManager {
            var manager = instanceRef.get().get()
            if (manager == null) {
                // Passing the application context avoids tying the shared instance to a
                // short-lived component.
                manager = AuthStateManager(context.applicationContext)
                instanceRef.set(WeakReference(manager))
            }
            return manager
        }
    }

    private val stateMutex = Mutex()
    private val currentAuthState = AtomicReference<AuthState>()

    suspend fun getCurrent(): AuthState {
        if (currentAuthState.get() != null) {
            return currentAuthState.get()
        }

        var initialState = readState()
        // If two callers race on the first load, only the first stored value wins; the loser
        // discards its own copy and returns the winner's, so every caller shares one object.
        if (!currentAuthState.compareAndSet(null, initialState)) {
            initialState = currentAuthState.get()
        }

        return initialState
    }

    suspend fun replace(state: AuthState?): AuthState? {
        writeState(state)
        currentAuthState.set(state)
        return state
    }

    suspend fun updateAfterAuthorization(
        response: AuthorizationResponse?,
        ex: AuthorizationException?
    ): AuthState? {
        val current = getCurrent()
        current.update(response, ex)
        return replace(current)
    }

    suspend fun updateAfterTokenResponse(
        response: TokenResponse?,
        ex: AuthorizationException?
    ): AuthState? {
        val current = getCurrent()
        current.update(response, ex)
        return replace(current)
    }

    internal suspend fun readState(): AuthState {
        stateMutex.withLock {
            try {
                val currentState = sharedPrefs.getString(KEY_STATE, null)
                // A missing key yields an empty AuthState, as do corrupt JSON and invalid
                // arguments below, so callers always receive a non-null state.
                return if (currentState != null) {
                    AuthState.jsonDeserialize(currentState)
                } else {
                    AuthState()
                }
            } catch (ex: JSONException) {
                Timber.w(ex, "Failed to deserialize stored auth state - discarding")
                return AuthState()
            } catch (ex: IllegalArgumentException) {
                Timber.e(ex)
                return AuthState()
            }
        }
    }

    internal suspend fun writeState(state: AuthState?) {
        stateMutex.withLock {
            try {
                val editor = sharedPrefs.edit()
                // Passing null clears the stored state; apply updates the in-memory preferences at
                // once but writes to disk asynchronously.
                if (state == null) {
                    editor.remove(KEY_STATE)
                } else {
                    editor.putString(KEY_STATE, state.jsonSerializeString())
                }
                editor.apply()
            } catch (e: Exception) {
                Timber.e(e, "Failed to write state to shared prefs")
            }
        }
    }
}
