/*
 * Looks up the venue's dining category and exposes it, together with the shared selection events
 * and the filter and order-click events this screen raises. The category comes from a liveData
 * builder, so the fetch runs only once the LiveData has an active observer, and it emits a single
 * value. Selection events come straight from CommerceModule, so every observer of them sees the
 * same stream.
 */
package te2.io.commerce.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import android.util.Log
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.model.Category
import com.renvodex.te2.core.model.Poi
import io.te2.poi.PoiModule
import te2.io.commerce.CommerceAnalytics
import te2.io.commerce.CommerceModule

/**
 * The dining list: the venue's dining category (its POIs and its sub-categories, the filters), the
 * POI or filter the user picks, and the analytics events of the screen.
 */
class DiningFragmentViewModel : ViewModel() {

    /** The venue's category labelled "Dining", or null when there is none. */
    val diningLiveData: LiveData<Category?> = liveData {
        // runCatching turns any thrown fetch error into a logged warning and a null result, so a
        // failed fetch and a missing dataBridge (the ?. call) both lead to null being emitted.
        val categories = runCatching { PoiModule.getInstance().dataBridge?.fetchCategories() }
            .onFailure { Log.w("DiningFragmentViewModel", "Failed to fetch categories", it) }
            .getOrNull()
        // The label match ignores case, so "DINING" matches too; with repeated labels the first
        // one wins, and an empty or null list emits null.
        emit(categories?.firstOrNull { it.label.equals(DINING_CATEGORY_LABEL, ignoreCase = true) })
    }

    val selectedPoiEventLiveData: LiveData<Event<Poi>> = CommerceModule.selectedPoiLiveData
    val selectedCategoryEventLiveData: LiveData<Event<Category>> = CommerceModule.selectedCategoryLiveData

    private val onDiningFilterAppliedMutableLiveData = MutableLiveData<Category?>()
    val onDiningFilterApplied: LiveData<Category?> = onDiningFilterAppliedMutableLiveData

    private val reportFoodAndBevClosedTooltipShownMutableLiveData = MutableLiveData<Event<Unit>>()
    val reportFoodAndBevClosedTooltipShown: LiveData<Event<Unit>> = reportFoodAndBevClosedTooltipShownMutableLiveData

    private val reportFoodAndBevDiningListClickedMutableLiveData = MutableLiveData<Event<Boolean>>()
    val reportFoodAndBevDiningListClicked: LiveData<Event<Boolean>> = reportFoodAndBevDiningListClickedMutableLiveData

    fun reportDiningFilterApplied(category: Category) {
        // Uses setValue, so callers must be on the main thread.
        onDiningFilterAppliedMutableLiveData.value = category
    }

    fun orderNowCardIsDisplayed() {
        // Goes straight to analytics and sets no LiveData.
        CommerceAnalytics.reportOrderNowCardIsDisplayed()
    }

    fun foodAndBevDiningListOrderClicked() {
        // Always posts true, wrapped in a new Event for each click.
        reportFoodAndBevDiningListClickedMutableLiveData.value = Event(true)
    }

    companion object {
        private const val DINING_CATEGORY_LABEL = "Dining"
    }
}
