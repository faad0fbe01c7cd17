package io.te2.defaults.services

import android.content.Context
import java.util.UUID

/**
 * The id that tells this install apart on the servers (app-user-id header, device registration,
 * tracker events). Made once, on the first start, and kept in shared preferences from then on.
 */
object AppUserIdSharedPrefs {
    private const val PREFS_NAME = "app_user_id_prefs"
    private const val KEY_APP_USER_ID = "app_user_id"

    lateinit var appUserId: String
        private set

    fun init(context: Context) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        appUserId = prefs.getString(KEY_APP_USER_ID, null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString(KEY_APP_USER_ID, it).apply() }
    }
}
