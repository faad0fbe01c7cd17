/*
 * Suspends while the given order responses are written into the order history cache.
 */
package te2.io.commerce

import te2.io.commerce.foodandbeverage.rest.ApiCreateOrderResponse

suspend fun storeOrderHistoryData(data: List<ApiCreateOrderResponse>) {
    CommerceRepository.orderHistoryCache.storeDataAsync(data)
}
