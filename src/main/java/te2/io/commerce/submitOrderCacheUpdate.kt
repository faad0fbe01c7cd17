/*
 * Suspends while the repository updates its order history cache in place.
 */
package te2.io.commerce

suspend fun submitOrderCacheUpdate(){
    CommerceRepository.updateOrderHistoryCacheAsync()
}
