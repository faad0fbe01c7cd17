/*
 * Models the order-complete flow as loading, failed with an optional exception, or succeeded
 * carrying its HomeOrderCompleteConfig.
 */
package io.te2.refapp.home

sealed class HomeOrderCompleteState {
    object Loading: HomeOrderCompleteState()
    class Failure(val e: Exception? = null): HomeOrderCompleteState()
    class Success(val orderCompleteConfig: HomeOrderCompleteConfig): HomeOrderCompleteState()
}
