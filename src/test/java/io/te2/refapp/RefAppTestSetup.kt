package io.te2.refapp

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.renvodex.android.te2.venue.VenueModule
import io.te2.backendstub.Backend
import io.te2.defaults.DefaultsModule
import io.te2.refapp.home.HomeVenueViewModel
import io.te2.refapp.multivenue.MultiVenueHomeActivity
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/**
 * The app as Android starts it in the tests: the backend stand-in runs, and the app's settings point
 * at it before the manifest's Application (RefApplication) is made, as the start command does.
 */
object RefAppTestSetup {
    lateinit var backend: Backend

    /**
     * Call from @BeforeClass: RefApplication reads the settings when it is created for each test, and
     * BuildConfig the flavour (FlavorManager) when first read.
     */
    fun startBackend(flavor: String = "happyThemePark") {
        System.setProperty("app.flavor", flavor)
        backend = Backend.start()
        System.setProperty("refapp.backend.url", backend.baseUrl())
        System.setProperty("ski.server.url", backend.baseUrl() + "ski")
        System.setProperty("ski.cdn.url", backend.baseUrl() + "skicdn")
    }

    /**
     * Call from @BeforeClass after [startBackend]: the identity server over TLS (refapp.identity.url), which
     * AppAuth's web sign-in takes alone; this JVM trusts the stand-in's certificate. The test class runs with
     * @ConscryptMode(OFF): the stand-in's TLS server in this JVM uses the JDK's own.
     */
    fun identityOverTls() {
        System.setProperty("refapp.identity.url", backend.secureBaseUrl() + "identity/")
        System.setProperty("javax.net.ssl.trustStore", backend.keyStore().toString())
        System.setProperty("javax.net.ssl.trustStorePassword", Backend.KEY_STORE_PASSWORD)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
    }

    val app: RefApplication get() = ApplicationProvider.getApplicationContext()

    /** Runs the main looper (and its clock) until the condition holds; the servers answer on other threads. */
    fun waitFor(condition: () -> Boolean): Boolean {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return true
            Thread.sleep(20)
        }
        return false
    }

    /**
     * Runs the main looper until the start's deferred part (BaseApplication.initializeDefaultModuleAsync,
     * posted on it) has made DefaultsModule, as it has once the app has been up for a moment.
     */
    fun waitForAppStart() = waitFor { runCatching { DefaultsModule.instance }.isSuccess }

    /**
     * A link that starts the app, as Android sends it on a cold start: the activity the manifest
     * resolves it to is created at once after the Application, with nothing run in between.
     */
    fun coldStart(link: String): Activity {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.packageName)
        val info = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        intent.setClassName(info.packageName, info.name)
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>, intent).setup().get()
    }

    /**
     * The venue shell as SplashActivity starts it (ShellSession.launch) on a device where the user granted location
     * before the start (the app then starts its tracker as it is made). With a link, the shell opens it as its data.
     */
    fun startShellWithLocation(link: String? = null): NavigationActivity {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        return ShellSession.launch(link).get()
    }

    /**
     * The device's network as Android reports it (the network state is granted at install): working (validated), as
     * WorkManager asks before it runs uploads, and connected to the app's receivers: CONNECTIVITY_ACTION is sticky,
     * so Android hands it to a receiver as it registers.
     */
    fun reportNetwork() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        val network = app.getSystemService(ConnectivityManager::class.java)
        val validated = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, validated)
        shadowOf(network).networkCallbacks.forEach { it.onCapabilitiesChanged(network.activeNetwork!!, validated) }
        @Suppress("DEPRECATION") app.sendStickyBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    /** The splash that [launch] started last. */
    lateinit var splash: SplashActivity

    /** Starts the launcher activity (SplashActivity) as the launcher intent does; the intent it starts next. */
    fun launch(): Intent? {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        var next: Intent? = null
        waitFor { next = shadowOf(splash).nextStartedActivity ?: shadowOf(app).nextStartedActivity; next != null }
        assertTrue(splash.isFinishing)
        return next
    }

    /** Starts the activity that the intent the app sent names. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> start(intent: Intent): T =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

    /** The next activity that the app or the activity started, once one is. */
    fun nextStarted(activity: Activity): Intent? {
        var next: Intent? = null
        waitFor { next = shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity; next != null }
        return next
    }

    /** Taps the brand home's card at the position (its brand data's order). */
    fun tapCard(brandHome: MultiVenueHomeActivity, position: Int) {
        val list = brandHome.findViewById<RecyclerView>(R.id.multi_venue_home_card_recycler_view)
        assertTrue(waitFor { (list.adapter?.itemCount ?: 0) > position })
        list.scrollToPosition(position)
        assertTrue(waitFor { list.findViewHolderForAdapterPosition(position) != null })
        tap(list.findViewHolderForAdapterPosition(position)!!.itemView)
    }

    /** Taps the brand home's venue card at the position and starts the venue shell it opens. */
    fun openVenue(brandHome: MultiVenueHomeActivity, position: Int): NavigationActivity = shellOfVenue(brandHome, position).get()

    /** [openVenue], giving the shell's controller (its lifecycle driven as Android does while screens lie over it). */
    fun shellOfVenue(brandHome: MultiVenueHomeActivity, position: Int): ActivityController<NavigationActivity> {
        tapCard(brandHome, position)
        val shell = nextStarted(brandHome)!!
        // The tap hands the venue to the venue module on another thread, done on a device long before the shell
        // shows; the home reads the venue's links (webcams, weather) from that module when it first shows.
        assertTrue(waitFor { runBlocking { VenueModule.getInstance().getCurrentVenue() }?.id == app.selectedVenueId })
        return Robolectric.buildActivity(NavigationActivity::class.java, shell).setup()
    }

    /** A finger's tap in the middle of the view. */
    fun tap(view: View) = listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, view.width / 2f, view.height / 2f, 0))
    }

    /** Taps the tile of the venue home that bears the title. */
    fun tapHomeTile(shell: NavigationActivity, title: String) {
        val home = ViewModelProvider(shell)[HomeVenueViewModel::class.java]
        assertTrue(waitFor { home.homeItems.value.orEmpty().any { it.homeNavigationOptions != null } })
        home.navTileClicked(home.homeItems.value!!.firstNotNullOf { it.homeNavigationOptions }.first { it.titleString == title })
    }

    /** A call to the stand-in's ski server, as the ski app makes it. */
    fun ski(path: String, body: JSONObject) = JSONObject(OkHttpClient().newCall(Request.Builder().url(backend.baseUrl() + "ski/api/" + path)
        .post(body.toString().toRequestBody("application/json".toMediaType())).build()).execute().body!!.string())
}
