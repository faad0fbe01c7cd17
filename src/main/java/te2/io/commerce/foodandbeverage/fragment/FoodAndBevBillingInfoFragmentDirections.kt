/*
 * Navigation actions out of the billing info screen. There are two routes: to the check-in order
 * complete screen with four arguments, and to the order complete screen with only the order id.
 * Callers get NavDirections from the companion factories; the concrete types stay private.
 */
package te2.io.commerce.foodandbeverage.fragment

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import te2.io.commerce.R

/**
 * Private constructor: the class is only a namespace for the companion factories.
 */
class FoodAndBevBillingInfoFragmentDirections private constructor() {
  /**
   * Being a data class, two actions with the same four values are equal.
   */
  private data class ActionFoodAndBevBillingInfoFragmentToFoodAndBevCheckinOrderCompleteFragment(
    val orderId: String,
    val isOrderReadyForPickup: Boolean,
    val isFoodAndBevComingFromOrderHistory: Boolean,
    val hasPickupWindow: Boolean
  ) : NavDirections {
    override val actionId: Int = R.id.action_foodAndBevBillingInfoFragment_to_foodAndBevCheckinOrderCompleteFragment

    /**
     * Builds a fresh Bundle on each read. The keys match those
     * FoodAndBevCheckinOrderCompleteFragmentArgs.fromBundle requires, so all four must be written
     * for the destination to read its arguments.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("orderId", this.orderId)
        result.putBoolean("isOrderReadyForPickup", this.isOrderReadyForPickup)
        result.putBoolean("isFoodAndBevComingFromOrderHistory", this.isFoodAndBevComingFromOrderHistory)
        result.putBoolean("hasPickupWindow", this.hasPickupWindow)
        return result
      }
  }

  private data class ActionFoodAndBevBillingInfoFragmentToFoodAndBevOrderCompleteFragment(
    val orderId: String
  ) : NavDirections {
    /**
     * Its action id selects the route to the order complete screen, which reads orderId through
     * FoodAndBevOrderCompleteFragmentArgs.
     */
    override val actionId: Int = R.id.action_foodAndBevBillingInfoFragment_to_foodAndBevOrderCompleteFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("orderId", this.orderId)
        return result
      }
  }

  companion object {
    /**
     * Returns the private action behind the NavDirections interface, so callers only pass values
     * in argument order.
     */
    fun actionFoodAndBevBillingInfoFragmentToFoodAndBevCheckinOrderCompleteFragment(orderId: String, isOrderReadyForPickup: Boolean, isFoodAndBevComingFromOrderHistory: Boolean, hasPickupWindow: Boolean): NavDirections = ActionFoodAndBevBillingInfoFragmentToFoodAndBevCheckinOrderCompleteFragment(orderId, isOrderReadyForPickup, isFoodAndBevComingFromOrderHistory, hasPickupWindow)

    fun actionFoodAndBevBillingInfoFragmentToFoodAndBevOrderCompleteFragment(orderId: String): NavDirections = ActionFoodAndBevBillingInfoFragmentToFoodAndBevOrderCompleteFragment(orderId)
  }
}
