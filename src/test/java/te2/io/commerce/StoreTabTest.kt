/*
 * Runs the reference app's shell in Robolectric against one backend, started before all tests in
 * the class and closed after them. The test switches the bottom navigation to the commerce tab and
 * taps a public product, expecting a view intent with its store URL. It then taps a members-only
 * product and expects SignInActivity to start, since no sign-in step runs here.
 */
package te2.io.commerce

import android.content.Intent
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.renvodex.android.te2.user.activity.SignInActivity
import io.te2.refapp.RefAppTestSetup
import io.te2.refapp.RefAppTestSetup.waitFor
import io.te2.refapp.RefApplication
import io.te2.refapp.ShellSession
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import te2.io.commerce.CommerceTestSetup.tap
import te2.io.commerce.CommerceTestSetup.text

/** The Store tab from the launcher: a tapped product opens its page; one for members asks a signed-out user to sign in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = RefApplication::class, qualifiers = "w400dp-h1200dp")
class StoreTabTest {

    companion object {
        /**
         * Class-level hooks, so the class shares one backend rather than getting one per test.
         */
        @BeforeClass @JvmStatic fun start() = RefAppTestSetup.startBackend()
        @AfterClass @JvmStatic fun stop() = RefAppTestSetup.backend.close()
    }

    @Test
    fun aTappedProductOpensItsPageAndAMembersProductAsksForSignIn() {
        val activity = ShellSession.start()
        activity.findViewById<BottomNavigationView>(io.te2.refapp.R.id.bottom_navigation).selectedItemId = io.te2.refapp.R.id.action_nav_commerce
        // RefAppTestSetup.waitFor returns whether the condition came true, so a timeout fails the
        // assertion.
        assertTrue(waitFor { text(activity, "Fast Lane") != null })

        tap(activity, "Fast Lane")
        var opened: Intent? = null
        // Each poll stores the next started intent in opened, and polling stops at the first
        // non-null one.
        assertTrue(waitFor { opened = shadowOf(activity).nextStartedActivity; opened != null })
        assertEquals(Intent.ACTION_VIEW, opened!!.action)
        assertEquals("http://www.example.com/harbor-point/store/fast-lane", opened!!.dataString)

        tap(activity, "Members' Lounge")
        // opened is overwritten by the next started intent, so the first intent cannot satisfy
        // this wait.
        assertTrue(waitFor { opened = shadowOf(activity).nextStartedActivity; opened != null })
        assertEquals(SignInActivity::class.java.name, opened!!.component?.className)
    }
}
