package io.te2.defaults.multivenue

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.renvodex.te2.core.DataCallback
import com.renvodex.te2.core.model.Module
import io.te2.defaults.DefaultsTestApplication
import io.te2.defaults.R
import io.te2.defaults.multivenue.model.BrandInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Brand info detail: a brand info item of the multi-venue home is fetched from its URL, and its
 * page shows each section that has a description (as MultiVenueHomeActivity shows it).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DefaultsTestApplication::class)
class BrandInfoDetailTest {

    @Test
    fun theBrandsPageShowsItsSections() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // A generated id lets the fragment transaction target this frame.
        val host = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(host)
        val item = Module().apply { label = "About"; url = DefaultsTestApplication.backend.baseUrl() + "brand-info/about" }
        MultiVenueDataInteractor.getBrandInfoDetail(activity.application, item, object : DataCallback<BrandInfo> {
            // The callback may run off the main thread, so the transaction is posted to it, and
            // commit then runs on a later looper turn.
            override fun onData(data: BrandInfo) = activity.runOnUiThread {
                activity.supportFragmentManager.beginTransaction()
                    .replace(host.id, MultiVenueInfoDetailFragment.newInstance(data)).commit()
            }

            // An error leaves the section layout absent, so the loop runs out and sections()!!
            // throws.
            override fun onError(throwable: Throwable) {}
        })
        val sections = { activity.findViewById<LinearLayout?>(R.id.brand_info_detail_fragment_section_layout) }
        // This allows at most 100 turns of 50 ms each, about five seconds.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (sections() != null) break
            Thread.sleep(50)
        }

        val titles = (0 until sections()!!.childCount).map {
            sections()!!.getChildAt(it).findViewById<TextView>(R.id.brand_info_detail_section_title_text)!!.text.toString()
        }
        assertEquals(listOf("Our story", "Visit us"), titles)
    }
}
