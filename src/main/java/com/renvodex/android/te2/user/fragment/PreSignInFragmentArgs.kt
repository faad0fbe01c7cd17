/*
 * Carries the two required flags for the pre-sign-in screen between navigation arguments and saved
 * state. toBundle and toSavedStateHandle write both values under "args_show_plugin" and
 * "args_is_multivenue", and fromBundle and fromSavedStateHandle read them back under the same
 * keys, so the writer and reader keys must stay identical. Neither reader falls back to a default:
 * an absent key makes it throw IllegalArgumentException instead of returning false.
 */
package com.renvodex.android.te2.user.fragment

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class PreSignInFragmentArgs (
    val argsShowPlugin: Boolean,
    val argsIsMultivenue: Boolean,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("args_show_plugin", this.argsShowPlugin)
        result.putBoolean("args_is_multivenue", this.argsIsMultivenue)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["args_show_plugin"] = this.argsShowPlugin
        result["args_is_multivenue"] = this.argsIsMultivenue
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PreSignInFragmentArgs {
            bundle.setClassLoader(PreSignInFragmentArgs::class.java.classLoader)
            val __argsShowPlugin : Boolean
            // The presence check is needed because Bundle.getBoolean returns false for an absent
            // key, which could not be told apart from a stored false.
            if (bundle.containsKey("args_show_plugin")) {
                __argsShowPlugin = bundle.getBoolean("args_show_plugin")
            } else {
                throw IllegalArgumentException("Required argument \"args_show_plugin\" is missing and does not have an android:defaultValue")
            }
            val __argsIsMultivenue : Boolean
            if (bundle.containsKey("args_is_multivenue")) {
                __argsIsMultivenue = bundle.getBoolean("args_is_multivenue")
            } else {
                throw IllegalArgumentException("Required argument \"args_is_multivenue\" is missing and does not have an android:defaultValue")
            }
            return PreSignInFragmentArgs(__argsShowPlugin, __argsIsMultivenue)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                PreSignInFragmentArgs {
            val __argsShowPlugin : Boolean?
            if (savedStateHandle.contains("args_show_plugin")) {
                // A SavedStateHandle can hold null under a key that is present, so null is
                // rejected separately from absence.
                __argsShowPlugin = savedStateHandle["args_show_plugin"]
                if (__argsShowPlugin == null) {
                    throw IllegalArgumentException("Argument \"args_show_plugin\" of type boolean does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"args_show_plugin\" is missing and does not have an android:defaultValue")
            }
            val __argsIsMultivenue : Boolean?
            if (savedStateHandle.contains("args_is_multivenue")) {
                __argsIsMultivenue = savedStateHandle["args_is_multivenue"]
                if (__argsIsMultivenue == null) {
                    throw IllegalArgumentException("Argument \"args_is_multivenue\" of type boolean does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"args_is_multivenue\" is missing and does not have an android:defaultValue")
            }
            // Both locals are non-null here because every null or missing path above has thrown,
            // so they pass as plain Booleans.
            return PreSignInFragmentArgs(__argsShowPlugin, __argsIsMultivenue)
        }
    }
}
