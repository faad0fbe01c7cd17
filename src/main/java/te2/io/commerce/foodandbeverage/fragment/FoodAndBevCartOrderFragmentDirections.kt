/*
 * Navigation actions out of the cart order screen. The billing info and discounts routes carry no
 * arguments. The customize item route carries a product id and a coming-from-cart flag.
 */
package te2.io.commerce.foodandbeverage.fragment

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import te2.io.commerce.R

class FoodAndBevCartOrderFragmentDirections private constructor() {
  private data class ActionFoodAndBevCartOrderFragmentToCustomizeItemFragment(
    val productId: String,
    val isComingFromCart: Boolean
  ) : NavDirections {
    override val actionId: Int = R.id.action_foodAndBevCartOrderFragment_to_customizeItemFragment

    /**
     * Keys match those CustomizeItemFragmentArgs.fromBundle requires, so both must be present.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("productId", this.productId)
        result.putBoolean("isComingFromCart", this.isComingFromCart)
        return result
      }
  }

  companion object {
    /**
     * ActionOnlyNavDirections carries just the action id, so the destination receives an empty
     * argument Bundle.
     */
    fun actionFoodAndBevCartOrderFragmentToFoodAndBevBillingInfoFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_foodAndBevCartOrderFragment_to_foodAndBevBillingInfoFragment)

    fun actionFoodAndBevCartOrderFragmentToFoodAndBevDiscountsFragment2(): NavDirections = ActionOnlyNavDirections(R.id.action_foodAndBevCartOrderFragment_to_foodAndBevDiscountsFragment2)

    /**
     * The isComingFromCart value is passed through unchanged to the customize screen's arguments.
     */
    fun actionFoodAndBevCartOrderFragmentToCustomizeItemFragment(productId: String, isComingFromCart: Boolean): NavDirections = ActionFoodAndBevCartOrderFragmentToCustomizeItemFragment(productId, isComingFromCart)
  }
}
