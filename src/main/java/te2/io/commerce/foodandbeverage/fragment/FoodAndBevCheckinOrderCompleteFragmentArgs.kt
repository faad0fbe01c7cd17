/*
 * Carries four values to the check-in order complete screen: the order id, a ready-for-pickup
 * flag, a from-order-history flag and a has-pickup-window flag. toBundle writes them under fixed
 * keys. fromBundle reads them back and throws IllegalArgumentException as soon as any one is
 * missing.
 */
package te2.io.commerce.foodandbeverage.fragment

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

/**
 * Type-safe holder for the arguments passed to [FoodAndBevCheckinOrderCompleteFragment].
 */
data class FoodAndBevCheckinOrderCompleteFragmentArgs(
  val orderId: String,
  val isOrderReadyForPickup: Boolean,
  val isFoodAndBevComingFromOrderHistory: Boolean,
  val hasPickupWindow: Boolean
) : NavArgs {
  /**
   * These keys must match the ones written by the billing info and self navigation actions.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("orderId", this.orderId)
    result.putBoolean("isOrderReadyForPickup", this.isOrderReadyForPickup)
    result.putBoolean("isFoodAndBevComingFromOrderHistory", this.isFoodAndBevComingFromOrderHistory)
    result.putBoolean("hasPickupWindow", this.hasPickupWindow)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): FoodAndBevCheckinOrderCompleteFragmentArgs {
      // Sets the class loader before any read so unparcelling uses this app's classes.
      bundle.classLoader = FoodAndBevCheckinOrderCompleteFragmentArgs::class.java.classLoader
      // A missing or null orderId is rejected at once, before the flags are checked.
      val __orderId: String = bundle.getString("orderId")
        ?: throw IllegalArgumentException("Required argument \"orderId\" is missing or null")
      // getBoolean yields false for an absent key, so each flag's presence is checked before
      // reading it. This keeps a missing flag from passing as false.
      if (!bundle.containsKey("isOrderReadyForPickup")) {
        throw IllegalArgumentException("Required argument \"isOrderReadyForPickup\" is missing and does not have an android:defaultValue")
      }
      val __isOrderReadyForPickup: Boolean = bundle.getBoolean("isOrderReadyForPickup")
      if (!bundle.containsKey("isFoodAndBevComingFromOrderHistory")) {
        throw IllegalArgumentException("Required argument \"isFoodAndBevComingFromOrderHistory\" is missing and does not have an android:defaultValue")
      }
      val __isFoodAndBevComingFromOrderHistory: Boolean = bundle.getBoolean("isFoodAndBevComingFromOrderHistory")
      if (!bundle.containsKey("hasPickupWindow")) {
        throw IllegalArgumentException("Required argument \"hasPickupWindow\" is missing and does not have an android:defaultValue")
      }
      val __hasPickupWindow: Boolean = bundle.getBoolean("hasPickupWindow")
      // Reached only when the order id and all three flags were present.
      return FoodAndBevCheckinOrderCompleteFragmentArgs(__orderId, __isOrderReadyForPickup, __isFoodAndBevComingFromOrderHistory, __hasPickupWindow)
    }
  }
}
