/*
 * Shows a vertical list of brand info modules and passes item selections and display events on to
 * an outer listener. The listener is set by newInstance, or taken from the host
 * MultiVenueHomeActivity when the field is still null. onAttach fetches the view model,
 * onCreateView builds the recycler view, and onResume observes the view model's LiveData. Each
 * non-null list that arrives replaces the adapter with a new one.
 */
package io.te2.refapp.multivenue

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renvodex.te2.core.model.Module

import io.te2.defaults.multivenue.MultiVenueBrandInfoListAdapter
import io.te2.defaults.multivenue.MultiVenueBrandInfoListAdapter.BrandInfoListListener
import io.te2.defaults.multivenue.MultiVenueInfoListFragmentViewModel
import io.te2.refapp.R

class MultiVenueInfoListFragment : Fragment(), BrandInfoListListener {

    private var listener: BrandInfoListListener? = null

    private var recyclerView: RecyclerView? = null

    private var mMultiVenueInfoListFragmentViewModel: MultiVenueInfoListFragmentViewModel? = null

    companion object {
        fun newInstance(listener: BrandInfoListListener) = MultiVenueInfoListFragment().apply {
            this.listener = listener
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The cast and the !! throw if this fragment is hosted by any activity other than a
        // MultiVenueHomeActivity.
        if (listener == null) {
            listener = (activity as MultiVenueHomeActivity?)!!.infoListener
        }
        val view = inflater.inflate(R.layout.fragment_multi_venue_info, container, false)
        recyclerView = view.findViewById(R.id.brandInfoRecyclerView)
        recyclerView!!.setHasFixedSize(true)
        recyclerView!!.layoutManager = LinearLayoutManager(context)
        return view
    }

    override fun onResume() {
        super.onResume()
        val brandInfoListItemsLiveData = mMultiVenueInfoListFragmentViewModel!!.getBrandInfoListItemsLiveData()
        // Earlier observers are removed first, so repeated onResume calls don't stack duplicate
        // observers that would each rebuild the adapter.
        brandInfoListItemsLiveData.removeObservers(this)
        brandInfoListItemsLiveData.observe(this, Observer { brandInfoListItems ->
            if (brandInfoListItems != null) {
                val adapter = MultiVenueBrandInfoListAdapter(requireContext(), brandInfoListItems, this@MultiVenueInfoListFragment)
                recyclerView!!.adapter = adapter
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The view model is scoped to the host activity, so every component of that activity
        // shares the same instance. onResume relies on this having already run.
        mMultiVenueInfoListFragmentViewModel = ViewModelProviders.of(context as FragmentActivity).get(MultiVenueInfoListFragmentViewModel::class.java)
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so the listener is told each time the list becomes visible
        // again.
        listener!!.onInfoListDisplayed()
    }

    /**
     * The fragment acts as the adapter's listener and forwards selections to the outer listener.
     */
    override fun onInfoItemSelected(brandInfo: Module) {
        listener!!.onInfoItemSelected(brandInfo)
    }

    override fun onInfoListDisplayed() {
        listener!!.onInfoListDisplayed()
    }
}
