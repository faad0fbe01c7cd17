package io.te2.refapp.multivenue

import org.robolectric.annotation.Config
import io.te2.refapp.RefApplication
import android.Manifest
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.renvodex.android.te2.user.MeTabSteps
import com.solleto.home.HomeTestSetup.composeTexts
import io.te2.defaults.multivenue.MultiVenueInfoDetailFragment
import io.te2.refapp.R
import io.te2.refapp.RefAppTestSetup
import io.te2.refapp.RefAppTestSetup.app
import io.te2.refapp.RefAppTestSetup.launch
import io.te2.refapp.RefAppTestSetup.nextStarted
import io.te2.refapp.RefAppTestSetup.start
import io.te2.refapp.RefAppTestSetup.openVenue
import io.te2.refapp.RefAppTestSetup.tapCard
import io.te2.refapp.RefAppTestSetup.waitFor
import io.te2.refapp.RefAppTestSetup.waitForAppStart
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.json.JSONArray
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import io.te2.defaults.R as DefaultsR

/**
 * The ski flavour (bigBearMountain, an ALTERRA brand) from the launcher: the brand home lists the
 * resorts' cards; a resort's card opens the venue shell on that resort; the brand's info card lists its
 * pages, a web one opening in a custom tab and one of the brand's own in its detail.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RefApplication::class)
class MultiVenueHomeActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = RefAppTestSetup.startBackend("bigBearMountain")
        @AfterClass @JvmStatic fun stop() = RefAppTestSetup.backend.close()
    }

    @After fun endProcess() = MeTabSteps.endProcess()

    private fun brandHome(): MultiVenueHomeActivity {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        return start(launch()!!)
    }

    /** Remote config as Firebase serves it: the app's defaults, the brand's (PROD_ALT_BBM) with these values. */
    private fun remoteConfig(brandValues: Map<String, String>, topLevel: Map<String, String> = emptyMap()) {
        assertTrue(waitForAppStart())
        val remote = FirebaseRemoteConfig.getInstance()
        assertTrue(waitFor { remote.getString("PROD_ALT_BBM").isNotEmpty() })
        val brand = JSONObject(remote.getString("PROD_ALT_BBM")).apply { brandValues.forEach { (key, value) -> put(key, value) } }
        val values = topLevel + ("PROD_ALT_BBM" to brand.toString())
        remote.setDefaultsAsync(values)
        assertTrue(waitFor { values.all { (key, value) -> remote.getString(key) == value } })
    }

    private fun cards(home: MultiVenueHomeActivity) = home.findViewById<RecyclerView>(R.id.multi_venue_home_card_recycler_view)

    @Test
    fun emptyWebMapConfigShowsTheCards() {
        remoteConfig(mapOf("BrandWebMap" to "[]"))
        val cards = cards(brandHome())
        assertTrue(waitFor { cards.adapter?.itemCount == 8 })
    }

    @Test
    fun resortCardWithoutImagesShows() {
        // Bear Mountain's card (with its weather) given an empty image list.
        val brandData = JSONArray(app.assets.open("multivenue/en_multi_venue.json").bufferedReader().readText())
        brandData.getJSONObject(3).put("image", JSONArray())
        remoteConfig(emptyMap(), mapOf("BrandData" to brandData.toString()))
        val cards = cards(brandHome())
        assertTrue(waitFor { (cards.adapter?.itemCount ?: 0) > 3 })
        cards.scrollToPosition(3)
        assertTrue(waitFor { cards.findViewHolderForAdapterPosition(3)?.itemView?.composeTexts().orEmpty().contains("Bear Mountain") })
    }

    @Test
    fun resortCardOpensTheShellOnTheResort() {
        // Bear Mountain's card: the brand data's fourth, after Harbor Point's, Cedar Ridge's and the tickets card.
        val shell = openVenue(brandHome(), 3)
        assertEquals("ALT_BBM_BM", app.selectedVenueId)
        assertEquals("ALT_BBM_BM", shell.selectedVenueId)
    }

    @Test
    fun brandInfoListsItsPagesWhichOpen() {
        val home = brandHome()
        // The info card: after the three resorts' cards.
        tapCard(home, 6)
        val pages = { home.findViewById<RecyclerView>(R.id.brandInfoRecyclerView) }
        assertTrue(waitFor { pages()?.findViewHolderForAdapterPosition(2) != null })
        val page = { position: Int -> pages().findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(DefaultsR.id.info_list_item_text) }
        assertEquals("Terms and Conditions", page(1).text.toString())
        page(1).performClick()
        assertEquals("https://www.example.com/harbor-parks/terms", nextStarted(home)?.data.toString())

        page(0).performClick()
        val sections = { home.findViewById<LinearLayout?>(DefaultsR.id.brand_info_detail_fragment_section_layout) }
        assertTrue(waitFor { (sections()?.childCount ?: 0) > 0 })
        assertTrue(home.supportFragmentManager.fragments.any { it is MultiVenueInfoDetailFragment })
        assertEquals("Our story", sections()!!.getChildAt(0).findViewById<TextView>(DefaultsR.id.brand_info_detail_section_title_text).text.toString())
    }
}
