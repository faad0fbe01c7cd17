/*
 * Carries an order id to the order history screen in a navigation Bundle under the key orderId,
 * which differs from the detail screen's KEY_ORDER_ID, and reads it back.
 */
package te2.io.commerce.foodandbeverage.orderhistory

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

/**
 * Type-safe holder for the arguments passed to [OrderHistoryFragment].
 */
data class OrderHistoryFragmentArgs(
  val orderId: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("orderId", this.orderId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): OrderHistoryFragmentArgs {
      bundle.classLoader = OrderHistoryFragmentArgs::class.java.classLoader
      // If that key is absent or its value is null, fromBundle throws IllegalArgumentException.
      val __orderId: String = bundle.getString("orderId")
        ?: throw IllegalArgumentException("Required argument \"orderId\" is missing or null")
      return OrderHistoryFragmentArgs(__orderId)
    }
  }
}
