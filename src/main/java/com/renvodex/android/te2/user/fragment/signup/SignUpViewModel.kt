/*
 * Keeps the sign-up screen's date-of-birth state and answers its simple checks, picker bounds and
 * label lookups. setSelectedDate is the only writer of both LiveData fields, storing the Date and
 * its display text together, and isValidDateOfBirth and formattedDateOfBirthToApi then read that
 * Date. The picker bounds are computed from the current clock on each call, and the preference and
 * venue queries go through the UserModule singleton.
 */
package com.renvodex.android.te2.user.fragment.signup

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renvodex.android.te2.user.R
import com.renvodex.android.te2.user.UserModule
import com.renvodex.android.te2.user.viewmodel.ApiDateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class SignUpViewModel : ViewModel() {
    /**
     * These stay unset until the first setSelectedDate call.
     */
    private val _selectedDateOfBirth = MutableLiveData<Date>()
    private val _selectedDateOfBirthString = MutableLiveData<String>()

    val selectedDateOfBirth: LiveData<Date> = _selectedDateOfBirth
    val selectedDateOfBirthString: LiveData<String> = _selectedDateOfBirthString

    companion object{
        /**
         * A day count, not years: 120 × 365 = 43800, added with Calendar.DATE in getMinDate.
         */
        const val ONE_HUNDRED_TWENTY_YEARS_BACK = -43800
    }

    fun isValidPhoneNumber(phoneNumber: String): Boolean{
        return phoneNumber.length in 10..15
    }

    fun isValidDateOfBirth(): Boolean{
        return selectedDateOfBirth.value != null
    }

    fun formattedDateOfBirthToApi(): String{
        var formattedDateString = ""
        val date = selectedDateOfBirth.value
        try {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            // With no date picked the !! throws inside the try, the catch swallows it, and the
            // method returns the empty string; otherwise 5 March 1990 becomes 1990-03-05.
            formattedDateString = simpleDateFormat.format(date!!)
        } catch (e: Exception) {

        }
        return formattedDateString
    }

    suspend fun shouldShowUserPreferences(isMultiVenue: Boolean): Boolean {
        // When preferences are disabled the answer is false without any repository call; otherwise
        // single-venue apps check the configured venue and multi-venue apps check customer-level
        // preferences.
        return if (UserModule.getInstance().userModuleConfigRepositoryBridge.isUserPreferencesEnabled()) {
            if (!isMultiVenue) {
                UserModule.getInstance().getUserModuleAppRepositoryBridge().venuePreferencesExist(UserModule.getInstance().baseModuleConfig.venueId)
            } else {
                UserModule.getInstance().getUserModuleAppRepositoryBridge().customerPreferencesExist()
            }
        } else {
            false
        }
    }

    fun getMaxDate(): Long{
        val maxCalendar = Calendar.getInstance()
        maxCalendar.time = Date()
        // The latest allowed birth date is exactly 13 years before now.
        maxCalendar.add(Calendar.YEAR, -13)
        return maxCalendar.timeInMillis
    }


    fun getMinDate(): Long{
        val minCalendar = Calendar.getInstance()
        minCalendar.time = Date()
        minCalendar.add(Calendar.DATE, ONE_HUNDRED_TWENTY_YEARS_BACK)
        return minCalendar.timeInMillis
    }

    fun setSelectedDate(date: Date){
        _selectedDateOfBirth.value = date
        _selectedDateOfBirthString.value = ApiDateUtils.convertToDisplayFormat(date)
    }

    fun getVenueTypeString(context: Context): String{
        val venueId = UserModule.getInstance().venueId
        // Prefixes are tested top to bottom and the first match wins.
        return when {
            venueId.startsWith("ALT") -> {
                context.getString(R.string.mountains)
            }
            venueId.startsWith("CF") -> {
                context.getString(R.string.parks)
            }
            venueId.startsWith("VRTP") -> {
                context.getString(R.string.parks)
            }
            venueId.startsWith("GV") -> {
                context.getString(R.string.resorts)
            }
            venueId.startsWith("CP") -> {
                context.getString(R.string.mountains)
            }
            else -> "locations"
        }
    }
}
