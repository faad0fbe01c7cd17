/*
 * Holds a form's profile as an immutable UserProfile, which each setter replaces with an edited
 * copy, plus a separate password, and checks each field against patterns and rules read from
 * resources. Setters raise a pending-changes flag, and reading userProfile returns the current
 * copy and clears that flag. The validators read through the same getter, so hasValidFields tests
 * all six fields against the latest copy.
 */
package com.renvodex.android.te2.user.viewmodel

import android.content.res.Resources
import android.text.TextWatcher
import com.renvodex.android.te2.user.R
import com.renvodex.android.te2.user.model.UserProfile
import com.renvodex.android.te2.user.util.DateUtils
import com.renvodex.android.te2.user.util.PhoneNumberTextWatcher
import java.util.regex.Pattern

open class BaseFormViewModel(
    userProfile: UserProfile,
    val resources: Resources
) : FormViewModel {

    companion object {
        /**
         * Accepts only the exact shape "(555) 123-4567": three digits in parentheses, a space,
         * three digits, a hyphen and four digits. Bare digits such as "5551234567" fail.
         */
        private const val REGEX_PHONE_NUMBER = "^\\(\\d{3}\\) \\d{3}-\\d{4}$"
    }

    override val phoneNumberTextWatcher: TextWatcher = PhoneNumberTextWatcher()

    private val birthdayFormat : String = resources.getString(R.string.user_birthday_display_format)

    /**
     * Working copy that every setter replaces. It starts as the profile passed to the constructor.
     */
    private var userProfileBuilder: UserProfile = userProfile
    /**
     * Reading the profile clears the pending-changes flag.
     */
    override var userProfile: UserProfile
        get() {
            hasMadeProfileChanges = false
            return userProfileBuilder
        }
        set(value) {
            userProfileBuilder = value
        }

    override var password : String? = null

    /**
     * Compiled case-insensitive, so the resource regex matches upper- and lower-case letters
     * alike.
     */
    private val emailPattern: Pattern = Pattern.compile(
        resources.getString(com.renvodex.android.te2.user.R.string.sign_up_valid_email_regex),
        Pattern.CASE_INSENSITIVE
    )

    private val phoneNumberPattern = Pattern.compile(REGEX_PHONE_NUMBER)
    private val passwordPattern = Pattern.compile(resources.getString(com.renvodex.android.te2.user.R.string.te2_user_password_regex))

    override fun setEmail(email: String?) {
        hasMadeProfileChanges = true
        userProfileBuilder = userProfileBuilder.copy(email = email)
    }

    override fun setFirstName(firstName: String?) {
        hasMadeProfileChanges = true
        // The trim predicate drops each leading or trailing character whose code is at or below a
        // space, so "  Ann\t" becomes "Ann". A null name stays null.
        userProfileBuilder = userProfileBuilder.copy(firstName = firstName?.trim { it <= ' ' })
    }

    override fun setLastName(lastName: String?) {
        hasMadeProfileChanges = true
        userProfileBuilder = userProfileBuilder.copy(lastName = lastName?.trim { it <= ' ' })
    }

    override fun setPhoneNumber(phoneNumber: String?) {
        hasMadeProfileChanges = true
        userProfileBuilder = userProfileBuilder.copy(phone = phoneNumber)
    }

    override fun setBirthday(monthOfYear: Int?, dayOfMonth: Int?) {
        hasMadeProfileChanges = true
        userProfileBuilder = userProfileBuilder.copy(
            birthMonth = monthOfYear,
            birthDayOfMonth = dayOfMonth
        )
    }

    override fun setFavoriteStoreId(favoriteStoreId: String?) {
        hasMadeProfileChanges = true
        userProfileBuilder = userProfileBuilder.copy(favoriteStoreId = favoriteStoreId)
    }

    override fun isValidEmail(): Boolean {
        // Reading through the userProfile getter also clears the pending-changes flag, as it does
        // in every validator here.
        val email = userProfile.email
        return email != null && !email.isEmpty() && emailPattern.matcher(email).matches()
    }

    override fun isValidFirstName(): Boolean =
        !userProfile.firstName.isNullOrEmpty()

    override fun isValidLastName(): Boolean =
        !userProfile.lastName.isNullOrEmpty()

    override fun isValidPassword(): Boolean {
        // The local copy lets the null check smart-cast the mutable property.
        val password = password
        return password != null && !password.isEmpty() && passwordPattern.matcher(password).matches()
    }

    override fun isValidBirthday(): Boolean {
        val month = userProfile.birthMonth
        val day = userProfile.birthDayOfMonth
        // The month is 1-based here but is handed to DateUtils minus one, so February (2) is
        // looked up as 1. The day must lie between 1 and the count that comes back.
        return month != null && day != null && month in 1..12 &&  day > 0 && day <= DateUtils.getDaysInMonth(month - 1)
    }

    override fun isValidPhoneNumber(): Boolean {
        val phone = userProfile.phone
        // Null fails but an empty string passes, which makes the phone optional once it is set. A
        // non-empty value must match the formatted pattern.
        return phone != null && (phone.isEmpty() || phoneNumberPattern.matcher(phone).matches())
    }

    open fun hasValidFields(): Boolean =
        isValidEmail() && isValidPassword() && isValidFirstName() && isValidLastName() && isValidBirthday() && isValidPhoneNumber()

    override fun getFormattedBirthday(): String? {
        val month = userProfile.birthMonth
        val day = userProfile.birthDayOfMonth
        // The month is passed before the day, so the resource format decides the argument order.
        // The result is null if either part is missing.
        return if (month != null && day != null) String.format(birthdayFormat, month, day) else null
    }

    private var hasMadeProfileChanges = false

}
