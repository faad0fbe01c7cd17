/*
 * Lists the events of one category by filling in the hooks of CommonEventsListFragment.
 * newInstance puts the category id and name into the arguments, and onCreate reads them back
 * before any hook runs. getLiveData asks the view model for that category's list. onResume shows
 * the category name as the title. An item click reports a category view to analytics, not the
 * event itself.
 */
package com.renvodex.android.te2.events.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import com.renvodex.android.te2.events.analytics.EventsAnalytics
import com.renvodex.android.te2.events.events2.CompleteEvent
import com.renvodex.android.te2.events.events2.convertToDisplayData

class CategoryEventsListFragment : CommonEventsListFragment() {

    private var categoryId: String? = null
    private var categoryName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the fragment was created without newInstance, arguments is null, both fields stay
        // null, and the empty-string fallbacks below are used.
        arguments?.let {
            categoryId = it.getString(KEY_CATEGORY_ID)
            categoryName = it.getString(KEY_CATEGORY_NAME)
        }
    }

    override fun convertDateData(eventsList: List<CompleteEvent>): List<CompleteEvent> {
        return eventsList.convertToDisplayData()
    }

    override fun getLiveData(): LiveData<List<CompleteEvent>?> {
        // A missing id is sent as an empty string.
        return events2ViewModel.getCategoryEventsListLiveData(categoryId ?: "")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // The title is sent again on every resume, so returning to this fragment puts its category
        // name back into the shared view model.
        events2ViewModel.showTitle(categoryName ?: "")
    }

    override fun reportItemClicked(eventTitle: String) {
        // eventTitle is not used; only the category id is reported, and it may be null.
        EventsAnalytics.sendEventsAnalyticsItem(requireActivity(), EventsAnalytics.EventsAnalyticsItem.CategoryViewed, categoryId)
    }

    companion object {
        private const val KEY_CATEGORY_ID = "category_id"
        private const val KEY_CATEGORY_NAME = "category_name"

        fun newInstance(data: CategoryData): CategoryEventsListFragment {
            val fragment = CategoryEventsListFragment()
            val args = Bundle()
            args.putString(KEY_CATEGORY_ID, data.categoryId)
            args.putString(KEY_CATEGORY_NAME, data.categoryName)
            fragment.arguments = args
            return fragment
        }
    }
}
