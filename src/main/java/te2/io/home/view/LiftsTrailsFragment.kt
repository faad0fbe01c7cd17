package te2.io.home.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import te2.io.home.R
import te2.io.home.model.LiftInformation
import te2.io.home.model.TrailInformation
import te2.io.home.viewmodel.LiftsTrailsViewModel

/**
 * Fragment that displays the new UI implementation for the Trails and lifts tabs. This provides a
 * instance method to create the fragment and initialize it with the shared view model and the tab
 * it represents
 */
class LiftsTrailsFragment : Fragment() {

    private lateinit var adapter: LiftsTrailsAdapter
    /**
     * 0 selects lifts, any other value trails; newInstance puts it in the arguments, which a
     * fragment that the system recreates keeps.
     */
    private val liftOrTrail get() = requireArguments().getInt(ARG_LIFT_OR_TRAIL)
    /**
     * Assigned by newInstance; a fragment that the system recreates takes it from its parent,
     * LiftsTrailsMainFragment, whose view model it is, in onActivityCreated, the first to read it.
     */
    private lateinit var viewModel: LiftsTrailsViewModel

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_list, container, false)
    }

    /**
     * Initializes the fragment needs. Also initialize the adapter and the RecyclerView to set the
     * adapter
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = LiftsTrailsAdapter()
        // The adapter is attached here, before onActivityCreated registers the observers that call
        // adapter.setData.
        this.view?.findViewById<RecyclerView>(R.id.rv_lifts)?.adapter = adapter
    }

    /**
     * Initializes the view model observers that is shared between the Activity so when the live data
     * is set for the view model variables it will be updated also to this fragment
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (!::viewModel.isInitialized) viewModel = ViewModelProvider(requireParentFragment()).get(LiftsTrailsViewModel::class.java)
        if (liftOrTrail == 0) {
            // Observing with viewLifecycleOwner removes the observer when the view is destroyed,
            // so a recreated view does not stack observers.
            viewModel.liftsLiveData.observe(viewLifecycleOwner, Observer<List<LiftInformation>> {
                handleLiftsUpdate(it)
            })
        } else {
            viewModel.trailsLiveData.observe(viewLifecycleOwner, Observer<List<TrailInformation>> {
                handleTrailsUpdate(it)
            })
        }
    }

    /**
     *  Makes the calls from the view model to get the information for the trails and lifts list by
     *  passing control to it.
     */
    override fun onResume() {
        super.onResume()
        // Every resume shows the spinner, hides the list and refetches. The handlers reveal the
        // list again only for a non-empty result, so an empty list leaves the spinner showing.
        view?.findViewById<ProgressBar>(R.id.loading)?.visibility = View.VISIBLE
        view?.findViewById<RecyclerView>(R.id.rv_lifts)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.tv_last_updated)?.visibility = View.GONE

        if (liftOrTrail == 0) {
            viewModel.getLiftsConditions()
        } else {
            viewModel.getTrailsConditions()
        }
    }

    /**
     * Handle the update for the lifts list and shows the information into the UI based on the data.
     */
    private fun handleLiftsUpdate(liftsList: List<LiftInformation>) {
        if (liftsList.isNotEmpty()) {
            view?.findViewById<ProgressBar>(R.id.loading)?.visibility = View.GONE
            view?.findViewById<RecyclerView>(R.id.rv_lifts)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_last_updated)?.visibility = View.VISIBLE
            // 12-hour clock with marker, e.g. 3:07 PM. The time is the device's at the moment the
            // update arrives, not a value from the response.
            val formatter = DateTimeFormat.forPattern("h:mm a");
            view?.findViewById<TextView>(R.id.tv_last_updated)?.text = getString(R.string.last_updated, formatter.print(DateTime.now()))
            adapter.setData(liftsList)
        }
    }

    /**
     * Handle the update for the trails list and shows the information into the UI based on the data.
     */
    private fun handleTrailsUpdate(tailsList: List<TrailInformation>) {
        if (tailsList.isNotEmpty()) {
            view?.findViewById<ProgressBar>(R.id.loading)?.visibility = View.GONE
            view?.findViewById<RecyclerView>(R.id.rv_lifts)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_last_updated)?.visibility = View.VISIBLE
            val formatter = DateTimeFormat.forPattern("h:mm a");
            view?.findViewById<TextView>(R.id.tv_last_updated)?.text = getString(R.string.last_updated, formatter.print(DateTime.now()))
            adapter.setData(tailsList)
        }
    }

    companion object {
        private const val ARG_LIFT_OR_TRAIL = "liftOrTrail"

        /**
         * Creates the fragment by passing the initialized view model that is shared between the
         * activity into the fragment.
         *
         * the second parameters specifies if it is the trails list or the lifts list based on the tab
         * position the fragment needs to be created
         *
         * @param viewModel The instance of the view model that is shared between the activity
         * @param liftOrTrail The tab indicator: 0 for the lifts list, any other value for the
         * trails list.
         */
        fun newInstance(viewModel: LiftsTrailsViewModel, liftOrTrail: Int): LiftsTrailsFragment {
            // The view model goes into the field and the tab flag into the arguments that
            // onActivityCreated and onResume read.
            val fragment = LiftsTrailsFragment()
            fragment.viewModel = viewModel
            fragment.arguments = Bundle().apply { putInt(ARG_LIFT_OR_TRAIL, liftOrTrail) }
            return fragment
        }
    }
}
