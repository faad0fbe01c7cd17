/*
 * Builds NavDirections for the three navigation actions that lead out of the create-order screen.
 * Each private data class pairs a fixed action id with a Bundle of its arguments. The outer
 * constructor and the data classes are private, so the companion factories are the only way to
 * obtain these objects.
 */
package te2.io.commerce.foodandbeverage.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import te2.io.commerce.R

class CreateOrderFragmentDirections private constructor() {
  /**
   * As a data class, two directions with the same productId and flag compare equal.
   */
  private data class ActionCreateOrderFragmentToCustomizeItemFragment(
    val productId: String,
    val isComingFromCart: Boolean
  ) : NavDirections {
    override val actionId: Int = R.id.action_createOrderFragment_to_CustomizeItemFragment

    /**
     * A new Bundle is built on every read. Its keys must match the argument names the destination
     * reads.
     */
    override val arguments: Bundle
    get() {
      val result = Bundle()
      result.putString("productId", this.productId)
      result.putBoolean("isComingFromCart", this.isComingFromCart)
      return result
    }
  }

  private data class ActionCreateOrderFragmentToFoodAndBevCartOrderFragment(
    val orderId: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_createOrderFragment_to_foodAndBevCartOrderFragment

    override val arguments: Bundle
    get() {
      val result = Bundle()
      result.putString("orderId", this.orderId)
      return result
    }
  }

  /**
   * All four values go into the Bundle: the order id and the three boolean flags describing pickup
   * state and origin.
   */
  private data class ActionCreateOrderFragmentToFoodAndBevCheckinOrderCompleteFragment(
    val orderId: String,
    val isOrderReadyForPickup: Boolean,
    val isFoodAndBevComingFromOrderHistory: Boolean,
    val hasPickupWindow: Boolean
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_createOrderFragment_to_foodAndBevCheckinOrderCompleteFragment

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

  /**
   * Each factory returns the NavDirections interface, so callers never see the private concrete
   * types.
   */
  companion object {
    fun actionCreateOrderFragmentToCustomizeItemFragment(productId: String,
        isComingFromCart: Boolean): NavDirections =
        ActionCreateOrderFragmentToCustomizeItemFragment(productId, isComingFromCart)

    fun actionCreateOrderFragmentToFoodAndBevCartOrderFragment(orderId: String): NavDirections =
        ActionCreateOrderFragmentToFoodAndBevCartOrderFragment(orderId)

    fun actionCreateOrderFragmentToFoodAndBevCheckinOrderCompleteFragment(orderId: String,
        isOrderReadyForPickup: Boolean, isFoodAndBevComingFromOrderHistory: Boolean,
        hasPickupWindow: Boolean): NavDirections =
        ActionCreateOrderFragmentToFoodAndBevCheckinOrderCompleteFragment(orderId,
        isOrderReadyForPickup, isFoodAndBevComingFromOrderHistory, hasPickupWindow)
  }
}
