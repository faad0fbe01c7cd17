/*
 * Makes the same repository order history cache update as submitOrderCacheUpdate.
 */
package te2.io.commerce

suspend fun submitAndCheckInOrderTaskCacheUpdate(){
    CommerceRepository.updateOrderHistoryCacheAsync()
}
