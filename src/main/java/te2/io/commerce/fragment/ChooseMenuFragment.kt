/*
 * Lists the menus published by the store view model and lets the user pick one. Menu lists go from
 * poiMenuLiveData through an observer into the adapter. A tap calls onPoiMenuSelected and logs the
 * restaurant label. The outcome comes back as a one-shot event on poiMenuSelectedLiveData: success
 * moves the dining flow on, and failure shows an alert. The binding and adapter live from
 * onViewCreated to onDestroyView, and the observers are attached in onActivityCreated, which runs
 * after onViewCreated, so the adapter exists by the first update.
 */
package te2.io.commerce.fragment

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvodex.te2.core.analytics.CoreAnalytics
import com.renvodex.te2.core.analytics.CoreAnalyticsEventFactory
import com.renvodex.te2.core.analytics.DismissAlertInteraction
import com.renvodex.te2.core.analytics.InfoAlertType
import com.renvodex.te2.core.livedata.EventObserver
import com.renvodex.te2.core.model.poimenu.ApiPoiMenu
import te2.io.commerce.CommerceModule
import te2.io.commerce.R
import te2.io.commerce.adapter.PoiMenuChooseAdapter
import te2.io.commerce.databinding.FragmentChooseMenuBinding
import te2.io.commerce.viewmodel.DiningFragmentViewModel
import te2.io.commerce.viewmodel.StoreViewModel

class ChooseMenuFragment : Fragment() {
    private var _binding: FragmentChooseMenuBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, because _binding is null then.
     */
    private val binding get() = _binding!!

    private var poiChooserAdapter: PoiMenuChooseAdapter? = null
    private val storeViewModel: StoreViewModel by activityViewModels()
    private val diningViewModel: DiningFragmentViewModel by activityViewModels()

    /**
     * Null or empty lists are ignored, so the adapter keeps what it last showed. An update that
     * arrives while the adapter is null is dropped.
     */
    private val poiMenuObserver = Observer<List<ApiPoiMenu>> {
        if (!it.isNullOrEmpty()) poiChooserAdapter?.setData(it)
    }

    private val poiMenuSelectedObserver = EventObserver<Boolean> { success ->
        if (success) diningViewModel.foodAndBevDiningListOrderClicked()
        else {
            // Failure gets a dialog with a single dismiss button and no retry.
            AlertDialog.Builder(requireActivity())
                .setMessage(getString(R.string.message_problem_loading_menu_parks))
                .setPositiveButton(getString(R.string.dismiss)) { dialogInt, _ ->
                    dialogInt.dismiss()
                    // The alert analytics event is logged only when the user taps dismiss, not
                    // when the dialog is shown.
                    CoreAnalytics.log(
                        CoreAnalyticsEventFactory.alertPresented(
                            InfoAlertType,
                            DismissAlertInteraction
                        )
                    )
                }
                .show()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FragmentChooseMenuBinding.inflate(inflater, container, false).let {
        _binding = it
        it.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        storeViewModel.poiMenuLiveData.observe(viewLifecycleOwner, poiMenuObserver)
        // Applies the current list at once instead of waiting for the observer's own delivery once
        // the view lifecycle starts.
        storeViewModel.poiMenuLiveData.value?.let { poiMenuObserver.onChanged(it) }
        storeViewModel.reportMenuSelectionScreenDisplayed()
        storeViewModel.poiMenuSelectedLiveData.observe(viewLifecycleOwner, poiMenuSelectedObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.chooseMenuRv.layoutManager = LinearLayoutManager(view.context)
        poiChooserAdapter = PoiMenuChooseAdapter(
            view.context,
            { apiPoiMenu ->
                this.activity?.let {
                    // If the fragment is detached, activity is null and the tap does nothing,
                    // including the analytics. A menu without a label is logged as N/A.
                    storeViewModel.onPoiMenuSelected(it, apiPoiMenu, true)
                    CoreAnalytics.log(
                        CoreAnalyticsEventFactory.fbRestaurantName(
                            apiPoiMenu.label ?: "N/A"
                        )
                    )
                }
            },
            CommerceModule.isThemePark
        )
        binding.chooseMenuRv.adapter = poiChooserAdapter
        binding.chooseMenuDisclaimer.text = view.context.getString(R.string.choose_a_menu_disclaimer)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including when the fragment becomes visible again after being
        // stopped.
        storeViewModel.poiMenuChooseFragmentOpened()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both references are cleared so neither the destroyed view nor an adapter built on its
        // context is kept by the fragment.
        _binding = null
        poiChooserAdapter = null
    }

    companion object {
        @JvmStatic
        fun newInstance() = ChooseMenuFragment()
    }
}
