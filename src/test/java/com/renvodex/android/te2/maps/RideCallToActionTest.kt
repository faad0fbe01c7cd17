package com.renvodex.android.te2.maps

import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.renvodex.android.te2.maps.fragment.MarketingInfoFragment
import io.te2.refapp.RefAppTestSetup
import io.te2.refapp.RefAppTestSetup.waitFor
import io.te2.refapp.RefApplication
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A ride's call-to-action before the visit (not yet in the park), from the Wait-times tile's list: it opens the
 * fast-track marketing page. In the park the ride's virtual-queue call takes its place.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RefApplication::class)
class RideCallToActionTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = RefAppTestSetup.startBackend()
        @AfterClass @JvmStatic fun stop() = RefAppTestSetup.backend.close()
    }

    @Test
    fun aRidesCallToActionOpensTheFastTrackMarketingPage() {
        val shell = RefAppTestSetup.startShellWithLocation()
        RefAppTestSetup.tapHomeTile(shell, "Wait times")
        val list = { shell.findViewById<RecyclerView>(R.id.poi_list_recycler_view) }
        assertTrue(waitFor { (list()?.childCount ?: 0) == 2 })
        list().getChildAt(0).performClick()
        val cta = { shell.findViewById<ViewGroup>(R.id.poi_details_cta_layout)?.getChildAt(0) as? Button }
        assertTrue(waitFor { cta()?.isShown == true })
        assertEquals("Skip the line with Fast Track", cta()!!.text.toString())
        // Drawn readable: its text not in the colour the button is painted in (MaterialButton tints it).
        assertNotEquals(cta()!!.backgroundTintList!!.defaultColor, cta()!!.currentTextColor)
        cta()!!.performClick()
        assertTrue(waitFor { shell.supportFragmentManager.findFragmentById(io.te2.refapp.R.id.container) is MarketingInfoFragment })
    }
}
