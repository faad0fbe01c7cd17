/*
 * Shows the points of interest of one category, chosen by an id in the arguments, as a list in a
 * child fragment with a tab strip above it for filtering by sub-category. onViewCreated gets the
 * activity-scoped view model, inserts the list fragment, shows a loading view and observes the
 * categories. When a matching category arrives, it builds the tabs, reselects the last chosen tab
 * and swaps the loading view for the list; when none matches, it shows an error fragment. onResume
 * re-subscribes to wait-time status and asks for a refresh. An optional listener, set from outside
 * before onViewCreated, receives location-check and page-viewed events.
 */
package com.renvodex.android.te2.maps.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.renvodex.android.te2.maps.MapsModule
import com.renvodex.android.te2.maps.MapsModuleViewModel
import com.renvodex.android.te2.maps.R
import com.renvodex.android.te2.maps.dataprovider.MapsDataProvider
import com.renvodex.te2.core.fragment.ErrorFragment
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.model.Category

import io.te2.poi.MapsModuleListener
import io.te2.poi.PoiModuleRepository
import io.te2.poi.fragment.PoiListFragment
import io.te2.poi.view.SubCategoryTabLayout

import java.util.ArrayList
import java.util.Locale

open class SingleCategoryFragment : Fragment() {

    private var mMapsModuleViewModel: MapsModuleViewModel? = null
    private var mapsDataProvider: MapsDataProvider? = null

    private var poiListFragment: PoiListFragment? = null
    private var subCategoryTabLayout: SubCategoryTabLayout? = null
    private var loadingContainer: View? = null
    private var listContainer: View? = null

    private lateinit var allLabel: String
    /**
     * Index of the last tab the user chose, where 0 means all POIs of the category. onDestroyView
     * does not reset it, so a recreated view reopens on the same tab.
     */
    private var lastSelectedFilter = 0
    /**
     * While true, tab selections are ignored completely: lastSelectedFilter is not updated and the
     * list does not change.
     */
    private var cameFromDetails = false

    /**
     * Read lazily on first use. It throws IllegalStateException if the arguments or the id are
     * missing, so instances must carry the bundle from createArgumentBundle.
     */
    private val singleCategory: String by lazy {
        arguments?.run {
            getString(SINGLE_CATEGORY_ARGS)
        } ?: throw IllegalStateException("Arg SINGLE_CATEGORY_ARGS can not be null.")
    }

    private var locationServicesListener: MapsModuleListener? = null

    /**
     * Each event is consumed once through getContentIfNotHandled, so a redelivered event yields
     * null and is skipped. An event that arrives while no listener is set is consumed and lost.
     */
    private val locationCheckedRequestedObserver = Observer<Event<String>> { booleanEvent ->
        val source = booleanEvent.getContentIfNotHandled() ?: return@Observer
        locationServicesListener?.let {
            it.locationCheck(requireActivity(), source)
        }
    }

    override fun onResume() {
        super.onResume()
        activity?.onAttachFragment(this)
        // Existing observers are removed first, so repeated resumes do not stack several observers
        // on the same view lifecycle.
        mMapsModuleViewModel?.poiStatusLiveData?.let {
            it.removeObservers(viewLifecycleOwner)
            it.observe(viewLifecycleOwner) { poiStatusList ->
                if (poiStatusList != null) {
                    poiListFragment?.updateWaitTimes(poiStatusList)
                    poiListFragment?.onShouldShowWaitTimes()
                }
            }
            // Requests fresh status on every resume, and the observer above then pushes it into
            // the list.
            it.refreshWaitTimes()
        }
    }

    fun setMapsModuleFragmentListener(locationServicesListener: MapsModuleListener) {
        this.locationServicesListener = locationServicesListener
    }

    private fun createPoiListFragment(): PoiListFragment {
        val fragment = MapPoiListFragment.newInstance()
        // Passes the module-wide wait-times flag so the list knows whether to show them.
        fragment.setAdditionalArguments(MapsModule.getInstance().isWaitTimesEnabled)
        return fragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_single_category, container, false)
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        allLabel = getString(R.string.all)

        // Scoped to the activity, so its data is shared with other fragments of the same activity.
        mMapsModuleViewModel = ViewModelProviders.of(requireActivity())[MapsModuleViewModel::class.java]
        mapsDataProvider = mMapsModuleViewModel?.mapsDataProvider
        poiListFragment = createPoiListFragment()

        subCategoryTabLayout = view.findViewById(R.id.sub_category_tab_layout)
        loadingContainer = view.findViewById(R.id.loading_container)
        // The loading view stays visible and the list stays hidden until a matching category
        // arrives.
        loadingContainer?.setVisibility(View.VISIBLE)
        listContainer = view.findViewById(R.id.category_list_container)
        listContainer?.setVisibility(View.GONE)
        poiListFragment?.let {
            childFragmentManager.beginTransaction().replace(R.id.category_list_container, it).commit()
        }

        mMapsModuleViewModel?.locationCheckRequestedLiveData?.observe(viewLifecycleOwner, locationCheckedRequestedObserver)

        // The page-viewed observer is registered only if a listener is already set here. A
        // listener set after onViewCreated never gets these events.
        if (locationServicesListener != null) {
            PoiModuleRepository.getPoiListPageViewedLiveData().observe(viewLifecycleOwner) { booleanEvent: Event<Boolean> ->
                booleanEvent.getContentIfNotHandled() ?: return@observe
                locationServicesListener!!.poiListPageViewed()
            }
        }

        mMapsModuleViewModel?.categoriesLiveData?.observe(viewLifecycleOwner) { categories ->
            val category = categories?.firstOrNull { it.id?.contains(singleCategory, true) ?: false }
            if (category == null) {
                setError()
                return@observe
            }
            requireActivity().runOnUiThread {
                (childFragmentManager.findFragmentById(R.id.single_category_fragment_container) as? ErrorFragment)?.let {
                    childFragmentManager.beginTransaction().remove(it).commit()
                }
                setupTabLayout(category)
                // Cleared before select() so that reselecting the saved tab is not ignored.
                cameFromDetails = false
                subCategoryTabLayout?.getTabAt(lastSelectedFilter)?.select()
                loadingContainer?.setVisibility(View.GONE)
                listContainer?.setVisibility(View.VISIBLE)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops view-related references. lastSelectedFilter is kept so the tab choice survives
        // view recreation.
        mapsDataProvider = null
        poiListFragment = null
        loadingContainer = null
        listContainer = null
        subCategoryTabLayout = null
        mMapsModuleViewModel = null
        locationServicesListener = null
    }

    private fun setError() {
        childFragmentManager.beginTransaction().run {
            replace(R.id.single_category_fragment_container, ErrorFragment.newInstance())
            commit()
        }
    }

    /**
     * The titles are the "all" label followed by each child's label in upper case. Locale.ROOT
     * keeps the casing independent of the device locale, and a child with a null label throws. Tab
     * p > 0 stands for children[p - 1].
     */
    private fun setupTabLayout(category: Category) {
        val tabTitles: MutableList<String> = ArrayList()
        tabTitles.add(allLabel)
        val subCategories = category.children
        if (subCategories != null && subCategories.isNotEmpty()) {
            subCategories.forEach { subCategory ->
                tabTitles.add(subCategory.label!!.toUpperCase(Locale.ROOT))
            }
        }
        poiListFragment?.setCategory(category)
        subCategoryTabLayout?.titles = tabTitles

        subCategoryTabLayout?.setSimpleTabSelectedListener(object : SubCategoryTabLayout.SimpleTabSelectedListener {
            override fun onTabSelected(position: Int) {
                if (cameFromDetails) {
                    return
                } else {
                    lastSelectedFilter = position
                }
                // Tab 0 shows all POIs of the category; the rest map to its children, offset by one
                when (lastSelectedFilter) {
                    // Both branches sort POIs by name before handing them over. A null pois list
                    // is passed on as null.
                    0 -> poiListFragment?.setPois(category.pois?.sortedBy { it.name })
                    else -> poiListFragment?.setPois(category.children?.get(lastSelectedFilter - 1)?.pois?.sortedBy { it.name })
                }
            }
        })
    }

    companion object {
        private const val SINGLE_CATEGORY_ARGS = "category_args"

        fun newInstance(categoryId: String): SingleCategoryFragment {
            return SingleCategoryFragment().apply {
                arguments = createArgumentBundle(categoryId)
            }
        }

        protected fun createArgumentBundle(categoryId: String): Bundle {
            return Bundle().apply {
                putString(SINGLE_CATEGORY_ARGS, categoryId)
            }
        }
    }
}
