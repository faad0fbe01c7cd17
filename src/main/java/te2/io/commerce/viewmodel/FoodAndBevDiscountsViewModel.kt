/*
 * Drives the food and beverage discount screens: it loads the user's season passes, looks up
 * discounts for a quick code against the current cart order, and applies a chosen discount by
 * updating that order. Each result reaches the UI through a LiveData pair (a private mutable one
 * and a public read-only view), and most values are wrapped in Event. Season pass loading runs in
 * viewModelScope. Discount lookup and order update run in this class's own Job-plus-Main scope,
 * which onCleared cancels. The order id and order body both come from the shared Cart object, so a
 * lookup or update is meaningful only after Cart holds an order.
 */
package te2.io.commerce.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.model.seasonpasses.SeasonPassBridge
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import te2.io.commerce.Cart
import te2.io.commerce.CommerceAnalytics
import te2.io.commerce.CommerceModule
import te2.io.commerce.CommerceRepository
import te2.io.commerce.R
import te2.io.commerce.foodandbeverage.model.OrderDiscountWrapper
import te2.io.commerce.foodandbeverage.model.OrderSuccessStatus
import te2.io.commerce.foodandbeverage.rest.ApiOrderDiscount
import te2.io.commerce.foodandbeverage.rest.ApiOrderDiscountProblem
import te2.io.commerce.foodandbeverage.rest.DiscountErrorCode
import te2.io.commerce.foodandbeverage.rest.errorCodeEnum

class FoodAndBevDiscountsViewModel(application: Application) : AndroidViewModel(application), CoroutineScope {

    /**
     * Parent job for every coroutine started with the plain launch in this class. Because the
     * context adds Dispatchers.Main, those bodies may set LiveData.value directly.
     */
    val job = Job()
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun onCleared() {
        super.onCleared()
        // Without this cancel, a lookup or order update still in flight would keep running after
        // the screen is gone and then write to LiveData. viewModelScope jobs are cancelled
        // separately by the framework.
        job.cancel()
    }

    companion object {
        const val TAG = "FoodAndBevDiscountsVM"
        /**
         * Labels passed to CommerceAnalytics.reportFindDiscountErrorDisplayed to say which failure
         * path produced the error message.
         */
        const val DISCOUNT_ERROT_TYPE_API = "Error Type: API"
        const val DISCOUNT_ERROT_TYPE_INVALID = "Error Type: Invalid"
        const val DISCOUNT_ERROT_TYPE_NOT_RETURNED = "Error Type: Not Returned"
        const val DISCOUNT_ERROT_TYPE_LOCKED = "Error Type: Locked"
        const val DISCOUNT_ERROT_TYPE_UNAVAILBLE = "Error Type: Unavailable"
    }

    /**
     * Holds the sorted copy of the latest season pass response and is replaced on every successful
     * load.
     */
    private var seasonPassMutableList: MutableList<SeasonPassBridge> = mutableListOf()

    /**
     * Posts null both when the repository returns null and when the load throws, so observers
     * cannot tell those two cases apart.
     */
    private val seasonPassesMutableLiveData = MutableLiveData<List<SeasonPassBridge>?>()
    val seasonPassesLiveData: LiveData<List<SeasonPassBridge>?>
        get() = seasonPassesMutableLiveData

    private val findSeasonPassFailureMutableLiveData = MutableLiveData<Event<String>>()
    val findSeasonPassFailureLiveData: LiveData<Event<String>> = findSeasonPassFailureMutableLiveData

    private val comeBackFromDiscountsMutableLiveData = MutableLiveData<Event<Unit>>()
    val comeBackFromDiscountsLiveData: LiveData<Event<Unit>> = comeBackFromDiscountsMutableLiveData

    private val updateOrderStatusLiveData = MutableLiveData<Event<OrderSuccessStatus>>()
    val updateOrderStatus: LiveData<Event<OrderSuccessStatus>> = updateOrderStatusLiveData

    private val applyDiscountApiErrorMutableLiveData = MutableLiveData<Event<Unit>>()
    val applyDiscountApiErrorLiveData: LiveData<Event<Unit>> = applyDiscountApiErrorMutableLiveData

    private val foundPassDiscountsMutableLiveData = MutableLiveData<Event<Boolean>>()
    val foundPassDiscountsLiveData: LiveData<Event<Boolean>> = foundPassDiscountsMutableLiveData

    private val passDiscountsMutableLiveData = MutableLiveData<Event<List<OrderDiscountWrapper>>>()
    val passDiscountsLiveData: LiveData<Event<List<OrderDiscountWrapper>>> = passDiscountsMutableLiveData

    /**
     * Never assigned in this class; callers set and read it.
     */
    var seasonPassSelected: SeasonPassBridge? = null

    /**
     * Set at the start of getSeasonPassDiscounts, before the request, so it keeps the last code
     * tried even if that lookup fails.
     */
    var quickCodeSearched: String = ""

    val isFoodAndBeverageDiningPlansEnabled = CommerceModule.isFoodAndBeverageDiningPlansEnabled

    /**
     * Sorts by expirationDate, largest first. For example, passes with expiration values 5 and 9
     * are posted as [9, 5]. Lists of zero or one pass skip the sort. The result is sent with
     * postValue.
     */
    fun getSeasonPassesLiveData() {
        viewModelScope.launch {
            try {
                val response = CommerceRepository.getSeasonPassesAsync()
                response?.run {
                    seasonPassMutableList = this.toMutableList()

                    if (seasonPassMutableList.size > 1) {
                        seasonPassMutableList.sortByDescending { it.expirationDate }
                    }

                    seasonPassesMutableLiveData.postValue(seasonPassMutableList as MutableList<SeasonPassBridge>?)
                } ?: seasonPassesMutableLiveData.postValue(null)
            } catch (e: Exception) {
                seasonPassesMutableLiveData.postValue(null)
                Log.e(TAG, "Error: ", e)
            }
        }
    }

    /**
     * Sends the quick code with Cart.orderId, or with an empty string when there is no order.
     * Exactly one outcome is published per call: either a failure message on findSeasonPassFailure
     * together with an analytics report, or the found flag together with the discount list.
     */
    fun getSeasonPassDiscounts(quickCode: String) {
        launch {
            try {
                quickCodeSearched = quickCode
                val response = CommerceRepository.getOrderDiscounts(quickCode, (Cart.orderId ?: ""))

                //No Response
                if (response == null) {
                    // A null response counts as an API error: the user sees the general message
                    // and analytics gets the API label.
                    findSeasonPassFailureMutableLiveData.value = Event(
                        getApplication<Application>().getString(R.string.food_and_bev_passes_general_errors)
                    )
                    CommerceAnalytics.reportFindDiscountErrorDisplayed(DISCOUNT_ERROT_TYPE_API)
                    return@launch
                }

                response.run {
                    val problems = this.problems
                    val discounts = this.discounts

                    //Problems Response
                    if (!problems.isNullOrEmpty() && discounts.isNullOrEmpty()) {
                        // Only the first error of the first problem decides the message. Any other
                        // problems and errors are ignored here.
                        val errors = problems[0].discountErrors
                        if(!errors.isNullOrEmpty()) {
                                // INVALID and LOCKED show the same invalid-code text but report
                                // different analytics labels. UNAVAILABLE uses the other-errors
                                // text, and NONE falls back to the general text.
                                when (errorCodeEnum(errors[0])) {
                                    DiscountErrorCode.INVALID -> {
                                        findSeasonPassFailureMutableLiveData.value = Event(
                                            getApplication<Application>().getString(
                                                R.string.food_and_bev_passes_invalid_error
                                            )
                                        )
                                        CommerceAnalytics.reportFindDiscountErrorDisplayed(
                                            DISCOUNT_ERROT_TYPE_INVALID
                                        )
                                    }
                                    DiscountErrorCode.UNAVAILABLE -> {
                                        findSeasonPassFailureMutableLiveData.value = Event(
                                            getApplication<Application>().getString(
                                                R.string.food_and_bev_passes_other_errors
                                            )
                                        )
                                        CommerceAnalytics.reportFindDiscountErrorDisplayed(
                                            DISCOUNT_ERROT_TYPE_UNAVAILBLE
                                        )
                                    }
                                    DiscountErrorCode.LOCKED -> {
                                        findSeasonPassFailureMutableLiveData.value = Event(
                                            getApplication<Application>().getString(
                                                R.string.food_and_bev_passes_invalid_error
                                            )
                                        )
                                        CommerceAnalytics.reportFindDiscountErrorDisplayed(
                                            DISCOUNT_ERROT_TYPE_LOCKED
                                        )
                                    }
                                    DiscountErrorCode.NONE -> {
                                        findSeasonPassFailureMutableLiveData.value = Event(
                                            getApplication<Application>().getString(
                                                R.string.food_and_bev_passes_general_errors
                                            )
                                        )
                                        CommerceAnalytics.reportFindDiscountErrorDisplayed(
                                            DISCOUNT_ERROT_TYPE_NOT_RETURNED
                                        )
                                    }
                                }
                        } else {
                            // Reached when the first problem has no discountErrors.
                            findSeasonPassFailureMutableLiveData.value = Event(
                                getApplication<Application>().getString(
                                    R.string.food_and_bev_passes_general_errors
                                )
                            )
                            CommerceAnalytics.reportFindDiscountErrorDisplayed(
                                DISCOUNT_ERROT_TYPE_NOT_RETURNED
                            )
                        }
                    } else {
                        //Discounts Response
                        if (!discounts.isNullOrEmpty()) {
                            // Set before the list, so observers of the found flag fire first.
                            foundPassDiscountsMutableLiveData.value = Event(true)
                            passDiscountsMutableLiveData.value =
                                Event(mapDiscountsProblemWrapper(discounts, problems))
                        } else {
                            // Reached when discounts and problems are both null or empty.
                            findSeasonPassFailureMutableLiveData.value = Event(
                                getApplication<Application>().getString(
                                    R.string.food_and_bev_passes_general_errors
                                )
                            )
                            CommerceAnalytics.reportFindDiscountErrorDisplayed(DISCOUNT_ERROT_TYPE_NOT_RETURNED)
                        }
                    }
                }
            } catch (e: Exception) {
                // Suspends until the connectivity flow gives a value. The message depends on
                // whether the device is online, but the analytics label is API in both cases.
                if (CommerceRepository.hasInternetConnectionFlow.first()) {
                    findSeasonPassFailureMutableLiveData.value = Event(
                        getApplication<Application>().getString(
                            R.string.food_and_bev_passes_general_errors
                        )
                    )
                } else {
                    findSeasonPassFailureMutableLiveData.value = Event(
                        getApplication<Application>().getString(
                            R.string.low_connectivity_error
                        )
                    )
                }
                CommerceAnalytics.reportFindDiscountErrorDisplayed(DISCOUNT_ERROT_TYPE_API)
            }
        }
    }

    /**
     * First wraps every real discount with an empty problem. Then, for each problem whose first
     * error is LOCKED, it adds a placeholder discount that carries only that error's displayName,
     * paired with the problem itself. Problems with other codes are dropped. For example, 2
     * discounts and 3 problems of which one is LOCKED give 3 wrappers, with the 2 discounts first.
     * Each wrapper gets a fresh random UUID, so entries stay distinct even when their content is
     * equal.
     */
    private fun mapDiscountsProblemWrapper(discounts : List<ApiOrderDiscount>, problems: List<ApiOrderDiscountProblem>?) : List<OrderDiscountWrapper> {
        val listDiscounts = mutableListOf<OrderDiscountWrapper>()

        listDiscounts.addAll(discounts.map { OrderDiscountWrapper(it, ApiOrderDiscountProblem(
            "", mutableListOf()), UUID.randomUUID().toString()) })

        problems?.forEach {
            if (!it.discountErrors.isNullOrEmpty()) {
                if (errorCodeEnum(it.discountErrors[0]) == DiscountErrorCode.LOCKED) {
                    listDiscounts.add(
                        OrderDiscountWrapper(
                            ApiOrderDiscount(
                                null,
                                null,
                                it.discountErrors[0].displayName,
                                null,
                                null,
                                mutableListOf()
                            ), it, UUID.randomUUID().toString()
                        )
                    )
                }
            }
        }
        return listDiscounts
    }

    /**
     * Rebuilds the order body from Cart for CommerceModule.venueId and sends it for the current
     * order id. With an empty or missing id, no request is made and a status with isSuccessful
     * false and all fields null is posted.
     */
    fun updateOrderWithDiscount() {
        launch {
            try {
                val body = Cart.createOrderData(null, CommerceModule.venueId)
                val orderId = (Cart.orderId ?: "")
                if (orderId.isNotEmpty()) {
                    // Starts out successful, and the steps below can only downgrade that.
                    val successStatus = OrderSuccessStatus(
                        true,
                        discountErrors = null,
                        discounts = null,
                        orderSubTotal = null,
                        displayOrderSubTotal = null,
                        orderTax = null,
                        displayOrderTax = null,
                        orderTotal = null,
                        displayOrderTotal = null
                    )

                    val response = CommerceRepository.updateOrder(body, orderId)
                    // Copies the totals and discount data into the status. An order that comes
                    // back with invalid-discount problems is still reported with its totals, but
                    // marked unsuccessful.
                    response?.run {
                        successStatus.discountErrors = this.orderProblems
                        successStatus.discounts = this.discounts

                        successStatus.orderSubTotal = this.orderSubtotal
                        successStatus.displayOrderSubTotal = this.displayOrderSubtotal

                        successStatus.orderTax = this.orderTax
                        successStatus.displayOrderTax = this.displayOrderTax

                        successStatus.orderTotal = this.orderTotal
                        successStatus.displayOrderTotal = this.displayOrderTotal

                        if (CommerceRepository.isInvalidDiscount(this.orderProblems)) {
                            successStatus.isSuccessful = false
                        }
                    }

                    if (response == null) {
                        successStatus.isSuccessful = false
                    }

                    // Cart.apiSum changes only when the response has a non-null orderTotal. A null
                    // response or null total leaves the previous sum in place.
                    response?.orderTotal?.let {
                        Cart.apiSum = it
                    }

                    updateOrderStatusLiveData.postValue(Event(successStatus))
                } else {
                    val successStatus = OrderSuccessStatus(
                        false,
                        discountErrors = null,
                        discounts = null,
                        orderSubTotal = null,
                        displayOrderSubTotal = null,
                        orderTax = null,
                        displayOrderTax = null,
                        orderTotal = null,
                        displayOrderTotal = null
                    )

                    updateOrderStatusLiveData.postValue(Event(successStatus))
                }
            } catch (e: Exception) {
                // When online, the failure goes to the separate apply-discount error stream. When
                // offline, it reuses the find-failure stream with the low connectivity text. No
                // analytics are reported on either path.
                if (CommerceRepository.hasInternetConnectionFlow.first()) {
                    applyDiscountApiErrorMutableLiveData.postValue(Event(Unit))
                } else {
                    findSeasonPassFailureMutableLiveData.value = Event(
                        getApplication<Application>().getString(
                            R.string.low_connectivity_error
                        )
                    )
                }
            }
        }
    }

    fun comebackFromDiscounts() {
        // Assigns value directly, so this must be called on the main thread.
        comeBackFromDiscountsMutableLiveData.value = Event(Unit)
    }

    fun seasonPassholderDiscountAppliedSelected() {
        CommerceAnalytics.reportSeasonPassholderDiscountAppliedSelected()
    }

    fun reportSeasonPassholderDiscountErrorMessages(errorMessage: String) {
        CommerceAnalytics.reportSeasonPassholderDiscountErrorMessages(errorMessage)
    }

    /**
     * Looks up the discount type by id in the repository's current cached list and does not load
     * anything itself. The answer is false when the list is not loaded, when no type matches (for
     * example type "x" absent from the list), or when the matching type's flag is null.
     */
    fun requiresLineItemSelection(type: String?) : Boolean {
        val apiDiscountTypeList = CommerceRepository.apiDiscountTypeListMutableLiveData.value
        apiDiscountTypeList?.run {
            val apiDiscount = this.firstOrNull { it.id == type }
            apiDiscount?.run {
                return this.requiresLineItemSelection ?: false
            }
        }
        return false
    }

    /**
     * These analytics methods only forward to CommerceAnalytics and have no effect on the view
     * model's state.
     */
    fun analyticsFindDiscountScreenShowed() {
        CommerceAnalytics.reportFindDiscountScreenDisplayed()
    }

    fun analyticsFindDiscountsButtonTapped() {
        CommerceAnalytics.reportFindDiscountsButtonTapped()
    }

    fun analyticsApplyDiscountScreenShowed() {
        CommerceAnalytics.reportApplyDiscountScreenDisplayed()
    }
}
