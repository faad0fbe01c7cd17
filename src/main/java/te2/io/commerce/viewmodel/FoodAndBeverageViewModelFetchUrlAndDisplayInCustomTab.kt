/*
 * Starts checkout for the food-and-beverage cart after saving the customer's last name and email.
 * A non-empty cart whose total is exactly 0.0 is submitted straight away, and the result is
 * reported only through the view model's events and success callback. Any other cart gets a
 * payment URL, which is opened for the customer to pay.
 */
package te2.io.commerce.viewmodel

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.renvodex.te2.core.analytics.CoreAnalytics
import com.renvodex.te2.core.analytics.CoreAnalyticsEventFactory
import com.renvodex.te2.core.extensions.ifNotExpectedRecordException
import com.renvodex.te2.core.livedata.Event
import io.te2.accessopayment.APWebStyles
import io.te2.accessopayment.AccessoPaymentRepository
import te2.io.commerce.Cart
import te2.io.commerce.CommerceModule
import te2.io.commerce.CommerceRepository
import te2.io.commerce.exception.ErrorCode422Exception
import te2.io.commerce.foodandbeverage.rest.ApiSubmitAndCheckin
import te2.io.commerce.foodandbeverage.rest.ApiSubmitAndCheckinResponse

internal suspend fun FoodAndBeverageViewModel.fetchUrlAndDisplayInCustomTabBody(
    context: Context,
    lastName: String,
    email: String,
    style: APWebStyles
) {
    val apiSum: Double = Cart.apiSum

    AccessoPaymentRepository.saveToDisk(context, lastName, email)

    // A missing order id becomes an empty string and is still sent to the submit call and to
    // analytics.
    val orderId: String = Cart.orderId ?: ""

    // The comparison is exact, so a total of 0.0 with two items takes this branch. An empty cart
    // with total 0.0 skips it and asks for a payment URL instead.
    if(!Cart.isEmpty() && apiSum == 0.0) { // 0 Order
        try {
            // Zero-amount orders are submitted directly, without the payment page
            val response: ApiSubmitAndCheckinResponse? = CommerceRepository.submitOrder(
                ApiSubmitAndCheckin(
                    cardId = null,
                    checkinLink = null,
                    customerEmail = email,
                    paymentToken = "NO_TOKEN",
                    customerName = lastName,
                    customerSpecificOrderDetails = null,
                    zone = "INSIDE_TAKE_OUT",
                    paymentScheme = null
                ),
                orderId
            )

            // Log the order
            CoreAnalytics.log(CoreAnalyticsEventFactory.fbOrder(orderId, Cart.itemCount))

            if(response != null) {
                // Falls back to the cart's own order id when the response has no external id.
                val externalOrderId =  response.externalOrderId  ?: orderId
                orderPaymentSuccessful(externalOrderId, orderId, billableAmountInCart)
            } else {
                _submitOrderFailure.postValue(Event(Unit))
            }
        }catch (ex: ErrorCode422Exception){
            // A 422 error posts its own event instead of the generic submit failure.
            _foodAndBevErrorCode422.postValue(Event(Unit))
        }catch(ex: Exception) {
            _submitOrderFailure.postValue(Event(Unit))

            FirebaseCrashlytics.getInstance().ifNotExpectedRecordException(ex, "FoodAndBeverageVM")
            ex.printStackTrace()
        }


        // Returning here keeps a zero-amount order from also fetching and opening a payment page.
        return
    }

    val isSignedIn = CommerceModule.authManager.isUserSignedIn
    // A missing user UUID is sent as an empty string.
    val sso = CommerceModule.authManager.retrieveUserUUIdAsync() ?: ""

    val url: String? = AccessoPaymentRepository.fetchPaymentUrl(apiSum, lastName, email, isSignedIn, sso, style)

    // This throws to the caller rather than posting a failure event as the zero-amount branch
    // does.
    if(url == null) {
        throw RuntimeException("Url returned is null")
    }

    openAccessoPayUrlInBrowser(
        context = context,
        urlString = url
    )
}
