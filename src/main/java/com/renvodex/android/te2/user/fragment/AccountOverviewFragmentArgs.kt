/*
 * Carries two navigation arguments for the account overview, a required user id and a multi-venue
 * flag. It converts them to and from Bundle and SavedStateHandle under the keys "user_id" and
 * "isComingFromMultiVenue". Both readers throw IllegalArgumentException for a missing key or a
 * null value, so both arguments must always be supplied.
 */
package com.renvodex.android.te2.user.fragment

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class AccountOverviewFragmentArgs(
    val userId: String,
    val isComingFromMultiVenue: Boolean
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("user_id", this.userId)
        result.putBoolean("isComingFromMultiVenue", this.isComingFromMultiVenue)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        // Uses the same keys as toBundle, so fromBundle and fromSavedStateHandle read what either
        // writer stored.
        result.set("user_id", this.userId)
        result.set("isComingFromMultiVenue", this.isComingFromMultiVenue)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AccountOverviewFragmentArgs {
            // Gives the bundle this class's loader, which Bundle uses when it unparcels its
            // contents on the first read.
            bundle.classLoader = AccountOverviewFragmentArgs::class.java.classLoader
            val __user_id : String?
            if (bundle.containsKey("user_id")) {
                // A key that is present but holds a null string is rejected, not given a default.
                __user_id = bundle.getString("user_id")
                if (__user_id == null) {
                    throw IllegalArgumentException("Argument \"user_id\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"user_id\" is missing and does not have an android:defaultValue")
            }
            val __isComingFromMultiVenue : Boolean
            if (bundle.containsKey("isComingFromMultiVenue")) {
                // getBoolean cannot return null, so only a missing key needs checking here.
                __isComingFromMultiVenue = bundle.getBoolean("isComingFromMultiVenue")
            } else {
                throw IllegalArgumentException("Required argument \"isComingFromMultiVenue\" is missing and does not have an android:defaultValue")
            }
            return AccountOverviewFragmentArgs(__user_id, __isComingFromMultiVenue)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                AccountOverviewFragmentArgs {
            val __user_id : String?
            if (savedStateHandle.contains("user_id")) {
                // The handle can hold a null under a present key, so presence alone does not prove
                // there is a value.
                __user_id = savedStateHandle["user_id"]
                if (__user_id == null) {
                    throw IllegalArgumentException("Argument \"user_id\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"user_id\" is missing and does not have an android:defaultValue")
            }
            val __isComingFromMultiVenue : Boolean?
            if (savedStateHandle.contains("isComingFromMultiVenue")) {
                // Unlike Bundle, SavedStateHandle returns a nullable Boolean here, so an extra
                // null check is needed.
                __isComingFromMultiVenue = savedStateHandle["isComingFromMultiVenue"]
                if (__isComingFromMultiVenue == null) {
                    throw IllegalArgumentException("Argument \"isComingFromMultiVenue\" of type boolean does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"isComingFromMultiVenue\" is missing and does not have an android:defaultValue")
            }
            // Smart casts after the null checks give the constructor non-null values.
            return AccountOverviewFragmentArgs(__user_id, __isComingFromMultiVenue)
        }
    }
}
