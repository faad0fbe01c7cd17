package te2.io.commerce.foodandbeverage.orderhistory

import com.renvodex.te2.core.livedata.Event
import te2.io.commerce.CommerceRepository

/**
 * Reads the order from the server and hands it to the view model as an order history entry (for
 * the check-in screen); nothing is posted when the order can't be read.
 */
internal fun orderDetailFromOrderIdBlock(orderId: String, viewModel: OrderHistoryViewModel): suspend () -> Unit = {
    CommerceRepository.orderResponseToOrderHistory(CommerceRepository.getOrder(orderId))?.let {
        viewModel.orderHistoryItemMutableLiveData.postValue(Event(it))
    }
}
