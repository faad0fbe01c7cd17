package io.te2.defaults.takeover

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import io.te2.defaults.DefaultsTestApplication
import io.te2.defaults.takeover.model.AnimationMeta
import io.te2.defaults.takeover.model.TakeoverRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * Takeover theming: the splash screen's view model loads the venues' theme schedules from the
 * server, takes the theme whose schedule holds today (venue hp-101) and none for a schedule still to
 * come (venue cr-102), and the takeover animation plays in the theme's colour until it ends.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DefaultsTestApplication::class)
class TakeoverThemeTest {

    @Test
    fun theThemeScheduledForTodayPlaysItsAnimation() {
        // as the app sets it from Remote Config
        TakeoverDataHolderRepository.takeoverRemoteConfig = TakeoverRemoteConfig(true, false, listOf("hp-101", "cr-102"), "refapp", "hp-101")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[TakeoverViewModel::class.java]
        var meta: AnimationMeta? = null
        viewModel.takeOverThemeDefinitionAnimationLiveData.observe(activity) { meta = it?.get("hp-101") }
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (meta != null) break
            Thread.sleep(50)
        }

        assertTrue(viewModel.isInTakeover("hp-101"))
        assertTrue(viewModel.getIsInTakeoverScedule("hp-101"))
        assertFalse(viewModel.getIsInTakeoverScedule("cr-102"))
        assertEquals("#1B3A6B", TakeoverDataHolderRepository.getTakeoverThemeSwatch("hp-101"))

        val view = TakeoverAnimationView(activity, null)
        activity.setContentView(view)
        var ended = false
        view.startAnimation(TakeoverAnimationView.Builder(meta!!.numberOfSprites, meta!!.spriteMinSize, meta!!.spriteMaxSize,
            meta!!.spriteMinSpeed, meta!!.spriteMaxSpeed, meta!!.animationDurationMillis, viewModel.getIsAnimationFalling("hp-101"),
            viewModel.getTakeoverAnimationColor("hp-101"), meta!!.spriteURL)).addOnSuccessListener { ended = true }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        assertTrue(ended)
    }
}
