package com.renvodex.android.te2.user

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.renvodex.android.te2.user.activity.SignInActivity
import com.renvodex.android.te2.user.adapter.AccountOverviewPluginAdapter
import com.renvodex.android.te2.user.fragment.AccountOverviewFragment
import com.renvodex.android.te2.user.fragment.PreSignInFragment
import com.renvodex.te2.core.network.RetrofitApiBuilder
import io.te2.refapp.NavigationActivity
import io.te2.refapp.RefAppTestSetup.app
import io.te2.refapp.RefAppTestSetup.waitFor
import io.te2.refapp.ShellSession
import net.openid.appauth.AuthorizationManagementActivity
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** What a user does on the app's Me tab: the shell as SplashActivity starts it, and the screens the Me tab opens. */
object MeTabSteps {

    /** The venue shell as SplashActivity starts it. */
    fun startShell(): ActivityController<NavigationActivity> = ShellSession.launch()

    /** The shell with its Me tab tapped, which shows the pre-sign-in screen to a signed-out user. */
    fun openMeTab(): ActivityController<NavigationActivity> = startShell().also {
        it.get().findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.action_nav_user
        assertTrue(waitFor { (meScreen(it.get()) as? PreSignInFragment)?.view != null })
    }

    /** The screen that the Me tab's navigation shows. */
    fun meScreen(activity: NavigationActivity): Fragment? =
        (activity.supportFragmentManager.findFragmentById(R.id.container) as? NavHostFragment)?.childFragmentManager?.fragments?.lastOrNull()

    /** Taps [id] on [screen] and returns the activity it starts, which now lies over the shell. */
    fun <T : Activity> tap(shell: ActivityController<NavigationActivity>, screen: View, id: Int, type: Class<T>): T {
        screen.findViewById<View>(id).performClick()
        val intent = shadowOf(shell.get()).nextStartedActivity
        shell.pause()
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Call after each test of a class: the app's HTTP client (RetrofitApiBuilder, one a process) keeps
     * the AuthManager of the app that made it, and the sandbox outlives a test; the next test's app makes its own.
     */
    fun endProcess() = RetrofitApiBuilder::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)

    /** Types the email and password into the sign-in screen and taps Sign in. */
    fun signIn(activity: SignInActivity, password: String, email: String = "guest@example.com") {
        activity.findViewById<EditText>(R.id.sign_in_email_edit_text).setText(email)
        activity.findViewById<EditText>(R.id.sign_in_password_edit_text).setText(password)
        activity.findViewById<View>(R.id.sign_in_button).performClick()
    }

    /** From the Me tab's pre-sign-in page: its Sign in button, the account's email and password; the overview shows. */
    fun signInFromMeTab(shell: ActivityController<NavigationActivity>, email: String = "guest@example.com", password: String = "Password1!") {
        val screen = tap(shell, meScreen(shell.get())!!.requireView(), R.id.sign_in_button, SignInActivity::class.java)
        signIn(screen, password, email)
        assertTrue(waitFor { screen.isFinishing })
        shell.resume()
        assertTrue(waitFor { (meScreen(shell.get()) as? AccountOverviewFragment)?.view != null })
    }

    /** The sections that the Me tab's page shows (the overview's, or the pre-sign-in page's), each by its title or layout. */
    fun shownSections(shell: ActivityController<NavigationActivity>): List<Any?>? {
        val page = meScreen(shell.get())?.view ?: return null
        val list = page.findViewById<RecyclerView>(R.id.plugin_recycler_view) ?: page.findViewById(R.id.plugin_recycler_view_sign_in)
        return (list?.adapter as? AccountOverviewPluginAdapter)?.filteredAccountOverviewPluginSelectionList?.map { it.title ?: it.layoutResource }
    }

    /** The overview's sections once set up for the account: its Preferences section comes with the venue's questions. */
    fun accountSections(shell: ActivityController<NavigationActivity>): List<Any?> {
        // The set-up follows the sign-in's work, whose DranoRen registration waits up to 6 s for the ski server.
        assertTrue("${shownSections(shell)}", (1..3).any { waitFor { shownSections(shell)?.contains("Preferences") == true } })
        return shownSections(shell)!!
    }

    /**
     * The overview's last section is the account's; its Sign Out signs out, and the Me tab shows the pre-sign-in page. The
     * sections are set up again as the sign-in's work ends (a new list, from its top): Sign Out is tapped once it shows.
     */
    fun signOut(shell: ActivityController<NavigationActivity>) {
        val sections = meScreen(shell.get())!!.requireView().findViewById<RecyclerView>(R.id.plugin_recycler_view)
        val signOut = ArrayList<View>()
        assertTrue(waitFor {
            sections.findViewsWithText(signOut.apply { clear() }, shell.get().getString(R.string.te2_user_sign_out), View.FIND_VIEWS_WITH_TEXT)
            sections.adapter?.let { sections.scrollToPosition(it.itemCount - 1) }
            signOut.isNotEmpty()
        })
        signOut.last().performClick()
        assertTrue(waitFor { (meScreen(shell.get()) as? PreSignInFragment)?.view != null })
    }

    /**
     * The device's browser, which AppAuth looks for to show the sign-in page in. The app picks it when it makes
     * its AuthManager, so a test of the app installs it before the app starts (@LazyApplication): through the
     * system's context, which doesn't make the app.
     */
    fun installBrowser() {
        val thread = Class.forName("android.app.ActivityThread").getMethod("currentActivityThread").invoke(null)
        val packageManager = shadowOf((thread.javaClass.getMethod("getSystemContext").invoke(thread) as Context).packageManager)
        val browser = ComponentName("org.example.browser", "org.example.browser.Main")
        packageManager.installPackage(PackageInfo().apply {
            packageName = browser.packageName
            applicationInfo = ApplicationInfo().apply { packageName = browser.packageName }
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature("00"))
        })
        packageManager.addActivityIfNotPresent(browser)
        packageManager.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE); addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("http"); addDataScheme("https")
        })
    }

    /** The guest signs in on the identity server's page that AppAuth opened; the page's redirect to the app. */
    fun signInOnThePage(page: Uri): String {
        val form = FormBody.Builder().add("email", "guest@example.com").add("password", "Password1!")
            .add("redirect_uri", page.getQueryParameter("redirect_uri")!!).add("state", page.getQueryParameter("state")!!).build()
        return OkHttpClient.Builder().followRedirects(false).build()
            .newCall(Request.Builder().url(page.buildUpon().clearQuery().build().toString()).post(form).build()).execute().header("Location")!!
    }

    /**
     * The web sign-in (usesWebOAuth) from the shell's Me tab: its sign-in button opens AppAuth's page in the
     * browser (the shell paused and stopped below it, as Android does), the guest signs in there, and the
     * page's redirect comes back to the Me tab, which then shows the account overview.
     */
    fun webSignIn(controller: ActivityController<NavigationActivity>) {
        val shell = controller.get()
        shell.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.action_nav_user
        assertTrue(waitFor { meScreen(shell) is PreSignInFragment && shell.findViewById<View>(R.id.auth0_sign_in_button)?.isShown == true })
        while (shadowOf(shell).nextStartedActivityForResult != null) Unit
        shell.findViewById<View>(R.id.auth0_sign_in_button).performClick()
        assertTrue(waitFor { shadowOf(shell).peekNextStartedActivityForResult() != null })
        val signIn = shadowOf(shell).nextStartedActivityForResult.intent
        val below = controller.pause()
        val page = Robolectric.buildActivity(AuthorizationManagementActivity::class.java, signIn).setup()
        below.stop()
        val redirect = signInOnThePage(shadowOf(page.get()).nextStartedActivity.data!!)
        page.pause().newIntent(AuthorizationManagementActivity.createResponseHandlingIntent(app, Uri.parse(redirect))).resume()
        assertTrue(page.get().isFinishing)
        page.pause()
        shadowOf(shell).receiveResult(signIn, Activity.RESULT_OK, shadowOf(page.get()).resultIntent)
        below.restart().start().resume()
        page.stop().destroy()
        assertTrue(waitFor { meScreen(shell) is AccountOverviewFragment })
    }
}
