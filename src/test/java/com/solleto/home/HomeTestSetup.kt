package com.solleto.home

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.auth.AuthTokenServiceInterceptorConfig
import com.renvodex.te2.core.auth.SignOutNotifier
import com.renvodex.te2.core.model.Venue
import com.renvodex.te2.core.network.AuthInterceptorConfig
import com.renvodex.te2.core.network.BaseModuleConfig
import io.te2.backendstub.Backend
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Test helpers of the home part: one backend stand-in for the test run (the modules' clients keep
 * the first base URL they see), the modules set up as the app's AppModuleManager does, and
 * reading or tapping what a Compose screen shows.
 */
object HomeTestSetup {
    val backend: Backend by lazy { Backend.start() }

    val application: Application get() = ApplicationProvider.getApplicationContext()

    val authManager: AuthManager by lazy {
        AuthManager(
            application,
            backend.baseUrl() + "identity/",
            AuthTokenServiceInterceptorConfig("identity-app", "identity-secret", clientId = "refapp"),
            null,
            object : SignOutNotifier {
                override fun onAuthSignOut(isForcedLogOut: Boolean) {}
            }
        )
    }

    fun baseModuleConfig(venueId: String) = BaseModuleConfig(
        application,
        baseUrl = backend.baseUrl() + "rest/",
        customerId = "1",
        authInterceptorConfig = AuthInterceptorConfig("app", "app-user", "user", "password"),
        venueId = venueId,
        appVersionName = "1.0"
    )

    /**
     * Compose keeps its UI dispatchers, and its snapshot notifier, for the process; Robolectric
     * gives each test a new Choreographer and an emptied main looper on the same thread, so what a
     * later test shows would wait for frames and messages that were dropped.
     */
    fun freshComposeFrames() {
        val dispatcherClass = Class.forName("androidx.compose.ui.platform.AndroidUiDispatcher")
        (staticField(dispatcherClass, "currentThread") as ThreadLocal<*>).remove()
        val main = staticField(dispatcherClass, "Main\$delegate") as Lazy<*>
        if (main.isInitialized()) {
            val dispatcher = (main.value as kotlin.coroutines.CoroutineContext)[kotlin.coroutines.ContinuationInterceptor]!!
            for (flag in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) {
                dispatcherClass.getDeclaredField(flag).apply { isAccessible = true }.setBoolean(dispatcher, false)
            }
        }
        val snapshots = Class.forName("androidx.compose.ui.platform.GlobalSnapshotManager")
        (staticField(snapshots, "sent") as java.util.concurrent.atomic.AtomicBoolean).set(false)
    }

    private fun staticField(owner: Class<*>, name: String): Any? =
        owner.getDeclaredField(name).apply { isAccessible = true }.get(null)

    /** HomeModule for a venue, its conditions at the backend's root (the app's tokenBaseUrl). */
    fun startHome(venueId: String = "cr-102") {
        freshComposeFrames()
        HomeModule.init(application, HomeConfig(baseModuleConfig(venueId), authManager, null, backend.baseUrl()))
        HomeModule.dataRetriever = object : HomeModule.HomeModuleAppRepositoryBridge {
            override suspend fun fetchVenue(): Venue? = null
            override suspend fun isSummerMode() = false
            override suspend fun fetchSummerSNOAA(): String? = null
        }
        HomeModule.venueId = venueId
        HomeRepository.clearCache()
    }

    /**
     * Runs the main looper until the condition holds (the servers answer on other threads). A
     * given view's window is drawn on each turn: Compose measures and lays out what changed when
     * it draws.
     */
    fun waitFor(view: View? = null, condition: () -> Boolean): Boolean {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            view?.rootView?.let { root ->
                if (root.width > 0) root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
            }
            if (condition()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** The texts of every Compose hierarchy under this view. */
    fun View.composeTexts(): List<String> = composeNodes().flatMap { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
    }

    /** Taps the clickable Compose node that holds (or is) the given text. */
    fun View.clickComposeText(text: String) {
        val node = composeNodes().first { node ->
            node.config.getOrNull(SemanticsActions.OnClick) != null && node.subtreeTexts().contains(text)
        }
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    fun View.composeNodes(): List<SemanticsNode> {
        val nodes = mutableListOf<SemanticsNode>()
        fun collect(node: SemanticsNode) {
            nodes.add(node)
            node.children.forEach { collect(it) }
        }
        fun visit(view: View) {
            if (view is ViewRootForTest) collect(view.semanticsOwner.unmergedRootSemanticsNode)
            if (view is ViewGroup) for (i in 0 until view.childCount) visit(view.getChildAt(i))
        }
        visit(this)
        return nodes
    }

    private fun SemanticsNode.subtreeTexts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.subtreeTexts() }
}
