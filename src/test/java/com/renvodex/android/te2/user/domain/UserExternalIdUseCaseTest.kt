/*
 * Checks the user's external ids against a local Backend while the guest is signed in with email
 * and password. The single test puts an id under one key and then reads the same key back,
 * expecting the value it just stored.
 */
package com.renvodex.android.te2.user.domain

import com.renvodex.android.te2.user.UserModuleTestSetup
import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.auth.model.AuthRequest
import com.renvodex.te2.core.auth.model.CredentialType
import io.te2.backendstub.Backend
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** External ids: the signed-in user's ids kept by the TE2 API (user/{uuid}), put then read back. */
@RunWith(RobolectricTestRunner::class)
class UserExternalIdUseCaseTest {

    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = Backend.start()
        UserModuleTestSetup.start(backend)
        // runBlocking keeps setUp waiting until authenticateAsync returns, so the sign-in is
        // finished before a test calls either use case.
        runBlocking {
            AuthManager.getInstance()!!.authenticateAsync(AuthRequest().apply {
                accountId = "guest@example.com"; credential = "Password1!"; credentialType = CredentialType.CREDENTIAL
            })
        }
    }

    @After
    fun tearDown() {
        backend.close()
    }

    @Test
    fun anIdThatIsPutIsReadBack() = runBlocking {
        // The put has to report true before the read runs; the read then expects exactly
        // "mappy-42" back for the "mappy" key.
        assertTrue(PutUserExternalIdUseCase.execute("mappy", "mappy-42"))
        assertEquals("mappy-42", GetUserExternalIdUseCase.execute("mappy"))
    }
}
