package com.renvodex.android.te2.user.incomplete

import android.app.Activity
import com.renvodex.android.te2.user.R
import com.renvodex.android.te2.user.UserModule
import com.renvodex.android.te2.user.UserModuleConfig
import com.renvodex.android.te2.user.UserModuleTestSetup
import com.renvodex.android.te2.user.activity.EditProfileActivity
import com.renvodex.android.te2.user.waitUntil
import com.renvodex.android.te2.user.model.UserProfile
import io.te2.backendstub.Backend
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Incomplete account: on start the app asks the user module to check the signed-in profile
 * (ensureUserAccountIsComplete); a profile without the phone number that the venue requires
 * gets the incomplete-account screen, which leads to the profile form.
 */
@RunWith(RobolectricTestRunner::class)
class IncompleteAccountTest {

    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = Backend.start()
        UserModuleTestSetup.start(backend, UserModuleConfig(isPhoneNumberForUserRequired = true))
    }

    @After
    fun tearDown() {
        backend.close()
    }

    /** Signs up as the sign-up screen does (its last step runs on the main thread). */
    private fun createAccount(profile: UserProfile) {
        var created = false
        MainScope().launch {
            UserModule.getInstance().userModuleController.createAccountAsync(profile, "Newpass1!")
            created = true
        }
        waitUntil { created }
    }

    private fun checkOnStart(): Activity {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        runBlocking { UserModule.getInstance().ensureUserAccountIsComplete(home) }
        return home
    }

    @Test
    fun aProfileWithoutTheRequiredPhoneLeadsToTheProfileForm() {
        createAccount(UserProfile(firstName = "Jo", lastName = "Lee", email = "jo@example.com"))
        val started = shadowOf(checkOnStart()).nextStartedActivity
        assertEquals(IncompleteAccountActivity::class.java.name, started.component?.className)

        val incomplete = Robolectric.buildActivity(IncompleteAccountActivity::class.java, started).setup().get()
        incomplete.findViewById<android.view.View>(R.id.completeNowButton).performClick()
        assertEquals(EditProfileActivity::class.java.name, shadowOf(incomplete).nextStartedActivity.component?.className)
    }

    @Test
    fun aCompleteProfileIsLeftAlone() {
        createAccount(UserProfile(firstName = "Jo", lastName = "Lee", email = "jo@example.com", phone = "5550123456"))
        assertNull(shadowOf(checkOnStart()).nextStartedActivity)
    }
}
