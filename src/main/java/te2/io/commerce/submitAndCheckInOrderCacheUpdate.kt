/*
 * Suspends for the same order history cache update as checkinOrderCacheUpdate.
 */
package te2.io.commerce

suspend fun submitAndCheckInOrderCacheUpdate(){
    CommerceRepository.updateOrderHistoryCacheAsync()
}
