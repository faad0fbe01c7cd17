/*
 * Carries the two navigation arguments of the profile-editing screen, a user id and a multi-venue
 * flag, and converts them to and from a Bundle or a SavedStateHandle. The to methods write both
 * values under the keys "user_id" and "isComingFromMultiVenue", and the matching from factories
 * read those same keys back, so a value written by one is read by its counterpart. Both factories
 * reject a missing or null argument with IllegalArgumentException instead of falling back to a
 * default.
 */
package com.renvodex.android.te2.user.fragment

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class EditProfileFragmentArgs(
    val userId: String,
    val isComingFromMultiVenue: Boolean
) : NavArgs {
    /**
     * The userId value is stored under "user_id", not under the property name, so any reader must
     * use that string; both values are always written, including a false flag.
     */
    fun toBundle(): Bundle {
        return Bundle().apply {
            putString("user_id", userId)
            putBoolean("isComingFromMultiVenue", isComingFromMultiVenue)
        }
    }

    fun toSavedStateHandle(): SavedStateHandle {
        return SavedStateHandle().apply {
            set("user_id", userId)
            set("isComingFromMultiVenue", isComingFromMultiVenue)
        }
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EditProfileFragmentArgs {
            // The class loader is set before any read so that values in the bundle are unparcelled
            // with this class's loader.
            bundle.classLoader = EditProfileFragmentArgs::class.java.classLoader
            val __userId : String?
            if (bundle.containsKey("user_id")) {
                __userId = bundle.getString("user_id")
                if (__userId == null) {
                    throw IllegalArgumentException(
                        "Argument \"user_id\" is marked as non-null but was passed a null value."
                    )
                }
            } else {
                throw IllegalArgumentException(
                    "Required argument \"user_id\" is missing and does not have an android:defaultValue"
                )
            }
            val __isComingFromMultiVenue : Boolean
            // containsKey is checked first because getBoolean returns false for an absent key,
            // which could not be told apart from an explicit false; here an absent key throws
            // instead.
            if (bundle.containsKey("isComingFromMultiVenue")) {
                __isComingFromMultiVenue = bundle.getBoolean("isComingFromMultiVenue")
            } else {
                throw IllegalArgumentException(
                    "Required argument \"isComingFromMultiVenue\" is missing and does not have an android:defaultValue"
                )
            }
            return EditProfileFragmentArgs(__userId, __isComingFromMultiVenue)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): EditProfileFragmentArgs {
            val __userId : String?
            if (savedStateHandle.contains("user_id")) {
                __userId = savedStateHandle["user_id"]
                if (__userId == null) {
                    throw IllegalArgumentException(
                        "Argument \"user_id\" is marked as non-null but was passed a null value"
                    )
                }
            } else {
                throw IllegalArgumentException(
                    "Required argument \"user_id\" is missing and does not have an android:defaultValue"
                )
            }
            // SavedStateHandle hands back boxed values, so the flag is read as Boolean? and an
            // explicit null is rejected just like a missing key.
            val __isComingFromMultiVenue : Boolean?
            if (savedStateHandle.contains("isComingFromMultiVenue")) {
                __isComingFromMultiVenue = savedStateHandle["isComingFromMultiVenue"]
                if (__isComingFromMultiVenue == null) {
                    throw IllegalArgumentException(
                        "Argument \"isComingFromMultiVenue\" of type boolean does not support null values"
                    )
                }
            } else {
                throw IllegalArgumentException(
                    "Required argument \"isComingFromMultiVenue\" is missing and does not have an android:defaultValue"
                )
            }
            return EditProfileFragmentArgs(__userId, __isComingFromMultiVenue)
        }
    }
}
