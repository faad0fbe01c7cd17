/*
 * Carries the product id and the coming-from-cart flag to the item customize screen. It writes
 * them into a Bundle under fixed keys, and reads them back, rejecting a bundle that lacks either
 * one.
 */
package te2.io.commerce.foodandbeverage.fragment

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

/**
 * Type-safe holder for the arguments passed to [CustomizeItemFragment].
 */
data class CustomizeItemFragmentArgs(
  val productId: String,
  val isComingFromCart: Boolean
) : NavArgs {
  /**
   * The keys written here must match those fromBundle reads, and those used by the cart screen's
   * navigation action.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("productId", this.productId)
    result.putBoolean("isComingFromCart", this.isComingFromCart)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CustomizeItemFragmentArgs {
      // Sets the class loader before reading so values are unparcelled with this app's classes.
      bundle.classLoader = CustomizeItemFragmentArgs::class.java.classLoader
      // A key that is absent or holds null both end here in IllegalArgumentException.
      val __productId: String = bundle.getString("productId")
        ?: throw IllegalArgumentException("Required argument \"productId\" is missing or null")
      // getBoolean returns false for an absent key, so presence is checked first. Otherwise a
      // missing flag would read as false.
      if (!bundle.containsKey("isComingFromCart")) {
        throw IllegalArgumentException("Required argument \"isComingFromCart\" is missing and does not have an android:defaultValue")
      }
      val __isComingFromCart: Boolean = bundle.getBoolean("isComingFromCart")
      return CustomizeItemFragmentArgs(__productId, __isComingFromCart)
    }
  }
}
