/*
 * A single navigation action leads from the check-in order complete screen back to itself, with
 * the same four arguments as its own Args class. The destination can be reopened with new values,
 * such as a changed ready-for-pickup flag.
 */
package te2.io.commerce.foodandbeverage.fragment

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import te2.io.commerce.R

class FoodAndBevCheckinOrderCompleteFragmentDirections private constructor() {
  /**
   * The action targets its own screen, so the destination reads these values through
   * FoodAndBevCheckinOrderCompleteFragmentArgs.
   */
  private data class ActionFoodAndBevCheckinOrderCompleteFragmentSelf2(
    val orderId: String,
    val isOrderReadyForPickup: Boolean,
    val isFoodAndBevComingFromOrderHistory: Boolean,
    val hasPickupWindow: Boolean
  ) : NavDirections {
    override val actionId: Int = R.id.action_foodAndBevCheckinOrderCompleteFragment_self2

    /**
     * A fresh Bundle is built on each read, with keys matching those the Args class requires.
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

  companion object {
    /**
     * Returns the private action type behind NavDirections, so callers only supply the four
     * values.
     */
    fun actionFoodAndBevCheckinOrderCompleteFragmentSelf2(orderId: String, isOrderReadyForPickup: Boolean, isFoodAndBevComingFromOrderHistory: Boolean, hasPickupWindow: Boolean): NavDirections = ActionFoodAndBevCheckinOrderCompleteFragmentSelf2(orderId, isOrderReadyForPickup, isFoodAndBevComingFromOrderHistory, hasPickupWindow)
  }
}
