/*
 * Shows lift and trail conditions as two swipeable tabs. onCreate obtains a view model scoped to
 * this fragment, and both page fragments are built lazily from it, so they can only be created
 * after onCreate. Once the view is inflated, initViews attaches the adapter to the pager, links
 * the tab strip to that pager and colours the strip.
 */
package te2.io.home.view

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.renvodex.te2.core.util.darken
import te2.io.home.R
import te2.io.home.viewmodel.LiftsTrailsViewModel

class LiftsTrailsMainFragment : Fragment() {

    private lateinit var viewModel: LiftsTrailsViewModel

    /**
     * Built once per fragment instance, on first use by the adapter. The second argument selects
     * the page: 0 for lifts and 1 for trails, in the same order as tabTitles. Touching this before
     * onCreate would fail, because viewModel is lateinit.
     */
    internal val pagerFragments: ArrayList<LiftsTrailsFragment> by lazy {
        arrayListOf(
            LiftsTrailsFragment.newInstance(viewModel, 0),
            LiftsTrailsFragment.newInstance(viewModel, 1)
        )
    }

    private val pagerAdapter: FragmentPagerAdapter by lazy {
        val tabTitles = arrayListOf(getString(R.string.lifts), getString(R.string.trails))
        // Pages go through childFragmentManager because they are nested in this fragment. With
        // this behaviour only the visible page reaches RESUMED, and the other page stays STARTED.
        object: FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                return pagerFragments[position]
            }

            override fun getCount(): Int {
                return pagerFragments.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                // Relies on tabTitles having as many entries as pagerFragments; both hold two.
                return tabTitles[position]
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = LiftsTrailsMainFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(LiftsTrailsViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.lifts_trails_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        view?.findViewById<ViewPager>(R.id.viewPager_lifts_trails)?.let { viewPager ->
            viewPager.adapter = pagerAdapter
        }
        // Must run after the adapter is set, because setupWithViewPager builds the tabs from the
        // adapter's page titles.
        view?.findViewById<TabLayout>(R.id.tabLayout_lifts_trails)?.let { tabLayout ->
            tabLayout.setupWithViewPager(view?.findViewById(R.id.viewPager_lifts_trails))
        }
        val typedValue = TypedValue()
        val theme = requireActivity().theme
        // Passing true follows references, so data holds the final colour value instead of a
        // resource reference.
        theme.resolveAttribute(R.attr.colorPrimary, typedValue, true)
        val primaryColor = typedValue.data
        // Paints the tab strip with the theme's primary colour after passing it through darken().
        view?.findViewById<TabLayout>(R.id.tabLayout_lifts_trails)?.let { tabLayout ->
            tabLayout.setBackgroundColor(primaryColor.darken())
        }
    }

}
