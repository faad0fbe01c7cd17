package te2.io.commerce.viewmodel

import android.content.Context
import com.renvodex.te2.core.livedata.Event
import io.te2.accessopayment.APWebStyles
import te2.io.commerce.CommerceAnalytics
import te2.io.commerce.CommerceModule
import te2.io.commerce.CommerceRepository
import te2.io.commerce.exception.ErrorCode422Exception
import te2.io.commerce.foodandbeverage.rest.ApiCheckinOrder
import te2.io.commerce.foodandbeverage.rest.ApiSubmitAndCheckin
import timber.log.Timber

/*
 * The coroutine bodies of FoodAndBeverageViewModel's submit, check-in and cancel calls.
 */

/**
 * Submits the order without the payment page (no payment is taken here: the server accepts only
 * an order with nothing to pay).
 */
internal suspend fun billingSubmitOrderPaymentProcessorSuspend(
    customerEmail: String,
    customerName: String,
    orderId: String,
    viewModel: FoodAndBeverageViewModel,
    sum: Double
) {
    try {
        val response = CommerceRepository.submitOrder(
            ApiSubmitAndCheckin(null, null, customerEmail, CommerceRepository.NO_TOKEN, customerName, null, CommerceRepository.MOBILE_ZONE, null),
            orderId
        )
        if (response != null) {
            viewModel.orderPaymentSuccessful(response.externalOrderId ?: orderId, orderId, sum)
        } else {
            viewModel._submitOrderFailure.postValue(Event(Unit))
        }
    } catch (e: ErrorCode422Exception) {
        viewModel._foodAndBevErrorCode422.postValue(Event(Unit))
    } catch (e: Exception) {
        Timber.e(e)
        viewModel._submitOrderFailure.postValue(Event(Unit))
    }
}

internal suspend fun fetchUrlAndDisplayInCustomTabSuspend(
    context: Context,
    lastName: String,
    email: String,
    viewModel: FoodAndBeverageViewModel,
    style: APWebStyles
) = viewModel.fetchUrlAndDisplayInCustomTabBody(context, lastName, email, style)

/**
 * Checks the order in (at the place's pickup zone when the order has a pickup window) and hands
 * the answer to the check-in screen (on the main thread, as the view model's coroutines run).
 */
internal suspend fun checkinOrderSuspend(hasPickupWindow: Boolean, viewModel: FoodAndBeverageViewModel, orderId: String) {
    try {
        val response = CommerceRepository.checkinOrder(
            ApiCheckinOrder(if (hasPickupWindow) CommerceRepository.MOBILE_ZONE else null),
            orderId
        )
        if (response != null) {
            CommerceRepository.setOrderIsPending(false)
            CommerceAnalytics.reportCheckinOrderSuccess()
            viewModel._checkinResponseLiveData.value = response
            // Then, checked in, the screen tells when the order will be ready: the answer's estimated prep time.
            viewModel.getPrepTimeFromEstimatedPrepTime(response.estimatedPrepTime)
        } else {
            viewModel._submitOrderFailure.postValue(Event(Unit))
        }
    } catch (e: ErrorCode422Exception) {
        viewModel._foodAndBevErrorCode422.postValue(Event(Unit))
    } catch (e: Exception) {
        Timber.e(e)
        viewModel._submitOrderFailure.postValue(Event(Unit))
    }
}

/** Cancels the order; the history and the home banner forget it. */
internal suspend fun cancelOrderSuspend(orderId: String, viewModel: FoodAndBeverageViewModel) {
    val cancelled = try {
        CommerceRepository.cancelOrder(orderId) != null
    } catch (e: Exception) {
        Timber.e(e)
        false
    }
    if (cancelled) {
        CommerceRepository.clearOrderCompleteHomeBannerData()
        CommerceRepository.updateOrderHistoryCacheAsync()
    }
    viewModel.cancelOrderSuccessMutableLiveData.postValue(Event(cancelled))
}

/** Signed-in users may always order again; a guest only while no order of theirs is open. */
internal suspend fun getMultipleOrdersSupportedSuspend(): Boolean =
    CommerceModule.authManager.isUserSignedInAsync() ||
        (!CommerceRepository.isOrderReadyPickUp() && !CommerceRepository.isOrderIsPending())
