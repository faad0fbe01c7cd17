/*
 * Records in the default shared preferences that the user has made a permissions choice during
 * onboarding. Both button handlers write the same true flag, so the stored value can't tell which
 * button was pressed.
 */
package io.te2.refapp.permissions

import android.app.Application
import android.content.SharedPreferences
import android.preference.PreferenceManager

import androidx.lifecycle.AndroidViewModel

class OnboardingViewModel(application: Application) : AndroidViewModel(application) {

    private val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(application)

    fun onEnablePermissionsButtonClicked() {
        sharedPreferences.edit().putBoolean(USER_MADE_A_PERMISSIONS_CHOICE, true).apply()
    }

    fun onNotNowButtonClicked() {
        sharedPreferences.edit().putBoolean(USER_MADE_A_PERMISSIONS_CHOICE, true).apply()
    }




    companion object {
        const val USER_MADE_A_PERMISSIONS_CHOICE = "USER_MADE_A_PERMISSIONS_CHOICE"
    }

}
