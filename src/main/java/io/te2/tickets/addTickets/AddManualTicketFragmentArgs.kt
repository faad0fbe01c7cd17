/*
 * Carries two navigation arguments, a nullable bar code and a manual-entry flag, and converts them
 * to and from a Bundle or a SavedStateHandle under the keys "barCode" and "isManual". The
 * to-methods always write both keys, so their output always passes the matching from-method. Both
 * from-methods treat each key as required and throw IllegalArgumentException when one is absent.
 * Only barCode may hold null.
 */
package io.te2.tickets.addTickets

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class AddManualTicketFragmentArgs(
    val barCode: String?,
    val isManual: Boolean
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("barCode", this.barCode)
        result.putBoolean("isManual", this.isManual)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("barCode", this.barCode)
        result.set("isManual", this.isManual)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddManualTicketFragmentArgs {
            bundle.setClassLoader(AddManualTicketFragmentArgs::class.java.classLoader)
            val __barCode : String?
            if (bundle.containsKey("barCode")) {
                // A present key holding null yields a null bar code rather than an error; only a
                // missing key throws.
                __barCode = bundle.getString("barCode")
            } else {
                throw IllegalArgumentException("Required argument \"barCode\" is missing and does not have an android:defaultValue")
            }
            val __isManual : Boolean
            if (bundle.containsKey("isManual")) {
                __isManual = bundle.getBoolean("isManual")
            } else {
                throw IllegalArgumentException("Required argument \"isManual\" is missing and does not have an android:defaultValue")
            }
            return AddManualTicketFragmentArgs(__barCode, __isManual)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AddManualTicketFragmentArgs {
            val __barCode : String?
            if (savedStateHandle.contains("barCode")) {
                __barCode = savedStateHandle["barCode"]
            } else {
                throw IllegalArgumentException("Required argument \"barCode\" is missing and does not have an android:defaultValue")
            }
            val __isManual : Boolean?
            if (savedStateHandle.contains("isManual")) {
                __isManual = savedStateHandle["isManual"]
                // SavedStateHandle lookups are nullable, so a stored null for the flag is rejected
                // here, while the Bundle path reads a primitive boolean that cannot be null.
                if (__isManual == null) {
                    throw IllegalArgumentException("Argument \"isManual\" of type boolean does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"isManual\" is missing and does not have an android:defaultValue")
            }
            return AddManualTicketFragmentArgs(__barCode, __isManual)
        }
    }
}
