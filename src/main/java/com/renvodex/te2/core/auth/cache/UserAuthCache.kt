/*
 * Wraps a private SharedPreferences file, separate from AuthTokenCache's, for the signed-in flag,
 * the UUID and the amp id. Reads and writes follow the same pattern there: the IO dispatcher and
 * commit.
 */
package com.renvodex.te2.core.auth.cache

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Keeps whether a user is signed in, and the user's ids, in private preferences. */
class UserAuthCache(context: Context) {

    companion object {
        private const val STORE_NAME = "UserAuthCache"
        private const val KEY_SIGNED_IN = "user_signed_in"
        private const val KEY_UUID = "user_uuid"
        private const val KEY_AMP_ID = "user_amp_id"
    }

    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE)

    /**
     * False until storeUserSignedIn(true) has run, and false again after clear.
     */
    suspend fun fetchUserSignedInAsync(): Boolean = withContext(Dispatchers.IO) {
        prefs.getBoolean(KEY_SIGNED_IN, false)
    }

    suspend fun storeUserSignedIn(isSignedIn: Boolean) = withContext(Dispatchers.IO) {
        prefs.edit().putBoolean(KEY_SIGNED_IN, isSignedIn).commit()
    }

    /**
     * Reads on the calling thread; fetchUserUUIdTokenCoroutine below returns the same value from
     * the IO dispatcher.
     */
    fun fetchUserUUIdToken(): String? = prefs.getString(KEY_UUID, null)

    suspend fun fetchUserUUIdTokenCoroutine(): String? = withContext(Dispatchers.IO) { fetchUserUUIdToken() }

    /**
     * A null uuid removes the key, as with the other string setters.
     */
    suspend fun storeUserUUId(uuid: String?) = withContext(Dispatchers.IO) {
        prefs.edit().putString(KEY_UUID, uuid).commit()
    }

    suspend fun fetchUserAMPIdAsync(): String? = withContext(Dispatchers.IO) {
        prefs.getString(KEY_AMP_ID, null)
    }

    suspend fun storeUserAmpId(ampId: String?) = withContext(Dispatchers.IO) {
        prefs.edit().putString(KEY_AMP_ID, ampId).commit()
    }

    /**
     * Resets the flag to its false default and drops both ids; AuthTokenCache is cleared
     * separately.
     */
    suspend fun clear() = withContext(Dispatchers.IO) {
        prefs.edit().clear().commit()
    }
}
