/*
 * Carries the order id to the order history detail screen in a navigation Bundle under the key
 * KEY_ORDER_ID, and reads it back from there.
 */
package te2.io.commerce.foodandbeverage.orderhistory

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

/**
 * Type-safe holder for the arguments passed to [OrderHistoryDetailFragment].
 */
data class OrderHistoryDetailFragmentArgs(
  val orderId: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("KEY_ORDER_ID", this.orderId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): OrderHistoryDetailFragmentArgs {
      bundle.classLoader = OrderHistoryDetailFragmentArgs::class.java.classLoader
      // If the id is missing or null, fromBundle throws IllegalArgumentException, so a bundle
      // without the id fails at once.
      val __orderId: String = bundle.getString("KEY_ORDER_ID")
        ?: throw IllegalArgumentException("Required argument \"KEY_ORDER_ID\" is missing or null")
      return OrderHistoryDetailFragmentArgs(__orderId)
    }
  }
}
