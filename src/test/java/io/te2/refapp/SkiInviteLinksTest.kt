package io.te2.refapp

import android.Manifest
import androidx.recyclerview.widget.RecyclerView
import com.dranoren.slandroidalterrawl.SkiTestServer
import com.dranoren.slandroidalterrawl.groupview.SLAlterraWLSkiLynxFragment
import com.dranoren.slandroidalterrawl.statsview.SLLeaderboardsActivity
import com.dranoren.slandroidplatform.SLAndroidPlatform
import com.dranoren.slandroidplatform.datamgr.SLDataMgr
import com.io.wearlynxtracking.DranoRenModule
import com.renvodex.android.te2.user.MeTabSteps
import io.te2.refapp.RefAppTestSetup.app
import io.te2.refapp.RefAppTestSetup.backend
import io.te2.refapp.RefAppTestSetup.ski
import io.te2.refapp.RefAppTestSetup.coldStart
import io.te2.refapp.RefAppTestSetup.launch
import io.te2.refapp.RefAppTestSetup.nextStarted
import io.te2.refapp.RefAppTestSetup.shellOfVenue
import io.te2.refapp.RefAppTestSetup.start
import io.te2.refapp.RefAppTestSetup.waitFor
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowToast
import com.dranoren.slandroidalterrawl.R as SkiR

/**
 * A friend's invites in the ski flavour: the guest, signed in on the web at Bear Mountain, opens the texted link;
 * its page opens the app's link. A leaderboard's joins the board on the ski server and lists it; a group's opens the
 * live map and joins the group.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RefApplication::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SkiInviteLinksTest {
    companion object {
        @BeforeClass @JvmStatic fun start() {
            RefAppTestSetup.startBackend("bigBearMountain")
            RefAppTestSetup.identityOverTls()
        }
        @AfterClass @JvmStatic fun stop() = backend.close()
    }

    private val http = OkHttpClient.Builder().followRedirects(false).build()


    /** Signed in on the web at Bear Mountain; Zoe's user on the ski server. */
    private fun signInAndMeetZoe(): String {
        MeTabSteps.installBrowser()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        MeTabSteps.webSignIn(shellOfVenue(start(launch()!!), 3))
        assertTrue(waitFor { SLAndroidPlatform.getInstance().isUserLoggedIn })
        return ski("users/addwithexternalid.json", JSONObject().put("external_id", "ext-zoe").put("display", "Zoe")).getJSONObject("user").getString("guid")
    }

    /** The app's link that an invite page opens. */
    private fun linkOfPage(page: String) = http.newCall(Request.Builder().url(backend.baseUrl() + "ski/" + page).build()).execute().header("Location")!!

    @Test
    fun invitePageLinkJoinsTheBoard() {
        // Zoe made the board on her phone and texted its invite page.
        val zoe = signInAndMeetZoe()
        val board = ski("leaderboards/create.json", JSONObject().put("name", "Powder Hounds").put("user_guid", zoe)
            .put("resort_guid", DranoRenModule.BEAR_MOUNTAIN_RESORT_GUID)).getJSONObject("result").getJSONObject("leaderboard").getString("guid")
        val shell = coldStart(linkOfPage("leaderboard_bearmountainsnowsummit/${DranoRenModule.BEAR_MOUNTAIN_RESORT_GUID}/$board"))
        val boards = start<SLLeaderboardsActivity>(nextStarted(shell)!!)
        val list = boards.findViewById<RecyclerView>(SkiR.id.v_recycler)
        assertTrue(waitFor { SkiTestServer.texts(list, SkiR.id.tv_title).contains("Powder Hounds") })
        assertEquals("Leaderboard joined", ShadowToast.getTextOfLatestToast())
        val members = ski("leaderboards/top.json", JSONObject().put("user_guid", SLDataMgr.getInstance().userLocal.guid.guid))
        assertTrue(members.toString(), members.toString().contains("Powder Hounds"))
    }

    @Test
    fun groupInvitePageLinkJoinsTheGroup() {
        // Zoe started a session on her phone and texted its join link (SLAlterraWLCreateGroupActivity's form).
        val zoe = signInAndMeetZoe()
        val group = ski("groups/create_group.json", JSONObject().put("user_guid", zoe).put("resort_guid", DranoRenModule.BEAR_MOUNTAIN_RESORT_GUID)
            .put("duration", 8)).getJSONObject("group").getString("guid")
        val shell = coldStart(linkOfPage("join_bearmountainsnowsummit/${DranoRenModule.BEAR_MOUNTAIN_RESORT_GUID}/$group"))

        assertTrue(waitFor { SLDataMgr.getInstance().curGroup?.guid?.guid == group })
        assertTrue((shell as NavigationActivity).supportFragmentManager.findFragmentById(R.id.container) is SLAlterraWLSkiLynxFragment)
        val skiers = ski("groups/view_group/$group.json", JSONObject()).getJSONObject("group").getJSONArray("users")
        assertEquals(setOf(zoe, SLDataMgr.getInstance().userLocal.guid.guid), (0 until skiers.length()).map { skiers.getJSONObject(it).getString("guid") }.toSet())
    }
}
