/*
 * Backs the edit-profile screen. It holds one UserProfile, which is replaced by a copy whenever
 * the first name, last name or phone is edited, and it supplies display strings from resources and
 * UserModule and validates the edited fields. setProfile loads the profile and records its hash
 * code, and isProfileModified compares against that record. A yes tap reaches observers as an
 * Event on yesClickedLiveData.
 */
package com.renvodex.android.te2.user.viewmodel

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renvodex.android.te2.user.R
import com.renvodex.android.te2.user.UserModule
import com.renvodex.android.te2.user.model.UserProfile
import com.renvodex.te2.core.livedata.Event
import kotlin.text.equals

class EditProfileViewModel
/**
 * Take in the injected resources so strings can be retrieved.
 */
(private val resources: Resources) {

    private var profile: UserProfile = UserProfile()
    // Hash of the loaded profile, reset by setProfile. It is read only by isProfileModified.
    private var originalHashCode = profile.hashCode()

    val firstName: CharSequence
        get() {
            return profile.firstName ?: ""
        }

    val lastName: CharSequence
        get() {
            return profile.lastName ?: ""
        }

    val customerServicePhoneNumber: String
        get() = if (UserModule.getInstance().venueCustomerServicePhoneNumber.isEmpty()
            && UserModule.getInstance().isSkiResort) {
                resources.getString(R.string.skiDefaultPhoneNumber)
        } else {
            UserModule.getInstance().venueCustomerServicePhoneNumber
        }

    val maskedDisplayPassword: CharSequence
        get() {
            return resources.getString(R.string.te2_user_masked_password)
        }

    private val yesClickedMutableLiveData = MutableLiveData<Event<Unit>>()

    val yesClickedLiveData: LiveData<Event<Unit>> = yesClickedMutableLiveData

    fun setFirstName(firstName: String?) {
        profile = profile.copy(firstName = firstName?.trim { it <= ' ' })
    }

    fun setLastName(lastName: String?) {
        profile = profile.copy(lastName = lastName?.trim { it <= ' ' })
    }

    val email: CharSequence
        get() {
            return profile.email ?: ""
        }

    fun getPhone(): String {
        return profile.phone ?: ""
    }

    val userProfile: UserProfile
        get() = profile

    val isProfileModified: Boolean
        get() = profile.hashCode() != originalHashCode

    fun setProfile(profile: UserProfile?) {
        // A null argument loads an empty UserProfile. The hash is taken after the swap, so later
        // edits are measured from this point.
        this.profile = profile ?: UserProfile()
        originalHashCode = this.profile.hashCode()
    }

    val firstNameErrorText: CharSequence
        get() = resources.getString(R.string.te2_user_error_required_first_name)

    val lastNameErrorText: CharSequence
        get() = resources.getString(R.string.te2_user_error_required_last_name)

    val isSignInWithFB: Boolean
        get() {
            val credentialType = profile.credentialType
            // A null credential type is compared as an empty string, and the match ignores case,
            // so "facebook" also counts.
            return "FACEBOOK".equals(credentialType ?: "", ignoreCase = true)
        }

    fun getDob(): String {
        // Returns an empty string when there is no date of birth or when it fails to parse.
        val dob = profile.dateOfBirth ?: return ""
        val date = ApiDateUtils.apiFormattedDateStringToDate(dob) ?: return ""
        return ApiDateUtils.convertToDisplayFormat(date)
    }

    fun hasValidFields(): Boolean {
        return isValidFirstName && isValidLastName
    }

    fun isFormValid(): Boolean {
        // Same as hasValidFields, plus the phone check.
        return isValidFirstName && isValidLastName && isValidPhoneNumber()
    }

    val isValidFirstName: Boolean
        get() = !isEmpty(profile.firstName)

    val isValidLastName: Boolean
        get() = !isEmpty(profile.lastName)

    fun setPhone(value: String) {
        profile = profile.copy(phone = value)
    }

    fun isValidPhoneNumber(): Boolean {
        return if (UserModule.getInstance().isPhoneNumberForUserRequired) {
            val phone = getPhone()
            // Counts every character, formatting included: "(555) 123-4567" has 14 and passes,
            // while "5551234" has 7 and fails. When a phone is not required, any value passes,
            // even an empty one.
            phone.length in 10..15
        } else true
    }

    fun onYesClicked() {
        yesClickedMutableLiveData.value = Event(Unit)
    }

    /**
     * @param s Edit text text.
     * @return True if the edit text has nothing inside, false otherwise.
     */
    private fun isEmpty(s: CharSequence?): Boolean {
        return s == null || s.isEmpty()
    }

}
