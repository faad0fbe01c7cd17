package te2.io.commerce

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.google.android.gms.tasks.TaskCompletionSource
import com.renvodex.te2.core.livedata.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import te2.io.commerce.exception.ErrorCode422Exception
import te2.io.commerce.foodandbeverage.rest.ApiCheckinOrder
import te2.io.commerce.foodandbeverage.rest.ApiCreateOrderResponse
import te2.io.commerce.foodandbeverage.rest.ApiMenuDetails
import te2.io.commerce.foodandbeverage.rest.ApiOrderWindowResponse
import te2.io.commerce.foodandbeverage.rest.ApiSubmitAndCheckin
import te2.io.commerce.foodandbeverage.rest.ApiSubmitAndCheckinResponse

/*
 * The bodies that CommerceRepository runs on its dispatchers.
 */

private const val ERROR_CODE_422 = 422

/** Forgets the previous venue's POI menus. */
internal suspend fun clearDataBlock() {
    clearPoiMenuData()
}

/** The cached menu while it is fresh, else (or when it is not cached) the menu from the server. */
internal suspend fun getMenuByMenuIdAndPlaceBlock(venueId: String, placeId: String, menuId: String): ApiMenuDetails? {
    if (!CommerceRepository.needFetchMenuData(venueId, placeId, menuId)) {
        runCatching { CommerceRepository.readMenuCache(venueId, placeId, menuId) }.getOrNull()?.let { return it }
    }
    return CommerceRepository.fetchMenuByMenuId(venueId, placeId, menuId)
}

internal suspend fun submitOrderBlock(submittedOrder: ApiSubmitAndCheckin, orderId: String): ApiSubmitAndCheckinResponse? {
    val response = CommerceRepository.client.submitAndCheckinOrder(submittedOrder, orderId)
    if (response.code() == ERROR_CODE_422) throw ErrorCode422Exception()
    // The history's LiveData is set on the main thread.
    return response.body()?.also { withContext(Dispatchers.Main) { submitOrderCacheUpdate() } }
}

internal suspend fun checkinOrderBlock(order: ApiCheckinOrder, orderId: String): ApiSubmitAndCheckinResponse? {
    val response = CommerceRepository.client.checkinOrder(order, orderId)
    if (response.code() == ERROR_CODE_422) throw ErrorCode422Exception()
    return response.body()?.also { withContext(Dispatchers.Main) { checkinOrderCacheUpdate() } }
}

/** Takes the order complete banner off the home screen once the time is up. */
internal suspend fun startHomeBannerTimerBlock(milli: Long) {
    delay(milli)
    clearOrderCompleteHomeBannerDataSafely()
}

internal suspend fun getOrderHistoryAsyncBlock(shouldForceFetch: Boolean): List<ApiCreateOrderResponse> =
    loadOrderHistory(shouldForceFetch) ?: emptyList()

internal suspend fun clearOrderCompleteHomeBannerBlock() {
    clearOrderCompleteHomeBannerDataSafely()
}

internal suspend fun clearOrderHistoryCacheBlock() {
    clearOrderHistoryCache()
}

/** The place's ordering windows; they also become the repository's current ones. */
internal suspend fun getOrderWindowByPlaceIdBlock(venueId: String, placeId: String): ApiOrderWindowResponse? {
    val response = CommerceRepository.client.getOrderWindowByPlaceId(venueId, placeId)
    return response.body()?.also { CommerceRepository.apiOrderWindowsResponseMutableLiveData.postValue(it) }
}

/** Hands the worker's result to the task once, then stops observing. */
internal fun fetchOrderHistoryObserver(
    taskCompletionSource: TaskCompletionSource<List<ApiCreateOrderResponse>>,
    liveData: LiveData<Event<List<ApiCreateOrderResponse>?>>
): Observer<Event<List<ApiCreateOrderResponse>?>> = object : Observer<Event<List<ApiCreateOrderResponse>?>> {
    override fun onChanged(value: Event<List<ApiCreateOrderResponse>?>) {
        val data = value.getContentIfNotHandled() ?: return
        liveData.removeObserver(this)
        taskCompletionSource.trySetResult(data)
    }
}

internal fun storeOrderHistoryCacheRunnable(data: List<ApiCreateOrderResponse>): Runnable = StoreOrderHistoryRunnable(data)
