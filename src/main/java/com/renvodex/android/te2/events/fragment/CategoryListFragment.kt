/*
 * Lists the events belonging to the selected tab's category. The category is the first one whose
 * label contains selectedTab. The view model's full events list is filtered, put back in
 * originalIndex order, and converted for display.
 */
package com.renvodex.android.te2.events.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.renvodex.android.te2.events.events2.CompleteEvent
import com.renvodex.android.te2.events.events2.convertToDisplayData

class CategoryListFragment : CommonEventsListFragment() {
    override fun getLiveData(): LiveData<List<CompleteEvent>?> {
        return events2ViewModel.eventsListLiveData.map { events ->
            // Keep only events that belong to the category of the selected tab
            events?.filter {
                !it.categories.isNullOrEmpty() && it.categories.filter {
                    // If selectedTab is null, the empty string matches every label, so the first
                    // category is used. If no label matches, the id is null and no event with a
                    // non-null category id passes.
                    it.id == events2ViewModel.eventsCategoryMutableLiveData.value?.firstOrNull {
                        it.label.contains(selectedTab ?: "")
                    }?.id
                }.isNotEmpty()
            }?.sortedBy { it.originalIndex }?.convertToDisplayData()
        }
    }

    override fun reportNoEvents() {
        // Called with true to report that the category list shown is empty.
        events2ViewModel.reportNoCategoryEventsShown(true)
    }

    override fun reportItemClicked(eventTitle: String) {
        events2ViewModel.reportEventItemClicked(eventTitle)
    }
}
