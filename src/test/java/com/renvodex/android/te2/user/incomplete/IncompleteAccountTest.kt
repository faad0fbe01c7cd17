package com.renvodex.android.te2.user.incomplete

import android.app.Activity
import com.renvodex.android.te2.user.UserModule
import com.renvodex.android.te2.user.UserModuleConfig
import com.renvodex.android.te2.user.UserModuleTestSetup
import com.renvodex.android.te2.user.waitUntil
import com.renvodex.android.te2.user.model.UserProfile
import io.te2.backendstub.Backend
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Incomplete account, its rule: a profile with the phone number that the venue requires is left
 * alone (the app's path to the incomplete-account screen: SignInTest).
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
    fun aCompleteProfileIsLeftAlone() {
        createAccount(UserProfile(firstName = "Jo", lastName = "Lee", email = "jo@example.com", phone = "5550123456"))
        assertNull(shadowOf(checkOnStart()).nextStartedActivity)
    }
}
