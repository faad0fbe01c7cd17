/*
 * Drives the event search screen, switching between a category list, a list of events matching a
 * search query and an empty-state message. All data comes from the activity-scoped
 * Events2ViewModel: the fragment observes category data, search results and a hide-results signal,
 * and sends clicks, drag gestures and empty-result reports back to the view model. Views and
 * adapters are built in onCreateView, observers are attached in onActivityCreated, and view
 * references are cleared in onDestroyView, so view access goes through null-safe calls. The
 * category panel reappears only after non-empty category data has arrived, which hasCategoryData
 * records.
 */
package com.renvodex.android.te2.events.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvodex.android.te2.events.R
import com.renvodex.android.te2.events.adapter.EventsCategoryListAdapter
import com.renvodex.android.te2.events.adapter.EventsListAdapter
import com.renvodex.android.te2.events.analytics.EventsAnalytics
import com.renvodex.android.te2.events.analytics.EventsAnalytics.EventsAnalyticsItem
import com.renvodex.android.te2.events.events2.CompleteEvent
import com.renvodex.android.te2.events.events2.CompleteEventsCategory
import com.renvodex.android.te2.events.events2.Events2ViewModel
import com.renvodex.android.te2.events.events2.convertToDisplayData
import com.renvodex.te2.core.livedata.EventObserver

class SearchFragment : Fragment() {

    companion object {
        @JvmStatic
        fun getInstance() = SearchFragment()
    }

    private var categoryPanel: View? = null
    private var emptyView: TextView? = null
    private var eventsCategoryListAdapter: EventsCategoryListAdapter? = null
    private var eventsListAdapter: EventsListAdapter? = null
    private var searchRecyclerView: RecyclerView? = null
    private var events2ViewModel: Events2ViewModel? = null
    /**
     * Set only by the category observer; showCategoryLayout checks it, so neither the hide-results
     * signal nor a later call can reveal a panel that has no categories to show.
     */
    private var hasCategoryData = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_search, container, false)
        categoryPanel = rootView.findViewById(R.id.group_category_content)
        emptyView = rootView.findViewById(R.id.empty_view_tv)
        val eventsSearchCategoryRv = rootView.findViewById<RecyclerView>(R.id.events_search_category_rv)
        val context: Context = rootView.context
        eventsCategoryListAdapter = EventsCategoryListAdapter(context, OnCategoryClickListener())
        eventsSearchCategoryRv.adapter = eventsCategoryListAdapter
        eventsSearchCategoryRv.layoutManager = LinearLayoutManager(context)
        // Dragging the category list while it has no focus asks the view model for the full
        // category list; other scroll states, such as settling or idle, do nothing.
        eventsSearchCategoryRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (!recyclerView.hasFocus() && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    events2ViewModel?.userWantsToSeeFullCategoryList()
                }
            }
        })
        searchRecyclerView = rootView.findViewById(R.id.events_search_rv)
        eventsListAdapter = EventsListAdapter(context, OnEventsItemClickListener(), null)
        searchRecyclerView?.adapter = eventsListAdapter
        searchRecyclerView?.layoutManager = LinearLayoutManager(context)
        // The category panel starts hidden and is shown only once the category observer receives a
        // non-empty list.
        hideCategoryLayout()
        return rootView
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Logs a search analytics item each time the activity is created for this fragment, before
        // any observer is attached.
        EventsAnalytics.sendEventsAnalyticsItem(
            requireActivity(),
            EventsAnalyticsItem.EventSearch, ""
        )
        events2ViewModel = ViewModelProviders.of(requireActivity())[Events2ViewModel::class.java]
        // Each observer is removed before being observed again because LiveData throws if the same
        // observer is added with a different lifecycle owner; binding to viewLifecycleOwner stops
        // delivery once the view is destroyed.
        events2ViewModel?.eventsCategoryMutableLiveData?.removeObserver(eventsCategoryObserver)
        events2ViewModel?.eventsCategoryMutableLiveData?.observe(viewLifecycleOwner, eventsCategoryObserver)
        events2ViewModel?.onQuerySearchEventLiveData?.removeObserver(searchQueryEventObserver)
        events2ViewModel?.onQuerySearchEventLiveData?.observe(viewLifecycleOwner, searchQueryEventObserver)
        events2ViewModel?.hideSearchResultsDataLiveData?.removeObserver(hideSearchResultsObserver)
        events2ViewModel?.hideSearchResultsDataLiveData?.observe(viewLifecycleOwner, hideSearchResultsObserver)
    }

    inner class OnCategoryClickListener : EventsCategoryListAdapter.OnItemClickListener {
        override fun onClick(categoryId: String, categoryName: String) {
            showEventsOfCategory(categoryId, categoryName)
            // activity!! throws if the click arrives while the fragment is detached.
            EventsAnalytics.sendEventsAnalyticsItem(
                activity!!,
                EventsAnalyticsItem.EventSearchCategory,
                categoryId
            )
            reportCategoryClick(categoryName)
        }
    }

    inner class OnEventsItemClickListener : EventsListAdapter.OnItemClickListener {
        override fun onClick(eventId: String, eventTitle: String) {
            onEventsItemClicked(eventId)
            reportEventsItemClicked(eventTitle)
        }
    }

    /**
     * Any category update first hides the search results, returning the screen to browsing mode; a
     * null list and an empty list both lead to the category empty text.
     */
    private val eventsCategoryObserver =
        Observer<List<CompleteEventsCategory>?> { eventsCategoryList ->
            hideSearchResultsLayout()
            if (!eventsCategoryList.isNullOrEmpty()) {
                hasCategoryData = true
                eventsCategoryListAdapter?.setData(eventsCategoryList)
                showCategoryLayout()
                hideEmptyView()
            } else {
                hasCategoryData = false
                onNoCategoryDataToShow()
            }
        }
    /**
     * Results are converted to display data before they reach the adapter. A null or empty result
     * hides the results list and shows the search empty text, and the category panel is hidden in
     * both cases.
     */
    private val searchQueryEventObserver =
        Observer<List<CompleteEvent>?> { searchQueryEventList ->
            hideCategoryLayout()
            if (!searchQueryEventList.isNullOrEmpty()) {
                val newEventDisplayList = searchQueryEventList.convertToDisplayData()
                eventsListAdapter?.setData(newEventDisplayList)
                showSearchResultsLayout()
                hideEmptyView()
            } else {
                onNoSearchResultToShow()
            }
        }

    /**
     * Only a true value acts: it clears the empty message and the results list and then restores
     * the category panel, which still depends on hasCategoryData.
     */
    private val hideSearchResultsObserver = EventObserver<Boolean> {
        if (it) {
            hideEmptyView()
            hideSearchResultsLayout()
            showCategoryLayout()
        }
    }

    private fun showCategoryLayout() {
        if (hasCategoryData) {
            categoryPanel?.visibility = View.VISIBLE
        }
    }

    private fun hideCategoryLayout() {
        categoryPanel?.visibility = View.GONE
    }

    private fun showSearchResultsLayout() {
        searchRecyclerView?.visibility = View.VISIBLE
    }

    private fun hideSearchResultsLayout() {
        searchRecyclerView?.visibility = View.GONE
    }

    /**
     * The flag picks the message: true shows the search empty text, false shows the category empty
     * text.
     */
    private fun showEmptyView(isFromSearchEvents: Boolean) {
        emptyView?.visibility = View.VISIBLE
        emptyView?.text =
            (if (isFromSearchEvents) resources.getText(R.string.event_search_empty_text) else resources.getText(
                R.string.event_category_empty_text
            ))
    }

    private fun hideEmptyView() {
        emptyView?.visibility = View.GONE
    }

    private fun showEventsOfCategory(categoryId: String, categoryName: String) {
        // The clicked category's id and name are handed to the view model; this method changes no
        // views itself.
        events2ViewModel?.showCategoryEventsList(CategoryData(categoryId, categoryName))
    }

    private fun reportCategoryClick(categoryName: String) {
        events2ViewModel?.reportEventCategoryClicked(categoryName)
    }

    /**
     * With no categories the panel is hidden, the category empty text is shown and the view model
     * is told there was no category data.
     */
    private fun onNoCategoryDataToShow() {
        hideCategoryLayout()
        showEmptyView(false)
        reportNoCategories()
    }

    private fun reportNoCategories() {
        events2ViewModel?.reportNoEventCategoryData()
    }

    /**
     * An empty search hides the results list, shows the search empty text and reports the empty
     * result to the view model.
     */
    private fun onNoSearchResultToShow() {
        hideSearchResultsLayout()
        showEmptyView(true)
        reportNoSearchEvents()
    }

    private fun reportEventsItemClicked(eventTitle: String) {
        events2ViewModel?.reportSearchEventItemClicked(eventTitle)
    }

    private fun onEventsItemClicked(eventId: String) {
        events2ViewModel?.setSelectedEvent(eventId)
    }

    private fun reportNoSearchEvents() {
        events2ViewModel?.reportNoEventSearchData()
    }

    /**
     * Drops the views and adapters so the destroyed view hierarchy is not kept alive;
     * events2ViewModel stays set, and hasCategoryData keeps its last value until the next category
     * update.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        categoryPanel = null
        emptyView = null
        searchRecyclerView = null
        eventsCategoryListAdapter = null
        eventsListAdapter = null
    }
}
