package com.renvodex.te2.core.caching

import android.content.Context
import android.content.SharedPreferences
import com.renvodex.te2.core.sharedprefs.SharedPrefsHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

/**
 * Every read and write switches to Dispatchers.IO because the first access to sharedPreference
 * loads the file from disk.
 */
class SharedPreferencesCoroutine(val applicationContext: Context, private val fileName: String) {

    companion object {
        fun getGlobalSharedPreferencesCoroutine(context: Context): SharedPreferencesCoroutine {
            // Uses the app's default preferences file, so its keys are shared with other users of
            // that file.
            return SharedPreferencesCoroutine(context, SharedPrefsHelper.getDefaultSharedPreferencesFileName(context))
        }
    }

    /** Be careful of when this is lazy loaded. It will immediately create the shared preferences if nothing has accessed it yet **/
    private val sharedPreference : SharedPreferences by lazy {
        applicationContext.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    }

    /**
     * getters
     */

    /**
     * gets a string from Shared Preferences given a key
     */
    suspend fun getString(key: String): String? {
        return withContext(Dispatchers.IO) {
            // Returns null for an absent key, unlike SharedPreferencesAsync, which returns an
            // empty string.
            sharedPreference.getString(key, null)
        }
    }

    suspend fun getInt(key: String, defaultValue: Int = 0): Int {
        return withContext(Dispatchers.IO) {
            sharedPreference.getInt(key, defaultValue)
        }
    }

    /**
     * gets a long from Shared Preferences given a key
     */
    suspend fun getLong(key: String, defaultValue: Long = 0): Long {
        return withContext(Dispatchers.IO) {
            sharedPreference.getLong(key, defaultValue)
        }
    }

    suspend fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return withContext(Dispatchers.IO) {
            // yield() throws if the caller was already cancelled, skipping the read.
            yield()
            sharedPreference.getBoolean(key, defaultValue)
        }
    }

    /**
     * setters
     */

    /**
     * sets a string in Shared Preferences
     * commits the change to shared preference and returns the success of the op
     */
    suspend fun putString(key: String, value: String): Boolean {
        // commit() writes synchronously and reports whether the write reached disk, so it runs on
        // IO and its result is returned.
        return withContext(Dispatchers.IO) {
            // @todo should this still be called commit instead of apply? Seems silly to need to check on success
            sharedPreference.edit().putString(key, value).commit()
        }
    }

    /**
     * sets an int in Shared Preferences
     * commits the change to shared preference and returns the success of the op
     */
    suspend fun putInt(key: String, value: Int): Boolean {
        return withContext(Dispatchers.IO) {
            sharedPreference.edit().putInt(key, value).commit()
        }
    }

    /**
     * sets a long in Shared Preferences
     * commits the change to shared preference and returns the success of the op
     */
    suspend fun putLong(key: String, value: Long): Boolean {
        return withContext(Dispatchers.IO) {
            sharedPreference.edit().putLong(key, value).commit()
        }
    }

    suspend fun putBoolean(key: String, value: Boolean): Boolean {
        return withContext(Dispatchers.IO) {
            sharedPreference.edit().putBoolean(key, value).commit()
        }
    }

    suspend fun remove(key: String): Boolean {
        return withContext(Dispatchers.IO) {
            // Removing an absent key still commits; the result reflects the write, not whether the
            // key existed.
            sharedPreference.edit().remove(key).commit()
        }
    }
}
