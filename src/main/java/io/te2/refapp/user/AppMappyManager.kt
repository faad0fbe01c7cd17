/*
 * Answers every Mappy map call with a fixed value. The SDK reports itself disabled, the fragment
 * checks return false, the fragment getters and user stats return null, and the group list is a
 * new empty list. The init and data-bridge setters do nothing, and initializeMappy only returns a
 * lambda that does nothing.
 */
package io.te2.refapp.user

import android.content.Context

import androidx.fragment.app.Fragment

import com.renvodex.android.te2.user.UserModule
import com.renvodex.te2.core.MappyModuleDataBridge
import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.mappy.MappyStats
import com.renvodex.te2.core.util.Group

import io.te2.defaults.DefaultsModuleConfig

object AppMappyManager {

    fun isMappySdkEnabled(): Boolean {
        return false
    }

    fun init(
        userModule: UserModule?,
        authManager: AuthManager?,
        defaultsConfig: DefaultsModuleConfig?,
    ) {

    }

    /**
     * The returned lambda is non-null and has an empty body, so callers can invoke it without a
     * null check.
     */
    suspend fun initializeMappy(context: Context): (() -> Unit) {
        return {}
    }

    fun setMappyModuleDataBridge(inVenueStatus: MappyModuleDataBridge) {
    }

    fun isMappyFragment(fragment: Fragment): Boolean {
        return false
    }

    fun getMappyFragment(venueId: String, is3d: Boolean): Fragment? {
        return null
    }

    fun isMappyGroupFragment(fragment: Fragment): Boolean {
        return false
    }

    fun getMappyGroupManageFragment(venueId: String): Fragment? {
        return null
    }

    suspend fun getUserStats(context: Context, accessoVenueId: String, startDate: String? = null, endDate: String? = null): MappyStats? {
        return null
    }

    suspend fun getMappyGroups(context: Context): List<Group> {
        return ArrayList()
    }
}
