/*
 * Keeps the signed-in user's data in a private shared-preferences file named after this class: the
 * profile as a Gson JSON string, plus the UUID, email and verified flag under their own keys. The
 * profile is also kept in memory. Loads read memory first and only parse the stored JSON when
 * memory is empty. Stores write to both places. Clearing removes the stored keys and resets the
 * memory copy.
 */
package com.renvodex.android.te2.user

import android.content.Context
import com.google.gson.Gson
import com.renvodex.android.te2.user.model.UserProfile
import com.renvodex.te2.core.sharedprefs.SharedPrefsHelper
import com.renvodex.te2.core.sharedprefs.SharedPrefsHelperFactory
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Manages the caching of user profile locally.
 */
@Singleton
class UserCache @Inject constructor(context: Context?, private val gson: Gson) {

    companion object {
        private val PREFS = UserCache::class.java.name
        private const val KEY_USER_PROFILE = "userProfile"
        private const val KEY_UUID = "uuid"
        private const val KEY_EMAIL = "email"
        private const val KEY_IS_VERIFIED = "isVerified"
    }

    private var cachedUserProfile: UserProfile? = null

    /**
     * The non-null assertion throws at construction if a null context is injected, even though the
     * parameter type allows it.
     */
    private val sharedPrefsHelper: SharedPrefsHelper = SharedPrefsHelperFactory.getSharedPrefsHelper(context!!, PREFS, 0)

    /**
     * Retrieve the cached [UserProfile], if any is present [cachedUserProfile], or [sharedPrefsHelper].
     */
    fun loadUserProfile(): UserProfile? {
        // Storage is read only while the memory copy is null, so once a profile is parsed, later
        // calls skip storage entirely.
        if (cachedUserProfile == null) {
            sharedPrefsHelper.getString(KEY_USER_PROFILE, null)?.let {
                cachedUserProfile = gson.fromJson(it, UserProfile::class.java)
            }
        }
        return cachedUserProfile
    }

    /**
     * Cache the [UserProfile] to local storage.
     * @param userProfile will be cached.
     */
    fun storeUserProfile(userProfile: UserProfile?) {
        cachedUserProfile = userProfile
        // A null profile is serialized by Gson as the text "null", which parses back to null on a
        // later load.
        sharedPrefsHelper.saveString(KEY_USER_PROFILE, gson.toJson(userProfile))
    }

    fun storeUserUUID(uuid: String?) {
        // A null UUID is saved as an empty string, so a later fetch returns "" rather than the
        // null default.
        sharedPrefsHelper.saveString(KEY_UUID, uuid ?: "")
    }

    fun fetchUserUUID(): String? = sharedPrefsHelper.getString(KEY_UUID, null)

    suspend fun fetchUserUUIDAsync(): String? = sharedPrefsHelper.getStringAsync(KEY_UUID, null)

    fun storeUserEmail(email: String?) {
        sharedPrefsHelper.saveString(KEY_EMAIL, email ?: "")
    }

    fun fetchUserEmail(): String? = sharedPrefsHelper.getString(KEY_EMAIL, null)

    var isAccountVerified: Boolean
        get() = sharedPrefsHelper.getBoolean(KEY_IS_VERIFIED, false)
        set(isVerified) {
            sharedPrefsHelper.saveBoolean(KEY_IS_VERIFIED, isVerified)
        }

    /**
     * Remove the cached user profile from memory and storage.
     */
    fun clearCachedUserProfile() {
        cachedUserProfile = null
        sharedPrefsHelper.remove(KEY_USER_PROFILE)
    }

    fun clear() {
        sharedPrefsHelper.remove(KEY_UUID)
        sharedPrefsHelper.remove(KEY_EMAIL)
        sharedPrefsHelper.remove(KEY_IS_VERIFIED)
        // This also resets the memory copy, so a later load cannot return the old profile.
        clearCachedUserProfile()
    }
}
