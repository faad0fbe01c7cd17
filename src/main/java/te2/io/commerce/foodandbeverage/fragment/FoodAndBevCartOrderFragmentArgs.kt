/*
 * Carries the order id to the cart order screen through a Bundle, under the orderId key, in both
 * directions.
 */
package te2.io.commerce.foodandbeverage.fragment

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

/**
 * Type-safe holder for the arguments passed to [FoodAndBevCartOrderFragment].
 */
data class FoodAndBevCartOrderFragmentArgs(
  val orderId: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // The key must match the one fromBundle reads below.
    result.putString("orderId", this.orderId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): FoodAndBevCartOrderFragmentArgs {
      bundle.classLoader = FoodAndBevCartOrderFragmentArgs::class.java.classLoader
      // A missing orderId key, or one holding null, throws IllegalArgumentException rather than
      // yielding a null id.
      val __orderId: String = bundle.getString("orderId")
        ?: throw IllegalArgumentException("Required argument \"orderId\" is missing or null")
      return FoodAndBevCartOrderFragmentArgs(__orderId)
    }
  }
}
