/*
 * Exposes the repository's order history, cut to its first three entries, and turns row clicks
 * into events for screens to observe. Completed orders are reported by id, any other clicked order
 * as the whole object, and the see-all row as a Unit event.
 */
package te2.io.commerce.foodandbeverage.orderhistory

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map

import com.renvodex.te2.core.livedata.Event

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

import te2.io.commerce.CommerceModule
import te2.io.commerce.CommerceRepository

class OrderHistoryPluginViewModel(application: Application) : AndroidViewModel(application), CoroutineScope {

    val job: CompletableJob = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job
    /**
     * Keeps three entries so the adapter can tell that more than two orders exist and add its
     * see-all row; a null list maps to null, which the view ignores.
     */
    val topTwoOrderHistoryLiveData = CommerceRepository.orderHistoryListLiveData.map { orderHistoryList ->
        orderHistoryList?.take(3)
    }

    /**
     * Read once, when the view model is created.
     */
    val isThemePark = CommerceModule.isThemePark

    private val seeAllOrdersHistoryMutableLiveData = MutableLiveData<Event<Unit>>()
    val seeAllOrdersHistoryLiveData: LiveData<Event<Unit>> = seeAllOrdersHistoryMutableLiveData

    private val orderHistoryCompletedClickedMutableLiveData = MutableLiveData<Event<String>>()
    val orderHistoryCompletedClickedLiveData: LiveData<Event<String>> = orderHistoryCompletedClickedMutableLiveData

    private val orderHistoryPendingClickedMutableLiveData = MutableLiveData<Event<OrderHistory>>()
    val orderHistoryPendingClickedLiveData: LiveData<Event<OrderHistory>> = orderHistoryPendingClickedMutableLiveData

    fun orderHistoryClicked(order: OrderHistory) {
        if (order.status == OrderHistory.OrderStatus.COMPLETED) {
            // postValue can be called from any thread; if several posts arrive before the main
            // thread runs, observers receive only the last one.
            orderHistoryCompletedClickedMutableLiveData.postValue(Event(order.orderId))
        } else {
            orderHistoryPendingClickedMutableLiveData.postValue(Event(order))
        }
    }

    fun seeAllOrderHistoryClicked() {
        seeAllOrdersHistoryMutableLiveData.postValue(Event(Unit))
    }
}
