/*
 * Holds the splash fragment's two navigation flags and converts them to and from a Bundle or a
 * SavedStateHandle under fixed string keys. Both flags default to true, and each reader falls back
 * to true when a key is absent, so writers and readers must use identical key strings.
 */
package com.renvodex.android.te2.user

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class UserModuleSplashFragmentArgs(
    val allowGuestEntry: Boolean = true,
    val argsIsMultivenueIsComingFromMultiVenue: Boolean = true
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("allowGuestEntry", this.allowGuestEntry)
        // These keys must match the ones read back in fromBundle and fromSavedStateHandle.
        result.putBoolean("args_is_multivenue_isComingFromMultiVenue", this.argsIsMultivenueIsComingFromMultiVenue)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("allowGuestEntry", this.allowGuestEntry)
        result.set("args_is_multivenue_isComingFromMultiVenue", this.argsIsMultivenueIsComingFromMultiVenue)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): UserModuleSplashFragmentArgs {
            // Assigned before any value is read, so unparcelling uses this class's loader.
            bundle.classLoader = UserModuleSplashFragmentArgs::class.java.classLoader
            val allowGuestEntry: Boolean
            // A present key gives its stored value and an absent one gives true. For example, a
            // Bundle holding only allowGuestEntry=false yields UserModuleSplashFragmentArgs(false,
            // true).
            if (bundle.containsKey("allowGuestEntry")) {
                allowGuestEntry = bundle.getBoolean("allowGuestEntry")
            } else {
                allowGuestEntry = true
            }
            val argsIsMultivenueIsComingFromMultiVenue : Boolean
            if (bundle.containsKey("args_is_multivenue_isComingFromMultiVenue")) {
                argsIsMultivenueIsComingFromMultiVenue = bundle.getBoolean("args_is_multivenue_isComingFromMultiVenue")
            } else {
                argsIsMultivenueIsComingFromMultiVenue = true
            }
            return UserModuleSplashFragmentArgs(allowGuestEntry, argsIsMultivenueIsComingFromMultiVenue)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): UserModuleSplashFragmentArgs {
            val allowGuestEntry : Boolean
            // Unlike fromBundle, a key that is present but maps to null is rejected with
            // IllegalArgumentException instead of being replaced by the default.
            if (savedStateHandle.contains("allowGuestEntry")) {
                allowGuestEntry = savedStateHandle["allowGuestEntry"] ?: throw
                        IllegalArgumentException("Argument \"allowGuestEntry\" of type boolean does not support null values")
            } else {
                allowGuestEntry = true
            }
            val argsIsMultivenueIsComingFromMultiVenue : Boolean
            if (savedStateHandle.contains("args_is_multivenue_isComingFromMultiVenue")) {
                argsIsMultivenueIsComingFromMultiVenue = savedStateHandle["args_is_multivenue_isComingFromMultiVenue"] ?: throw
                IllegalArgumentException("Argument \"args_is_multivenue_isComingFromMultiVenue\" of type boolean does not support null values")
            } else {
                argsIsMultivenueIsComingFromMultiVenue = true
            }
            return UserModuleSplashFragmentArgs(allowGuestEntry, argsIsMultivenueIsComingFromMultiVenue)
        }
    }
}
