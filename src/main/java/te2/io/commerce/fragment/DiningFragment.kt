/*
 * Shows a dining list split into category tabs, with an optional order-now card and an in-place
 * menu picker. Activity-scoped view models supply the dining Category and a commerce-enabled flag.
 * The tab built from that Category pushes the chosen POI list into PoiModuleViewModel for the
 * embedded PoiListFragment. Clicking the order card either hands a URL to the host's listener or
 * swaps in ChooseMenuFragment, and handleBackPress undoes that swap. The host context must
 * implement DiningFragmentListener.
 */
package te2.io.commerce.fragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.renvodex.te2.core.livedata.EventObserver
import com.renvodex.te2.core.model.Category
import com.renvodex.te2.core.model.Poi
import io.te2.poi.PoiModuleViewModel
import io.te2.poi.fragment.PoiListFragment
import io.te2.poi.view.SubCategoryTabLayout
import java.util.Locale
import te2.io.commerce.R
import te2.io.commerce.databinding.FragmentDiningBinding
import te2.io.commerce.foodandbeverage.analytics.FoodAndBeverageAnalytics
import te2.io.commerce.viewmodel.DiningFragmentViewModel
import te2.io.commerce.viewmodel.StoreViewModel

class DiningFragment : Fragment() {

    /**
     * Callbacks the hosting context provides; onViewCreated casts the context to this type.
     */
    interface DiningFragmentListener {
        fun showDiningDetails(poi: Poi, showSlideTransition: Boolean)
        fun continueToFoodAndBevChromeCustomTab(url: String, isFoodAndBevUserSignInRequired: Boolean)
    }

    // variables

    private var cameFromDetails = false
    /**
     * Tab index: 0 is the "All" tab, and any n of 1 or more maps to children[n - 1]. It lives on
     * the fragment instance, so it outlasts view recreation and is selected again in
     * updateDiningList.
     */
    private var lastSelectedFilter = 0
    private var allLabel: String = ""
    /**
     * When non-blank, an order click opens this URL through the listener instead of showing
     * ChooseMenuFragment.
     */
    private var fandbUrl = ""
    private var mDiningFragmentListener: DiningFragmentListener? = null
    private var chooseMenuFragment: ChooseMenuFragment? = null
    private var poiListFragment: PoiListFragment? = null

    // dependencies

    private val diningFragmentViewModel: DiningFragmentViewModel by activityViewModels()
    private val storeViewModel: StoreViewModel by activityViewModels()
    private val poiModuleViewModel: PoiModuleViewModel by activityViewModels()

    private var _binding: FragmentDiningBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing argument becomes an empty string, so the no-argument newInstance leads to the
        // in-app menu path.
        fandbUrl = arguments?.getString(F_AND_B_URL_KEY, "") ?: ""
        poiListFragment = PoiListFragment.newInstance()

        allLabel = getString(R.string.commerce_all)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentDiningBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A non-null context that does not implement the interface makes this cast throw a
        // ClassCastException.
        mDiningFragmentListener = context as DiningFragmentListener?

        binding.foodAndBevOrderDiningListLayout.orderTvDescription.setText(storeViewModel.foodAndBevOrderBannerDescription)

        // LiveData rejects one observer instance registered with two different owners. Removing
        // this field observer first lets a recreated view observe again with its new
        // viewLifecycleOwner.
        diningFragmentViewModel.diningLiveData.removeObserver(diningCategoryObserver)
        diningFragmentViewModel.diningLiveData.observe(viewLifecycleOwner, diningCategoryObserver)
        storeViewModel.poiListCommerceEnabledListMediatorLiveData.observe(viewLifecycleOwner, menuAvailabilityObserver)

        diningFragmentViewModel.selectedPoiEventLiveData.observe(viewLifecycleOwner, EventObserver {
            mDiningFragmentListener?.showDiningDetails(it, true)
        })
        diningFragmentViewModel.selectedCategoryEventLiveData.observe(viewLifecycleOwner, EventObserver {
            diningFragmentViewModel.reportDiningFilterApplied(it)
        })

        storeViewModel.poiMenuSelectedLiveData.observe(viewLifecycleOwner, poiMenuSelectedObserver)

        // The loading view stays up until a non-null dining category arrives in updateDiningList.
        binding.loadingContainer.visibility = View.VISIBLE
        binding.diningListContainer.visibility = View.GONE

        // onDestroyView clears this reference, so a recreated view builds a fresh list fragment
        // here.
        if (poiListFragment == null) {
            poiListFragment = PoiListFragment.newInstance()
        }
        poiListFragment?.let {
            childFragmentManager.beginTransaction().replace(R.id.dining_list_container, it).commit()
        }
    }

    /**
     * A non-null category rebuilds the tabs, clears cameFromDetails so the tab listener acts,
     * selects the remembered tab and reveals the list. A null category sends an empty POI list and
     * leaves the loading view showing.
     */
    private fun updateDiningList(diningCategory: Category?) {
        if (diningCategory != null) {
            setupTabLayout(diningCategory)
            cameFromDetails = false
            // lastSelectedFilter must be a valid tab index; with 3 children the tabs run from 0 to
            // 3.
            binding.subCategoryTabLayout.getTabAt(lastSelectedFilter)!!.select()
            binding.loadingContainer.visibility = View.GONE
            binding.diningListContainer.visibility = View.VISIBLE
        } else {
            poiModuleViewModel.setDiningPoiList(ArrayList())
        }
    }

    /**
     * When the value is true, the order card is shown, its display is reported and its click is
     * wired to continueToChooseAMenu. A false or null value hides the card.
     */
    private val menuAvailabilityObserver = Observer<Boolean> {
        if (true == it) {
            diningFragmentViewModel.orderNowCardIsDisplayed()
            binding.foodAndBevOrderDiningListLayout.foodAndBevOrderDiningListLayout.visibility = View.VISIBLE
            binding.foodAndBevOrderDiningListLayout.foodAndBevOrderDiningListLayout.setOnClickListener {
                diningFragmentViewModel.foodAndBevDiningListOrderClicked()
                continueToChooseAMenu()
            }
        } else {
            binding.foodAndBevOrderDiningListLayout.foodAndBevOrderDiningListLayout.visibility = View.GONE
        }
    }

    private val diningCategoryObserver = Observer<Category?> {
        updateDiningList(it)
    }

    override fun onStart() {
        super.onStart()
        // Each start hands the list fragment a Category whose only set field is the label.
        val cat = Category()
        cat.label = DINING_CATEGORY_LABEL

        poiListFragment?.let {
            it.setCategory(cat)
        }
    }

    /**
     * Titles are allLabel followed by each child label in upper case. For example, children "Cafe"
     * and "Bar" give [allLabel, "CAFE", "BAR"], and tab 2 then loads children[1].pois and reports
     * that child as the applied filter. A child with a null label throws here.
     */
    private fun setupTabLayout(diningCategory: Category) {
        val titles = arrayListOf<String>()
        titles.add(allLabel)
        diningCategory.children?.let { categories -> categories.forEach { category -> titles.add(category.label.let { it!!.toUpperCase(Locale.ROOT) }) } }
        binding.subCategoryTabLayout.titles = titles
        binding.subCategoryTabLayout.setSimpleTabSelectedListener(object : SubCategoryTabLayout.SimpleTabSelectedListener {
            override fun onTabSelected(position: Int) {
                if (!cameFromDetails) {
                    lastSelectedFilter = position
                    if (lastSelectedFilter == 0) {
                        poiModuleViewModel.setDiningPoiList(diningCategory.pois)
                    } else {
                        poiModuleViewModel.setDiningPoiList(diningCategory.children!![lastSelectedFilter - 1].pois)
                        diningFragmentViewModel.reportDiningFilterApplied(diningCategory.children!![lastSelectedFilter - 1])
                    }
                }
            }
        })
        // When the cached flag is already true but the card is not visible, the observer is called
        // directly to show the card and bind its click.
        if (true == storeViewModel.poiListCommerceEnabledListMediatorLiveData.value
            && binding.foodAndBevOrderDiningListLayout.foodAndBevOrderDiningListLayout.visibility != View.VISIBLE) {
            menuAvailabilityObserver.onChanged(true)
        }
    }

    /**
     * A non-blank fandbUrl goes to the host's custom-tab callback. Otherwise the list views are
     * hidden and ChooseMenuFragment is placed in fragment_container, but only while the fragment
     * is attached to an activity.
     */
    private fun continueToChooseAMenu() {
        if (fandbUrl.isNotBlank()) {
            // This needs the listener that onViewCreated set; it fails if that listener is null.
            mDiningFragmentListener!!.continueToFoodAndBevChromeCustomTab(fandbUrl, false)
        } else {
            activity?.let { activity ->
                binding.subCategoryTabLayout.visibility = View.GONE
                binding.foodAndBevOrderDiningListLayout.foodAndBevOrderDiningListLayout.visibility = View.GONE
                binding.diningListCoordinatorLayout.visibility = View.GONE
                binding.fragmentContainer.visibility = View.VISIBLE
                val fragment = ChooseMenuFragment.newInstance()
                val fragmentTransaction = childFragmentManager.beginTransaction()
                // The back-stack entry is what lets popBackStack in handleBackPress remove the
                // menu fragment.
                fragmentTransaction.addToBackStack(ChooseMenuFragment::class.java.name)
                // The menu slides in from the left on enter and slides out to the right when
                // popped.
                fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, 0, 0, android.R.anim.slide_out_right)
                fragmentTransaction.replace(R.id.fragment_container, fragment).commit()
                chooseMenuFragment = fragment
                FoodAndBeverageAnalytics.sendFoodAndBeverageAnalyticsItem(activity, FoodAndBeverageAnalytics.FoodAndBeverageAnalyticsItem.PoiMenuList)
            }
        }
    }

    /**
     * Hides the loading view. True reports an order click, and false shows a dismissible error
     * dialog.
     */
    private val poiMenuSelectedObserver = EventObserver<Boolean> {
        binding.loadingContainer.visibility = View.GONE
        if (it) {
            diningFragmentViewModel.foodAndBevDiningListOrderClicked()
        } else {
            val alertDialog = AlertDialog.Builder(requireActivity()).setMessage(getString(R.string.message_problem_loading_menu_parks))
                .setPositiveButton(getString(R.string.dismiss)) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
            alertDialog.show()
        }
    }

    /**
     * Returns true only when a visible ChooseMenuFragment was popped and the list views restored.
     * The order card is made visible here whatever the commerce flag holds.
     */
    fun handleBackPress(): Boolean {
        chooseMenuFragment?.let {
            if (it.isVisible) {
                childFragmentManager.popBackStack()
                binding.subCategoryTabLayout.visibility = View.VISIBLE
                binding.foodAndBevOrderDiningListLayout.foodAndBevOrderDiningListLayout.visibility = View.VISIBLE
                binding.diningListCoordinatorLayout.visibility = View.VISIBLE
                binding.fragmentContainer.visibility = View.GONE
                // The activity's onAttachFragment is called with this fragment, as in onResume.
                activity?.onAttachFragment(this)
                return true
            }
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        activity?.onAttachFragment(this)
    }

    companion object {

        private const val TAG = "DiningFragment"
        private const val F_AND_B_URL_KEY = "fandbURL"
        private const val DINING_CATEGORY_LABEL = "Dining"

        fun newInstance(): DiningFragment =
            DiningFragment()

        /**
         * Stores the URL under F_AND_B_URL_KEY, which onCreate reads back.
         */
        fun newInstance(fAndBWeb: String): DiningFragment = DiningFragment().apply {
            arguments = Bundle().apply { putString(F_AND_B_URL_KEY, fAndBWeb) }
        }
    }

    /**
     * Drops the binding and the child and listener references so none outlive the view;
     * onViewCreated rebuilds the list fragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        chooseMenuFragment = null
        poiListFragment = null
        mDiningFragmentListener = null
    }
}
