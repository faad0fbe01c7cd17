/*
 * Wraps one private SharedPreferences file that holds the access and refresh tokens. Suspend reads
 * and writes move to the IO dispatcher, and writes use commit, so each returns only after the
 * change is on disk.
 */
package com.renvodex.te2.core.auth.cache

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Keeps the identity server's access and refresh tokens in private preferences. */
class AuthTokenCache(context: Context) {

    companion object {
        private const val STORE_NAME = "AuthTokenCache"
        private const val KEY_ACCESS_TOKEN = "access_token"
        private const val KEY_REFRESH_TOKEN = "refresh_token"
    }

    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE)

    suspend fun fetchAccessToken(): String? = withContext(Dispatchers.IO) {
        prefs.getString(KEY_ACCESS_TOKEN, null)
    }

    /**
     * Not suspend: it reads on the caller's thread, which can block while the preferences file
     * first loads.
     */
    fun fetchRefreshToken(): String? = prefs.getString(KEY_REFRESH_TOKEN, null)

    /**
     * Storing null removes the key, so later fetches return null; the Boolean result is commit's
     * success flag.
     */
    suspend fun storeAccessToken(accessToken: String?) = withContext(Dispatchers.IO) {
        prefs.edit().putString(KEY_ACCESS_TOKEN, accessToken).commit()
    }

    suspend fun storeRefreshToken(refreshToken: String?) = withContext(Dispatchers.IO) {
        prefs.edit().putString(KEY_REFRESH_TOKEN, refreshToken).commit()
    }

    /**
     * Removes both tokens at once.
     */
    suspend fun clear() = withContext(Dispatchers.IO) {
        prefs.edit().clear().commit()
    }
}
