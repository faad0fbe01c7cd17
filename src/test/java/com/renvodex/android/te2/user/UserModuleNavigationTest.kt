package com.renvodex.android.te2.user

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.renvodex.android.te2.user.navigation.UserModuleNavigationListener
import com.renvodex.android.te2.user.navigation.UserModuleScreen
import com.renvodex.android.te2.user.navigation.UserNavHostFragmentHolder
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The Me tab: the user_module_navigation graph shown as the app's Me tab shows it, routed by
 * UserModuleSplashFragment to pre-sign-in or to the account overview, and sign-out from there.
 */
@RunWith(RobolectricTestRunner::class)
class UserModuleNavigationTest {

    /** Hosts the graph like the app's navigation activity does for its Me tab. */
    class MeTabActivity : AppCompatActivity(), UserNavHostFragmentHolder, UserModuleNavigationListener {
        var navController: NavController? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val host = NavHostFragment.create(R.navigation.user_module_navigation, UserModuleSplashFragmentArgs(false, false).toBundle())
            supportFragmentManager.beginTransaction().replace(android.R.id.content, host).commitNow()
            navController = host.navController
        }

        override fun getUserNavHostFragment() = navController

        override fun showUserModuleScreen(screen: UserModuleScreen) {}
    }

    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = Backend.start()
        UserModuleTestSetup.start(backend)
    }

    @After
    fun tearDown() {
        backend.close()
    }

    private fun currentDestination(activity: MeTabActivity) = activity.navController?.currentDestination?.id

    @Test
    fun signedOutUserIsRoutedToPreSignIn() {
        val activity = Robolectric.buildActivity(MeTabActivity::class.java).setup().get()

        waitUntil { currentDestination(activity) == R.id.preSignInFragment }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.sign_in_button).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.sign_up_button).visibility)
    }

    @Test
    fun signedInUserSeesTheAccountOverviewAndCanSignOut() {
        runBlocking {
            AuthManager.getInstance()!!.authenticateAsync(AuthRequest().apply {
                accountId = "guest@example.com"; credential = "Password1!"; credentialType = CredentialType.CREDENTIAL
            })
        }
        val activity = Robolectric.buildActivity(MeTabActivity::class.java).setup().get()

        waitUntil(state = { listOf(activity.navController?.currentDestination?.label, activity.findViewById<TextView>(R.id.overviewGreetingText)?.text) }) {
            activity.findViewById<TextView>(R.id.overviewGreetingText)?.text == "Hi, Sam Rivera"
        }
        assertEquals(R.id.accountOverviewFragment, currentDestination(activity))

        // The last section is the account's: its last item signs out.
        val sections = activity.findViewById<RecyclerView>(R.id.plugin_recycler_view)
        waitUntil { sections.childCount > 0 }
        val accountSection = sections.getChildAt(sections.childCount - 1).findViewById<RecyclerView>(R.id.recycler_view)
        val signOut = accountSection.getChildAt(accountSection.childCount - 1)
        assertEquals(activity.getString(R.string.te2_user_sign_out), (signOut as TextView).text.toString())
        signOut.performClick()

        waitUntil { currentDestination(activity) == R.id.preSignInFragment }
        assertTrue(!runBlocking { AuthManager.getInstance()!!.isUserSignedInAsync() })
    }
}
