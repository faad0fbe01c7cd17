package te2.io.commerce

/**
 * Suspends while the order history cache clears itself, returning that call's result.
 */
suspend fun clearOrderHistoryCache() = CommerceRepository.orderHistoryCache.clearCacheAsync()
