/*
 * Shows a list of points of interest with their distances so the user can pick one. The data comes
 * from a view model shared with the host activity. onCreateView inflates the binding, and
 * onViewCreated puts a white back arrow on the toolbar. onActivityCreated then observes the view
 * model's list. Each non-null list builds a fresh adapter whose click handler sends the chosen Poi
 * back to the view model and reports it to analytics. The binding is cleared in onDestroyView, so
 * the binding property works only between onCreateView and onDestroyView.
 */
package com.renvodex.android.te2.events.events2.ui.chooselocation

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvodex.android.te2.events.R
import com.renvodex.android.te2.events.databinding.ChooseLocationFragmentBinding
import com.renvodex.android.te2.events.events2.EventsLocationAnalytics

class ChooseLocationFragment : Fragment() {
    private var _binding: ChooseLocationFragmentBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null then.
     */
    private val binding get() = _binding!!
    /**
     * Assigned in onActivityCreated; reading it earlier throws because the property is lateinit.
     */
    private lateinit var viewModel: ChooseLocationViewModel


    companion object {
        /**
         * A null array is accepted; it is stored under the "poiIdArray" key like any other value.
         */
        fun newInstance(poiIdArray: Array<String>?): ChooseLocationFragment {
            val fragment = ChooseLocationFragment()
            val bundle = Bundle()
            bundle.putStringArray("poiIdArray", poiIdArray)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        _binding = ChooseLocationFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val drawable: Drawable? = ContextCompat.getDrawable(
            view.context,
            R.drawable.ic_arrow_back_24,
        )
        // getDrawable may return null; the tint is then skipped and the toolbar gets no navigation
        // icon.
        drawable?.setTint(ContextCompat.getColor(view.context, R.color.colorPureWhite))
        binding.toolbar2.navigationIcon = drawable
        binding.toolbar2.setNavigationOnClickListener {
            // If the fragment is detached, activity is null and the tap does nothing.
            activity?.onBackPressed()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to the activity, so any other code in that activity that asks for
        // ChooseLocationViewModel gets this same instance and sees the selection.
        viewModel = ViewModelProviders.of(requireActivity()).get(ChooseLocationViewModel::class.java)
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so the
        // callback never touches a null binding.
        viewModel.poiWithDistanceListLiveData.observe(viewLifecycleOwner) {
            if (null != it) {
                // Every emission installs a new layout manager and adapter instead of updating the
                // existing ones.
                binding.recyclerView.layoutManager = LinearLayoutManager(context)
                PoiChooserAdapter(requireContext()) { poi ->
                    viewModel.poiSelected(poi)

                    EventsLocationAnalytics.reportMultipleLocationDirectionsPoiSelected(
                        viewModel.eventNameToChooseMultiplePoi,
                        poi.name ?: "",
                    )
                }.apply {
                    setData(it)
                    binding.recyclerView.adapter = this
                }

                // The loading state ends only when a non-null list arrives; a null emission leaves
                // the progress bar showing.
                binding.progressBar2.visibility = View.GONE
                binding.chooseLocationDisclaimer.visibility = View.VISIBLE
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
