package te2.io.commerce

import te2.io.commerce.foodandbeverage.rest.ApiCreateOrderResponse
import te2.io.commerce.foodandbeverage.rest.ApiOrderStatus

/**
 * A null cache read becomes an empty list, so null can come only from the fetch.
 */
suspend fun loadOrderHistory(shouldForceFetch: Boolean): List<ApiCreateOrderResponse>?{
    // Fetch from the server when forced or stale, otherwise serve the cached history
    return if(shouldForceFetch || CommerceRepository.needFetchOrderHistoryData())
        CommerceRepository.fetchOrderHistoryAsync(ApiOrderStatus.ALL)
    else CommerceRepository.readOrderHistoryCacheAsync()?: listOf()
}
