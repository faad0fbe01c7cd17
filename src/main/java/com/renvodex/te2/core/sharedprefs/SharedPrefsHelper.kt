/*
 * Declares key-value storage for strings, longs, booleans and ints, where each read takes a
 * fallback value, plus a suspending string read. The companion locates the app's default
 * preferences file.
 */
package com.renvodex.te2.core.sharedprefs

import android.content.Context
import android.content.SharedPreferences

interface SharedPrefsHelper {

    fun saveString(key: String, value: String)
    fun getString(key: String, defaultVal: String?): String?
    fun saveLong(key: String, value: Long)
    fun getLong(key: String, defaultVal: Long): Long
    fun saveBoolean(key: String, value: Boolean)
    fun getBoolean(key: String, defaultVal: Boolean): Boolean
    fun saveInt(key: String, value: Int)
    fun getInt(key: String, defaultVal: Int): Int
    fun remove(key: String)

    suspend fun getStringAsync(key: String, defaultVal: String?): String?

    companion object {
        // Appends a suffix to the package name, so package com.example.app yields
        // com.example.app_preferences.
        fun getDefaultSharedPreferencesFileName(context: Context): String {
            return "${context.packageName}_preferences"
        }

        fun getDefaultSharedPreferences(context: Context): SharedPreferences {
            // MODE_PRIVATE restricts the file to the calling app.
            return context.getSharedPreferences(getDefaultSharedPreferencesFileName(context), Context.MODE_PRIVATE)
        }
    }

}
