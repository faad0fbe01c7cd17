package com.renvodex.te2.core.sharedprefs

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object SharedPrefsHelperFactory {

    /** A [SharedPrefsHelper] over the preferences file [name]. */
    fun getSharedPrefsHelper(context: Context, name: String, mode: Int): SharedPrefsHelper =
        PreferencesHelper(context.getSharedPreferences(name, mode))

    private class PreferencesHelper(private val prefs: SharedPreferences) : SharedPrefsHelper {
        override fun saveString(key: String, value: String) = prefs.edit().putString(key, value).apply()
        override fun getString(key: String, defaultVal: String?): String? = prefs.getString(key, defaultVal) ?: defaultVal
        override fun saveLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()
        override fun getLong(key: String, defaultVal: Long): Long = prefs.getLong(key, defaultVal)
        override fun saveBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
        override fun getBoolean(key: String, defaultVal: Boolean): Boolean = prefs.getBoolean(key, defaultVal)
        override fun saveInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()
        override fun getInt(key: String, defaultVal: Int): Int = prefs.getInt(key, defaultVal)
        override fun remove(key: String) = prefs.edit().remove(key).apply()
        override suspend fun getStringAsync(key: String, defaultVal: String?): String? =
            withContext(Dispatchers.IO) { getString(key, defaultVal) }
    }
}
