/*
 * States for order history: loading, error, or success with pool flag.
 */
package te2.io.commerce.viewmodel

sealed class OrderHistoryState {
    data class Success(val isPoolOrder: Boolean) : OrderHistoryState()
    object Error : OrderHistoryState()
    object Loading : OrderHistoryState()
}
