/*
 * Turns each StoreFragmentUIState emission into view and adapter updates on the fragment. Loading
 * shows the indicator and hides the error, Failure shows the error and hides the indicator through
 * errorStateObserver, and Success fills the adapter and works out menu and dining availability.
 */
package te2.io.commerce.fragment

import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import te2.io.commerce.viewmodel.StoreViewModel

internal class StoreFragmentStateCollector(private val storeFragment: StoreFragment): FlowCollector<StoreViewModel.StoreFragmentUIState> {
    override suspend fun emit(value: StoreViewModel.StoreFragmentUIState) {
        when (value) {
            is StoreViewModel.StoreFragmentUIState.Loading -> {
                storeFragment.errorStateObserver.onChanged(false)
                storeFragment.loadingContainer?.visibility = View.VISIBLE
                storeFragment.errorContainer?.visibility = View.GONE
            }
            is StoreViewModel.StoreFragmentUIState.Failure -> {
                storeFragment.errorContainer?.visibility = View.VISIBLE
                storeFragment.errorStateObserver.onChanged(true)
            }
            is StoreViewModel.StoreFragmentUIState.Success -> {
                storeFragment.errorStateObserver.onChanged(false)
                val products = value.products
                val isPoiListCommerce = value.poiListCommerceEnabled
                storeFragment.loadingContainer?.visibility = View.GONE
                // Keeps products whose type equals "ProductGroup" ignoring case, so "productgroup"
                // is kept while null or empty types are dropped.
                val list = products.filter { it.type != null && (it.type?.isNotEmpty() == true) &&
                        it.type.equals("ProductGroup", true) }
                storeFragment.storeAdapter?.setData(list)
                // The elvis operator binds tighter than &&, so a null or empty menu list makes
                // this false even when both flags are true.
                val isMenuAvailable = isPoiListCommerce && storeFragment.isFoodAndBevEnabled && storeFragment.storeViewModel.poiMenuLiveData.value?.isNotEmpty() ?: false
                val isDiningAvailable = storeFragment.isReserveDiningEnabled && storeFragment.diningReservationBaseURL.isNotEmpty()
                // When both are false the adapter is told that neither is available.
                storeFragment.storeAdapter?.setMenuAvailability(isMenuAvailable, isDiningAvailable)
                // Reported on every Success emission in which dining is available.
                if (isDiningAvailable) {
                    storeFragment.diningViewModel.orderNowCardIsDisplayed()
                }
            }
        }
    }
}
