/*
 * Carries a nullable bar code and a manual-entry flag as navigation arguments, converting them to
 * and from a Bundle or SavedStateHandle under the keys "barCode" and "isManual". Writing always
 * stores both keys, and a null bar code is stored as a present key with a null value. Reading
 * treats both keys as required and throws IllegalArgumentException for any absent key, so a value
 * written here always reads back, but a Bundle missing "isManual" is rejected.
 */
package io.te2.tickets.addTickets

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class AddManualTicketFragmentLegacyArgs(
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
        fun fromBundle(bundle: Bundle): AddManualTicketFragmentLegacyArgs {
            bundle.setClassLoader(AddManualTicketFragmentLegacyArgs::class.java.classLoader)
            val __barCode : String?
            if (bundle.containsKey("barCode")) {
                // A present key with a null value is accepted, so a scan-free manual entry can
                // pass a null bar code without error.
                __barCode = bundle.getString("barCode")
            } else {
                throw IllegalArgumentException("Required argument \"barCode\" is missing and does not have an android:defaultValue")
            }
            val __isManual : Boolean
            if (bundle.containsKey("isManual")) {
                // The earlier containsKey check matters because getBoolean would otherwise return
                // false for a missing key and silently pick scan mode.
                __isManual = bundle.getBoolean("isManual")
            } else {
                throw IllegalArgumentException("Required argument \"isManual\" is missing and does not have an android:defaultValue")
            }
            return AddManualTicketFragmentLegacyArgs(__barCode, __isManual)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                AddManualTicketFragmentLegacyArgs {
            val __barCode : String?
            if (savedStateHandle.contains("barCode")) {
                __barCode = savedStateHandle["barCode"]
            } else {
                throw IllegalArgumentException("Required argument \"barCode\" is missing and does not have an android:defaultValue")
            }
            val __isManual : Boolean?
            if (savedStateHandle.contains("isManual")) {
                __isManual = savedStateHandle["isManual"]
                // A SavedStateHandle can hold null for any key, so the flag needs this explicit
                // rejection; the Bundle path reads a primitive and cannot see null.
                if (__isManual == null) {
                    throw IllegalArgumentException("Argument \"isManual\" of type boolean does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"isManual\" is missing and does not have an android:defaultValue")
            }
            return AddManualTicketFragmentLegacyArgs(__barCode, __isManual)
        }
    }
}
