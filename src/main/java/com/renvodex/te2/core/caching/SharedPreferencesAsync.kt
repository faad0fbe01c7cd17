/*
 * Exposes one named SharedPreferences file through Play services Tasks. A single Task, started at
 * construction, opens the file on AsyncTask's thread pool. Each getter chains a continuation onto
 * that Task and each putter adds a success listener to it, so calls made before the file is open
 * wait on that Task instead of blocking.
 */
package com.renvodex.te2.core.caching

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.AsyncTask
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

@Deprecated(message="Use SharedPreferencesCoroutine instead")
class SharedPreferencesAsync(application: Application, private val fileName: String) {

    private var sharedPreference: SharedPreferences? = null

    /**
     * This runs after sharedPreference is initialized to null, so it always takes the thread-pool
     * path.
     */
    private val sharedPreferencesTask: Task<SharedPreferences> = getSharedPreferencesTask(application)

    /**
     * gets a string from Shared Preferences given a key
     */
    fun getString(key: String): Task<String> {
        return getString(sharedPreferencesTask, key)
    }

    /**
     * gets a long from Shared Preferences given a key
     */
    fun getLong(key: String, defaultValue: Long = 0): Task<Long?> {
        return getLong(sharedPreferencesTask, key, defaultValue)
    }

    /**
     * puts a string into Shared Preferences
     */
    fun putString(key: String, value: String) {
        // If opening the file fails, this listener never runs and nothing is written.
        sharedPreferencesTask.addOnSuccessListener { it.edit().putString(key, value).apply() }
    }

    /**
     * puts a long into Shared Preferences
     */
    fun putLong(key: String, value: Long) {
        sharedPreferencesTask.addOnSuccessListener { it.edit().putLong(key, value).apply() }
    }

    private fun getSharedPreferencesTask(context: Context): Task<SharedPreferences> {
        return sharedPreference?.let {
            Tasks.forResult(it)
        } ?: Tasks.call<SharedPreferences>(AsyncTask.THREAD_POOL_EXECUTOR, { context.getSharedPreferences(fileName, Context.MODE_PRIVATE).also { sharedPreference = it } })
    }

    /**
     * Private Task returning String
     */
    private fun getString(task: Task<SharedPreferences>,
                          key: String,
                          defaultValue: String=""): Task<String> {
        // If the open failed, reading it.result throws, so the returned Task fails; a stored null
        // string becomes an empty string.
        return task.continueWith { it.result?.getString(key, defaultValue)?:"" }
    }

    private fun getLong(task: Task<SharedPreferences>,
                        key: String,
                        defaultValue: Long=0): Task<Long?> {
        return task.continueWith { it.result?.getLong(key, defaultValue)?:0L }
    }
}
