/*
 * Holds the two navigation arguments of the take-photo screen, a flag and a PhotoRef, and converts
 * them to and from a Bundle or a SavedStateHandle under fixed string keys. toBundle and
 * toSavedStateHandle write both keys. fromBundle and fromSavedStateHandle read them back, require
 * both to be present and the PhotoRef to be non-null, and throw IllegalArgumentException
 * otherwise. For the PhotoRef, the store call is chosen from its class at run time: Parcelable
 * first, then Serializable, and otherwise UnsupportedOperationException is thrown.
 */
package io.te2.tickets.ticketDetails

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.renvodex.te2.core.tickets.entity.PhotoRef
import java.io.Serializable
import kotlin.jvm.JvmStatic

data class TakePhotoFragmentArgs(
    val IsTakePhotoORChoosePhoto: Boolean,
    val TicketPhotoRefForImageUpload: PhotoRef,
) : NavArgs {
    /**
     * Silences the warning on the casts below; each cast runs only in the branch whose
     * isAssignableFrom check has already shown it valid.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("IsTakePhotoORChoosePhoto", this.IsTakePhotoORChoosePhoto)
        // AddPassPhotoBottomSheetDialogFragment stores PhotoRef with putParcelable, so PhotoRef is
        // Parcelable and this branch is the one taken; the other two branches matter only for a
        // PhotoRef that is not Parcelable.
        if (Parcelable::class.java.isAssignableFrom(PhotoRef::class.java)) {
            result.putParcelable("TicketPhotoRefForImageUpload",
                this.TicketPhotoRefForImageUpload as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PhotoRef::class.java)) {
            result.putSerializable("TicketPhotoRefForImageUpload",
                this.TicketPhotoRefForImageUpload as Serializable)
        } else {
            throw UnsupportedOperationException(PhotoRef::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        // A fresh handle holding only these two entries, keyed exactly as in toBundle, so
        // fromSavedStateHandle can read it back.
        val result = SavedStateHandle()
        // The Boolean is stored boxed, which is why fromSavedStateHandle has to check it for null,
        // while fromBundle uses getBoolean and never sees null.
        result.set("IsTakePhotoORChoosePhoto", this.IsTakePhotoORChoosePhoto)
        if (Parcelable::class.java.isAssignableFrom(PhotoRef::class.java)) {
            result.set("TicketPhotoRefForImageUpload",
                this.TicketPhotoRefForImageUpload as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PhotoRef::class.java)) {
            result.set("TicketPhotoRefForImageUpload",
                this.TicketPhotoRefForImageUpload as Serializable)
        } else {
            throw UnsupportedOperationException(PhotoRef::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TakePhotoFragmentArgs {
            // Lets the PhotoRef inside the Bundle be unparcelled with this app's classes rather
            // than with the framework's default loader.
            bundle.setClassLoader(TakePhotoFragmentArgs::class.java.classLoader)
            val __isTakePhotoORChoosePhoto : Boolean
            // getBoolean would quietly return false for a missing key, so the key's presence is
            // checked first to make the flag mandatory.
            if (bundle.containsKey("IsTakePhotoORChoosePhoto")) {
                __isTakePhotoORChoosePhoto = bundle.getBoolean("IsTakePhotoORChoosePhoto")
            } else {
                throw IllegalArgumentException("Required argument \"IsTakePhotoORChoosePhoto\" is missing and does not have an android:defaultValue")
            }
            val __ticketPhotoRefForImageUpload : PhotoRef?
            if (bundle.containsKey("TicketPhotoRefForImageUpload")) {
                if (Parcelable::class.java.isAssignableFrom(PhotoRef::class.java) || Serializable::class.java.isAssignableFrom(
                        PhotoRef::class.java)) {
                    // Reads the value untyped and casts it; a stored value of another class fails
                    // here with ClassCastException instead of the IllegalArgumentException below.
                    __ticketPhotoRefForImageUpload =
                        bundle.get("TicketPhotoRefForImageUpload") as PhotoRef?
                } else {
                    throw UnsupportedOperationException(PhotoRef::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected here; for example, a Bundle
                // filled by putParcelable with a null PhotoRef under this key ends in this
                // exception.
                if (__ticketPhotoRefForImageUpload == null) {
                    throw IllegalArgumentException("Argument \"TicketPhotoRefForImageUpload\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"TicketPhotoRefForImageUpload\" is missing and does not have an android:defaultValue")
            }
            // Every other path above throws, so both locals are assigned here and the PhotoRef is
            // smart-cast to non-null.
            return TakePhotoFragmentArgs(__isTakePhotoORChoosePhoto, __ticketPhotoRefForImageUpload)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TakePhotoFragmentArgs {
            val __isTakePhotoORChoosePhoto : Boolean?
            if (savedStateHandle.contains("IsTakePhotoORChoosePhoto")) {
                __isTakePhotoORChoosePhoto = savedStateHandle["IsTakePhotoORChoosePhoto"]
                if (__isTakePhotoORChoosePhoto == null) {
                    throw IllegalArgumentException("Argument \"IsTakePhotoORChoosePhoto\" of type boolean does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"IsTakePhotoORChoosePhoto\" is missing and does not have an android:defaultValue")
            }
            val __ticketPhotoRefForImageUpload : PhotoRef?
            if (savedStateHandle.contains("TicketPhotoRefForImageUpload")) {
                if (Parcelable::class.java.isAssignableFrom(PhotoRef::class.java) || Serializable::class.java.isAssignableFrom(
                        PhotoRef::class.java)) {
                    __ticketPhotoRefForImageUpload =
                        savedStateHandle.get<PhotoRef?>("TicketPhotoRefForImageUpload")
                } else {
                    throw UnsupportedOperationException(PhotoRef::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__ticketPhotoRefForImageUpload == null) {
                    throw IllegalArgumentException("Argument \"TicketPhotoRefForImageUpload\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"TicketPhotoRefForImageUpload\" is missing and does not have an android:defaultValue")
            }
            return TakePhotoFragmentArgs(__isTakePhotoORChoosePhoto, __ticketPhotoRefForImageUpload)
        }
    }
}
