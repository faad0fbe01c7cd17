package io.te2.qsmart

import android.app.Application
import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.auth.model.AuthRequest
import com.renvodex.te2.core.auth.model.CredentialType
import com.renvodex.te2.core.network.AuthInterceptorConfig
import com.renvodex.te2.core.network.BaseModuleConfig
import io.te2.tickets.TicketsTestBackend
import kotlinx.coroutines.runBlocking

/**
 * The qsmart module as the app starts it, with the data file's guest signed in through the
 * backend stand-in's sign-in, its entitlements server and venue hp-101's queueing site.
 */
object QSmartTestModule {
    fun signIn(app: Application) {
        val base = TicketsTestBackend.backend.baseUrl()
        val authManager = AuthManager(app, base + "identity/")
        runBlocking {
            authManager.authenticateAsync(AuthRequest().apply {
                accountId = "guest@example.com"
                credential = "Password1!"
                credentialType = CredentialType.CREDENTIAL
            })
            val baseConfig = BaseModuleConfig(app, baseUrl = base + "rest/",
                authInterceptorConfig = AuthInterceptorConfig("app", "user", "app", "secret"))
            QSmartModule.init(app, QSmartConfig(baseConfig, authManager, null, false, entitlementsBaseUrl = base + "entitlements/"))
        }
        QSmartModule.fastTrackDefaultUrl = base + "queueing/hp-101"
        QSmartModule.notifyUserIsSignedOut()
        QSmartModule.venueId = "hp-101"
    }
}
