package com.renvodex.android.te2.events.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvodex.android.te2.events.R
import com.renvodex.android.te2.events.adapter.EventsListAdapter
import com.renvodex.android.te2.events.events2.CompleteEvent
import com.renvodex.android.te2.events.events2.Events2ViewModel

/**
 * This common fragment will provide data to some commonly shared fragments. The subclasses will provide various data to
 * present and customize their functionality by overriding the methods.
 */
abstract class CommonEventsListFragment : Fragment() {

    companion object {
        private const val TAB_POS = "tabPos"

        /** Hands a list fragment its tab's position, which picks the tab's label. */
        fun <T : CommonEventsListFragment> newInstance(fragment: T, tabPosition: Int): T =
            fragment.apply { arguments = Bundle().apply { putInt(TAB_POS, tabPosition) } }

    }

    /** This fragment's own tab's label, set in onActivityCreated: each page of the pager keeps its own. */
    var selectedTab: String? = null
    protected lateinit var events2ViewModel: Events2ViewModel
    private var recyclerView: RecyclerView? = null
    private var eventsListAdapter: EventsListAdapter? = null
    private var recyclerViewEmptyView: View? = null

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to the activity, so every fragment in this activity gets the same view model and
        // shares its selected event and tab list.
        events2ViewModel = ViewModelProviders.of(requireActivity())[Events2ViewModel::class.java]

        // getInt returns 0 when TAB_POS is absent; requireArguments throws if the fragment was
        // created without arguments.
        setSelectedTab(requireArguments().getInt(TAB_POS))
        val eventsLiveData = getLiveData()
        // The observer field outlives the view, but each new view has a different
        // viewLifecycleOwner. LiveData rejects one observer on two lifecycles, so the old
        // registration is removed first.
        eventsLiveData.removeObserver(eventsListObserver)
        eventsLiveData.observe(viewLifecycleOwner, eventsListObserver)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.events_common_list_fragment, container, false)
        val context = rootView.context
        recyclerView = rootView.findViewById(R.id.events_list_recyclerview)
        recyclerView!!.layoutManager = LinearLayoutManager(context)
        eventsListAdapter = EventsListAdapter(
            context, OnEventsItemClickListener(), null,
            this is TrendingEventsListFragment
        )
        recyclerView!!.adapter = eventsListAdapter
        recyclerViewEmptyView = rootView.findViewById(R.id.recyclerview_empty_view)
        // Stays hidden until the observer gets its first list.
        hideEmptyViewForTheRecyclerView()
        return rootView
    }

    /**
     * Default returns the list unchanged. An override may drop items, so the observer checks for
     * empty again after conversion.
     */
    protected open fun convertDateData(eventsList: List<CompleteEvent>): List<CompleteEvent> {
        return eventsList
    }

    protected abstract fun getLiveData(): LiveData<List<CompleteEvent>?>

    private fun showEmptyViewForTheRecyclerView() {
        if (recyclerViewEmptyView != null) {
            recyclerViewEmptyView!!.visibility = View.VISIBLE
        }
    }

    private fun hideEmptyViewForTheRecyclerView() {
        if (recyclerViewEmptyView != null) {
            recyclerViewEmptyView!!.visibility = View.GONE
        }
    }

    /**
     * Report the user item click. The subclasses should implement this method if it need report the user item click.
     */
    protected open fun reportItemClicked(eventTitle: String) {}

    /**
     * Report no events data. The subclasses should implement this method if it need report no events data.
     */
    protected open fun reportNoEvents() {}

    private fun onEventsItemClicked(eventId: String) {
        events2ViewModel.setSelectedEvent(eventId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView = null
        eventsListAdapter = null
        recyclerViewEmptyView = null
    }

    /**
     * The index must be within currentTabList or the lookup throws. An empty list leaves
     * selectedTab unchanged.
     */
    private fun setSelectedTab(selectedTabPos: Int) {
        //make sure selected tab list is available
        if (events2ViewModel.currentTabList.isNotEmpty()) {
            selectedTab = events2ViewModel.currentTabList[selectedTabPos]
        }
    }

    inner class OnEventsItemClickListener : EventsListAdapter.OnItemClickListener {
        override fun onClick(eventId: String, eventTitle: String) {
            onEventsItemClicked(eventId)
            reportItemClicked(eventTitle)
        }
    }

    private val eventsListObserver =
        Observer<List<CompleteEvent>?> { eventsList ->
            if (eventsList.isNullOrEmpty()) {
                eventsListAdapter?.setData(emptyList())
                showEmptyViewForTheRecyclerView()
                reportNoEvents()
            } else {
                // setData runs even when conversion returns empty, so the adapter never keeps rows
                // that were filtered out.
                val convertedEventsList = convertDateData(eventsList)
                eventsListAdapter?.setData(convertedEventsList)
                if (convertedEventsList.isEmpty()) {
                    showEmptyViewForTheRecyclerView()
                    reportNoEvents()
                } else {
                    hideEmptyViewForTheRecyclerView()
                }
            }
        }
}
