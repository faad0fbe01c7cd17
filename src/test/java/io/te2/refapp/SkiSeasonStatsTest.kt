package io.te2.refapp

import android.Manifest
import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.dranoren.slandroidalterrawl.SkiTestServer
import com.dranoren.slandroidalterrawl.statsview.SLAlterraWLStatsViewActivity
import com.dranoren.slandroidalterrawl.statsview.SLStatsDayDetailActivity
import com.dranoren.slandroidalterrawl.statsview.SLStatsDayListActivity
import com.dranoren.slandroidalterrawl.statsview.SLStatsObjListActivity
import com.dranoren.slandroidplatform.datamgr.SLTimeUtil
import com.io.wearlynxtracking.DranoRenModule
import com.renvodex.android.te2.user.MeTabSteps
import com.solleto.home.HomeTestSetup
import com.solleto.home.HomeTestSetup.clickComposeText
import com.solleto.home.HomeTestSetup.composeTexts
import io.te2.refapp.RefAppTestSetup.app
import io.te2.refapp.RefAppTestSetup.backend
import io.te2.refapp.RefAppTestSetup.ski
import io.te2.refapp.RefAppTestSetup.launch
import io.te2.refapp.RefAppTestSetup.nextStarted
import io.te2.refapp.RefAppTestSetup.shellOfVenue
import io.te2.refapp.RefAppTestSetup.start
import org.json.JSONArray
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers
import com.dranoren.slandroidalterrawl.R as SkiR

/**
 * The ski flavour from its launcher: at Snow Valley the guest signs in on the web from the Me tab, which then
 * shows the season stats card; it opens the season's stats, whose days and runs panels list the day the
 * ski server knows (Chair 11, Snake Run, Show Me).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RefApplication::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SkiSeasonStatsTest {
    companion object {
        @BeforeClass @JvmStatic fun start() {
            RefAppTestSetup.startBackend("bigBearMountain")
            RefAppTestSetup.identityOverTls()
        }
        @AfterClass @JvmStatic fun stop() = backend.close()
    }


    /** The guest's day at Snow Valley, as the ski app uploads a finished day. */
    private fun skiedADay() {
        val guest = backend.records("accounts").values.first { it.get("email").asString == "guest@example.com" }.get("uuid").asString
        val user = ski("users/addwithexternalid.json", JSONObject().put("external_id", guest).put("display", "Sam")).getJSONObject("user").getString("guid")
        val now = SLTimeUtil.currentTimeAsServer()
        val runs = JSONArray(listOf("edb64198-a8d1-4dfb-bbeb-133f75f0a33f", "33d51520-b674-4aa5-b803-9079191091e3", "79706c0b-4bdc-4447-96d9-f41d92fa64bf")
            .map { JSONObject().put("obj_guid", it).put("created", now).put("vert_distance", 200) })
        ski("skiCompletedGroups/add.json", JSONObject().put("user_guid", user).put("group_guid", "day-sam").put("created", now)
            .put("resort_guid", DranoRenModule.SNOW_VALLEY_RESORT_GUID).put("duration", 4).put("linear_distance", 6.5).put("vert_distance", 400)
            .put("max_speed", 30).put("ave_speed", 14).put("max_altitude", 7800).put("completed", runs).put("persons", JSONArray()))
    }

    /** Taps the stats panel that holds the view of the given id and gives the screen it opens. */
    private fun tapPanel(stats: SLAlterraWLStatsViewActivity, id: Int): Intent {
        val panels = stats.findViewById<RecyclerView>(SkiR.id.v_recycler)
        SkiTestServer.texts(panels, SkiR.id.tv_title)
        (0 until panels.childCount).firstNotNullOf { panels.getChildAt(it).findViewById(id) }.performClick()
        return shadowOf(stats).nextStartedActivity
    }

    /** Android recreates the screen after it killed the app's process, whose static fields went with it. */
    private fun recreatedAfterProcessDeath(screen: ActivityController<out Activity>, vararg statics: String): Activity {
        statics.forEach { ReflectionHelpers.setStaticField(screen.get().javaClass, it, null) }
        return screen.recreate().get()
    }

    @Test
    fun seasonStatsCardOpensTheDayAndItsRuns() {
        MeTabSteps.installBrowser()
        skiedADay()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Snow Valley's card: after Bear Mountain's and Snow Summit's.
        val shell = shellOfVenue(start(launch()!!), 5).also { MeTabSteps.webSignIn(it) }.get()

        val root = shell.window.decorView
        assertTrue(HomeTestSetup.waitFor(root) { root.composeTexts().any { it.startsWith("Days: 1 ·") } })
        root.clickComposeText(root.composeTexts().first { it.startsWith("Days: 1 ·") })
        val stats = start<SLAlterraWLStatsViewActivity>(nextStarted(shell)!!)

        val daysScreen = Robolectric.buildActivity(SLStatsDayListActivity::class.java, tapPanel(stats, SkiR.id.v_days)).setup()
        val days = daysScreen.get()
        val day = SkiTestServer.texts(days.findViewById(SkiR.id.v_recycler), SkiR.id.tv_title)
        assertTrue(day.toString(), day.single().startsWith("1 Lift, 2 Trails, 400 "))
        val runsScreen = Robolectric.buildActivity(SLStatsObjListActivity::class.java, tapPanel(stats, SkiR.id.v_trails)).setup()
        val runs = runsScreen.get()
        assertEquals(listOf("Show Me", "Snake Run"), SkiTestServer.texts(runs.findViewById(SkiR.id.v_recycler), SkiR.id.tv_title))

        // Recreated after the process was killed, the day's screens have nothing to show and close, back to the stats.
        days.findViewById<RecyclerView>(SkiR.id.v_recycler).getChildAt(0).performClick()
        val dayScreen = Robolectric.buildActivity(SLStatsDayDetailActivity::class.java, shadowOf(days).nextStartedActivity).setup()
        assertTrue(recreatedAfterProcessDeath(daysScreen, "pendingResortName", "pendingTimePeriod", "pendingDays").isFinishing)
        assertTrue(recreatedAfterProcessDeath(runsScreen, "pendingResortName", "pendingTimePeriod", "pendingObjects").isFinishing)
        assertTrue(recreatedAfterProcessDeath(dayScreen, "pendingDay").isFinishing)
    }
}
