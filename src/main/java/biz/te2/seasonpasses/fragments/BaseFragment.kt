package biz.te2.seasonpasses.fragments

import androidx.fragment.app.Fragment
import biz.te2.seasonpasses.R
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders

/** The season-pass screens' base: reports the screen by name to Google Analytics. */
open class BaseFragment : Fragment() {

    fun sendScreenNameToGA(screenName: String) {
        val tracker = GoogleAnalytics.getInstance(requireContext()).newTracker(getString(R.string.global_tracker))
        tracker.setScreenName(screenName)
        tracker.send(HitBuilders.ScreenViewBuilder().build())
    }
}
