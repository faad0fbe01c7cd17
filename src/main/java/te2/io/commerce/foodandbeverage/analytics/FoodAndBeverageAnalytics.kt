/*
 * Reports food-and-beverage screen views through DefaultFirebaseAnalytics. Each screen is a
 * sealed-class object holding the name string that gets sent. On every call, the send function
 * adds whether the user is in the venue and the venue id, both read from CommerceModule, along
 * with an optional item id.
 */
package te2.io.commerce.foodandbeverage.analytics

import android.app.Activity

import com.renvodex.te2.core.analytics.DefaultFirebaseAnalytics

import te2.io.commerce.CommerceModule

object FoodAndBeverageAnalytics {

    /**
     * The name is the reported screen name and can differ from the object name; for example,
     * FBWebView sends "Webview" and PoiMenu sends "POIMenu".
     */
    sealed class FoodAndBeverageAnalyticsItem(val name: String) {
        object FBOrderComplete: FoodAndBeverageAnalyticsItem("FBOrderComplete")
        object FBWebView: FoodAndBeverageAnalyticsItem("Webview")
        object FBBillingInfo: FoodAndBeverageAnalyticsItem("FBBillingInfo")
        object FBCart: FoodAndBeverageAnalyticsItem("FBCart")
        object FBFindDiscount: FoodAndBeverageAnalyticsItem("FBFindDiscount")
        object FBFindDiscountList: FoodAndBeverageAnalyticsItem("FBFindDiscountList")
        object FBSelectDiscount: FoodAndBeverageAnalyticsItem("FBSelectDiscount")
        object FBOrderPending: FoodAndBeverageAnalyticsItem("FBOrderPending")
        object FBCustomizeItem: FoodAndBeverageAnalyticsItem("FBCustomizeItem")
        object FBOrderHistoryDetails: FoodAndBeverageAnalyticsItem("FBOrderHistoryDetails")
        object FBOrderHistory: FoodAndBeverageAnalyticsItem("FBOrderHistory")
        object PoiMenu: FoodAndBeverageAnalyticsItem("POIMenu")
        object PoiMenuList: FoodAndBeverageAnalyticsItem("POIMenuList")
    }

    /**
     * itemId defaults to an empty string for screens not tied to one item. Venue state is read at
     * call time, so it reflects CommerceModule's current values.
     */
    fun sendFoodAndBeverageAnalyticsItem(activity: Activity,item: FoodAndBeverageAnalyticsItem, itemId: String = "")
    {
        DefaultFirebaseAnalytics.screenDisplayed(
            activity,
            item.name,
            CommerceModule.isUserInVenue(),
            CommerceModule.venueId,
            itemId)
    }
}
