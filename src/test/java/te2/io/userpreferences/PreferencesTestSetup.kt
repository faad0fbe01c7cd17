package te2.io.userpreferences

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.solleto.home.HomeTestSetup
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.concurrent.thread

/**
 * The preferences module set up as the app's AppModuleManager does, against the backend stand-in,
 * with a test WorkManager whose screen-flow work runs once its network constraint is met.
 */
object PreferencesTestSetup {
    private val workNames = listOf("ScreenFlowsByVenueWork", "customer-queue")

    fun start(venueId: String = "cr-102", isMultiVenue: Boolean = false) {
        val application = HomeTestSetup.application
        WorkManagerTestInitHelper.initializeTestWorkManager(
            application, Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        )
        UserPreferencesModule.init(
            application,
            UserPreferencesConfig(HomeTestSetup.baseModuleConfig(venueId), HomeTestSetup.authManager, null, true, isMultiVenue)
        )
        // the repository outlives a test's application: drop what an earlier test cached
        UserPreferencesModule.setCurrentVenue(venueId)
        call { UserPreferencesRepository.clearCacheAsync() }
    }

    /** Runs the main looper, and the enqueued screen-flow work, until the condition holds. */
    fun waitFor(condition: () -> Boolean): Boolean {
        val application = HomeTestSetup.application
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            val workManager = WorkManager.getInstance(application)
            for (name in workNames) {
                for (info in workManager.getWorkInfosForUniqueWork(name).get()) {
                    if (info.state == WorkInfo.State.ENQUEUED) {
                        WorkManagerTestInitHelper.getTestDriver(application)!!.setAllConstraintsMet(info.id)
                    }
                }
            }
            if (condition()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** Runs a suspending call of the module off the main thread while the main looper turns. */
    fun <T> call(block: suspend () -> T): T {
        var result: Result<T>? = null
        thread { result = runCatching { kotlinx.coroutines.runBlocking { block() } } }
        waitFor { result != null }
        return result!!.getOrThrow()
    }

    /** The view under root that shows this text. */
    fun View.withText(text: String): View? {
        if (this is TextView && this.text.toString() == text) return this
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).withText(text)?.let { return it }
        return null
    }
}
