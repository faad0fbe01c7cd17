/*
 * Runs the suspend order-history store as a Runnable, blocking the executing thread until storing
 * finishes.
 */
package te2.io.commerce

import kotlinx.coroutines.runBlocking

import te2.io.commerce.foodandbeverage.rest.ApiCreateOrderResponse

class StoreOrderHistoryRunnable(private val data: List<ApiCreateOrderResponse>): Runnable{
    override fun run() {
        runBlocking {
            storeOrderHistoryData(data)
        }
    }
}
