/*
 * Pairs a private MutableLiveData with a public read-only LiveData for each analytics event, and
 * gives each pair one method that posts a new Event to the private side. Every method uses
 * postValue, so it may be called from any thread. Delivery happens later on the main thread, and
 * several posts to one stream before then deliver only the last. Most streams carry Event<Unit>,
 * while the four discount-related ones carry Event<String> with the caller's text. Because this is
 * an object, the streams live as long as the process and keep their latest value for observers
 * that subscribe afterwards.
 */
package te2.io.commerce

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renvodex.te2.core.livedata.Event

/**
 * The food and beverage analytics events. Each report posts an event that the app's analytics
 * providers observe (DefaultGoogleAnalytics); the commerce module itself sends nothing.
 */
object CommerceAnalytics {

    /**
     * Written only by reportAddCardSuccess. The public view below has no setters, so outside code
     * can observe but never post.
     */
    private val reportAddCardSuccessLiveDataMutable = MutableLiveData<Event<Unit>>()
    val reportAddCardSuccessLiveData: LiveData<Event<Unit>> = reportAddCardSuccessLiveDataMutable

    /**
     * Posted by reportApplyDiscountScreenDisplayed; it holds no value until that first call, so an
     * observer attached earlier receives nothing until then.
     */
    private val reportApplyDiscountScreenDisplayedLiveDataMutable = MutableLiveData<Event<Unit>>()
    val reportApplyDiscountScreenDisplayedLiveData: LiveData<Event<Unit>> = reportApplyDiscountScreenDisplayedLiveDataMutable

    /**
     * Written by analyticsApplyAPassDiscountsTapped, whose name differs from this stream's, so
     * search by the mutable field to find the poster.
     */
    private val reportApplyPassDiscountTappedLiveDataMutable = MutableLiveData<Event<Unit>>()
    val reportApplyPassDiscountTappedLiveData: LiveData<Event<Unit>> = reportApplyPassDiscountTappedLiveDataMutable

    /**
     * Posted by reportBillingInfoRoomNumberHelpTapped. This pair and the billing pairs that follow
     * drop the LiveData suffix from their names.
     */
    private val reportBillingInfoRoomNumberHelpTappedMutable = MutableLiveData<Event<Unit>>()
    val reportBillingInfoRoomNumberHelpTapped: LiveData<Event<Unit>> = reportBillingInfoRoomNumberHelpTappedMutable

    private val reportBillingInfoScreenDisplayedMutable = MutableLiveData<Event<Unit>>()
    val reportBillingInfoScreenDisplayed: LiveData<Event<Unit>> = reportBillingInfoScreenDisplayedMutable

    private val reportBillingSubmitOrderTappedMutable = MutableLiveData<Event<Unit>>()
    val reportBillingSubmitOrderTapped: LiveData<Event<Unit>> = reportBillingSubmitOrderTappedMutable

    /**
     * Each report method builds a new Event instance, so two reports of the cart screen are
     * separate objects even though both wrap Unit.
     */
    private val reportCartScreenDisplayedLiveDataMutable = MutableLiveData<Event<Unit>>()
    val reportCartScreenDisplayedLiveData: LiveData<Event<Unit>> = reportCartScreenDisplayedLiveDataMutable

    /**
     * Banner display and banner tap are separate streams, so an observer of one never receives the
     * other.
     */
    private val reportCheckinBannerDisplayedLiveDataMutable = MutableLiveData<Event<Unit>>()
    val reportCheckinBannerDisplayedLiveData: LiveData<Event<Unit>> = reportCheckinBannerDisplayedLiveDataMutable

    private val reportCheckinBannerTappedLiveDataMutable = MutableLiveData<Event<Unit>>()
    val reportCheckinBannerTappedLiveData: LiveData<Event<Unit>> = reportCheckinBannerTappedLiveDataMutable

    /**
     * Posted by reportCheckinOrderSuccess with a Unit payload, so observers learn only that the
     * event happened.
     */
    private val reportCheckinOrderSuccessLiveDataMutable = MutableLiveData<Event<Unit>>()
    val reportCheckinOrderSuccessLiveData: LiveData<Event<Unit>> = reportCheckinOrderSuccessLiveDataMutable

    private val reportCheckoutScreenDisplayedLiveDataMutable = MutableLiveData<Event<Unit>>()
    val reportCheckoutScreenDisplayedLiveData: LiveData<Event<Unit>> = reportCheckoutScreenDisplayedLiveDataMutable

    private val reportContinueToBillingTappedMutable = MutableLiveData<Event<Unit>>()
    val reportContinueToBillingTapped: LiveData<Event<Unit>> = reportContinueToBillingTappedMutable

    /**
     * Like the billing pairs, this create-order pair has no LiveData suffix;
     * reportCreateOrderScreenDisplayed posts to it.
     */
    private val reportCreateOrderScreenDisplayedMutable = MutableLiveData<Event<Unit>>()
    val reportCreateOrderScreenDisplayed: LiveData<Event<Unit>> = reportCreateOrderScreenDisplayedMutable

    /**
     * The customize pairs are split between applying to the order and tapping an item, each with
     * its own report method.
     */
    private val reportCustomizeApplyToOrderTappedMutable = MutableLiveData<Event<Unit>>()
    val reportCustomizeApplyToOrderTapped: LiveData<Event<Unit>> = reportCustomizeApplyToOrderTappedMutable

    private val reportCustomizeItemTappedMutable = MutableLiveData<Event<Unit>>()
    val reportCustomizeItemTapped: LiveData<Event<Unit>> = reportCustomizeItemTappedMutable

    /**
     * Carries the String given to analyticsDiscountAppliedSuccessfully, unchanged inside the
     * Event.
     */
    private val reportDiscountAppliedSuccessfullyLiveDataMutable = MutableLiveData<Event<String>>()
    val reportDiscountAppliedSuccessfullyLiveData: LiveData<Event<String>> = reportDiscountAppliedSuccessfullyLiveDataMutable

    /**
     * Written by reportFindDiscountsButtonTapped, where the method says Discounts and the stream
     * says Discount.
     */
    private val reportFindDiscountButtonTappedLiveDataMutable = MutableLiveData<Event<Unit>>()
    val reportFindDiscountButtonTappedLiveData: LiveData<Event<Unit>> = reportFindDiscountButtonTappedLiveDataMutable

    /**
     * Written by reportFindDiscountErrorDisplayed even though this stream is named ErrorShown; its
     * String is the caller's error text.
     */
    private val reportFindDiscountErrorShownLiveDataMutable = MutableLiveData<Event<String>>()
    val reportFindDiscountErrorShownLiveData: LiveData<Event<String>> = reportFindDiscountErrorShownLiveDataMutable

    private val reportFindDiscountScreenDisplayedLiveDataMutable = MutableLiveData<Event<Unit>>()
    val reportFindDiscountScreenDisplayedLiveData: LiveData<Event<Unit>> = reportFindDiscountScreenDisplayedLiveDataMutable

    /**
     * Adding from the detail screen and adding from the menu go to different streams, so an
     * observer that needs both must subscribe to each.
     */
    private val reportFoodAndBevAddToOrderFromDetailLiveDataMutable = MutableLiveData<Event<Unit>>()
    val reportFoodAndBevAddToOrderFromDetailLiveData: LiveData<Event<Unit>> = reportFoodAndBevAddToOrderFromDetailLiveDataMutable

    private val reportFoodAndBevAddToOrderFromMenuLiveDataMutable = MutableLiveData<Event<Unit>>()
    val reportFoodAndBevAddToOrderFromMenuLiveData: LiveData<Event<Unit>> = reportFoodAndBevAddToOrderFromMenuLiveDataMutable

    /**
     * Editing and removing a cart entry are reported on two separate streams.
     */
    private val reportFoodAndBevEditOrderFromCartLiveDataMutable = MutableLiveData<Event<Unit>>()
    val reportFoodAndBevEditOrderFromCartLiveData: LiveData<Event<Unit>> = reportFoodAndBevEditOrderFromCartLiveDataMutable

    private val reportFoodAndBevRemoveOrderFromCartLiveDataMutable = MutableLiveData<Event<Unit>>()
    val reportFoodAndBevRemoveOrderFromCartLiveData: LiveData<Event<Unit>> = reportFoodAndBevRemoveOrderFromCartLiveDataMutable

    private val reportFoodAndBevTappedCheckoutLiveDataMutable = MutableLiveData<Event<Unit>>()
    val reportFoodAndBevTappedCheckoutLiveData: LiveData<Event<Unit>> = reportFoodAndBevTappedCheckoutLiveDataMutable

    private val reportFoodAndBevTappedViewOrderLiveDataMutable = MutableLiveData<Event<Unit>>()
    val reportFoodAndBevTappedViewOrderLiveData: LiveData<Event<Unit>> = reportFoodAndBevTappedViewOrderLiveDataMutable

    private val reportItemSelectionScreenDisplayedLiveDataMutable = MutableLiveData<Event<Unit>>()
    val reportItemSelectionScreenDisplayedLiveData: LiveData<Event<Unit>> = reportItemSelectionScreenDisplayedLiveDataMutable

    /**
     * The three location-services tap streams keep the Displaye spelling in their fields, while
     * the methods that post to them drop it: reportLocationServicesNotificationCancelTapped,
     * SettingsTapped and Tapped.
     */
    private val reportLocationServicesNotificationDisplayeCancelTappedMutable = MutableLiveData<Event<Unit>>()
    val reportLocationServicesNotificationDisplayeCancelTapped: LiveData<Event<Unit>> = reportLocationServicesNotificationDisplayeCancelTappedMutable

    private val reportLocationServicesNotificationDisplayeSettingsTappedMutable = MutableLiveData<Event<Unit>>()
    val reportLocationServicesNotificationDisplayeSettingsTapped: LiveData<Event<Unit>> = reportLocationServicesNotificationDisplayeSettingsTappedMutable

    private val reportLocationServicesNotificationDisplayeTappedMutable = MutableLiveData<Event<Unit>>()
    val reportLocationServicesNotificationDisplayeTapped: LiveData<Event<Unit>> = reportLocationServicesNotificationDisplayeTappedMutable

    /**
     * Unlike the three pairs above, this one keeps the LiveData suffix;
     * reportLocationServicesNotificationDisplayed posts to it.
     */
    private val reportLocationServicesNotificationDisplayedLiveDataMutable = MutableLiveData<Event<Unit>>()
    val reportLocationServicesNotificationDisplayedLiveData: LiveData<Event<Unit>> = reportLocationServicesNotificationDisplayedLiveDataMutable

    private val reportMenuSelectionScreenDisplayedLiveDataMutable = MutableLiveData<Event<Unit>>()
    val reportMenuSelectionScreenDisplayedLiveData: LiveData<Event<Unit>> = reportMenuSelectionScreenDisplayedLiveDataMutable

    private val reportOrderCheckInScreenDisplayedLiveDataMutable = MutableLiveData<Event<Unit>>()
    val reportOrderCheckInScreenDisplayedLiveData: LiveData<Event<Unit>> = reportOrderCheckInScreenDisplayedLiveDataMutable

    private val reportOrderCompletePhoneContactTappedMutable = MutableLiveData<Event<Unit>>()
    val reportOrderCompletePhoneContactTapped: LiveData<Event<Unit>> = reportOrderCompletePhoneContactTappedMutable

    private val reportOrderCompleteScreenDisplayedMutable = MutableLiveData<Event<Unit>>()
    val reportOrderCompleteScreenDisplayed: LiveData<Event<Unit>> = reportOrderCompleteScreenDisplayedMutable

    /**
     * The order-history streams are split by the order's state (completed, checked in, pending)
     * plus one for seeing all orders.
     */
    private val reportOrderHistoryCompletedOrderViewedLiveDataMutable = MutableLiveData<Event<Unit>>()
    val reportOrderHistoryCompletedOrderViewedLiveData: LiveData<Event<Unit>> = reportOrderHistoryCompletedOrderViewedLiveDataMutable

    private val reportOrderHistoryOrderCheckedinViewedLiveDataMutable = MutableLiveData<Event<Unit>>()
    val reportOrderHistoryOrderCheckedinViewedLiveData: LiveData<Event<Unit>> = reportOrderHistoryOrderCheckedinViewedLiveDataMutable

    private val reportOrderHistoryPendingOrderViewedLiveDataMutable = MutableLiveData<Event<Unit>>()
    val reportOrderHistoryPendingOrderViewedLiveData: LiveData<Event<Unit>> = reportOrderHistoryPendingOrderViewedLiveDataMutable

    private val reportOrderHistorySeeAllOrdersLiveDataMutable = MutableLiveData<Event<Unit>>()
    val reportOrderHistorySeeAllOrdersLiveData: LiveData<Event<Unit>> = reportOrderHistorySeeAllOrdersLiveDataMutable

    /**
     * Listed here among the order-now pairs but posted by reportOrderNowCardIsDisplayed, the last
     * method in the object.
     */
    private val reportOrderNowCardIsDisplayedMutable = MutableLiveData<Event<Unit>>()
    val reportOrderNowCardIsDisplayed: LiveData<Event<Unit>> = reportOrderNowCardIsDisplayedMutable

    private val reportOrderNowScreenDisplayedLiveDataMutable = MutableLiveData<Event<Unit>>()
    val reportOrderNowScreenDisplayedLiveData: LiveData<Event<Unit>> = reportOrderNowScreenDisplayedLiveDataMutable

    private val reportOrderPendingScreenDisplayedLiveDataMutable = MutableLiveData<Event<Unit>>()
    val reportOrderPendingScreenDisplayedLiveData: LiveData<Event<Unit>> = reportOrderPendingScreenDisplayedLiveDataMutable

    private val reportPaymentMethodScreenDisplayedLiveDataMutable = MutableLiveData<Event<Unit>>()
    val reportPaymentMethodScreenDisplayedLiveData: LiveData<Event<Unit>> = reportPaymentMethodScreenDisplayedLiveDataMutable

    /**
     * String stream written by analyticsRemoveDiscountTapped with the value the caller passes.
     */
    private val reportRemoveDiscountButtonTappedLiveDataMutable = MutableLiveData<Event<String>>()
    val reportRemoveDiscountButtonTappedLiveData: LiveData<Event<String>> = reportRemoveDiscountButtonTappedLiveDataMutable

    private val reportSeasonPassholderDiscountAppliedAddedLiveDataMutable = MutableLiveData<Event<Unit>>()
    val reportSeasonPassholderDiscountAppliedAddedLiveData: LiveData<Event<Unit>> = reportSeasonPassholderDiscountAppliedAddedLiveDataMutable

    private val reportSeasonPassholderDiscountAppliedSelectedLiveDataMutable = MutableLiveData<Event<Unit>>()
    val reportSeasonPassholderDiscountAppliedSelectedLiveData: LiveData<Event<Unit>> = reportSeasonPassholderDiscountAppliedSelectedLiveDataMutable

    /**
     * String stream for the season-pass discount error text, written by
     * reportSeasonPassholderDiscountErrorMessages.
     */
    private val reportSeasonPassholderDiscountErrorMessagesLiveDataMutable = MutableLiveData<Event<String>>()
    val reportSeasonPassholderDiscountErrorMessagesLiveData: LiveData<Event<String>> = reportSeasonPassholderDiscountErrorMessagesLiveDataMutable

    private val reportSeasonPassholderDiscountTappedLiveDataMutable = MutableLiveData<Event<Unit>>()
    val reportSeasonPassholderDiscountTappedLiveData: LiveData<Event<Unit>> = reportSeasonPassholderDiscountTappedLiveDataMutable

    /**
     * Posts to reportApplyPassDiscountTapped. postValue queues the Event for the main thread
     * instead of setting it now, so no observer runs inside this call.
     */
    fun analyticsApplyAPassDiscountsTapped() {
        reportApplyPassDiscountTappedLiveDataMutable.postValue(Event(Unit))
    }

    /**
     * The value goes into the Event as is; an empty string is posted like any other value.
     */
    fun analyticsDiscountAppliedSuccessfully(value: String) {
        reportDiscountAppliedSuccessfullyLiveDataMutable.postValue(Event(value))
    }

    /**
     * Feeds reportRemoveDiscountButtonTappedLiveData, whose name adds Button to this method's
     * name.
     */
    fun analyticsRemoveDiscountTapped(value: String) {
        reportRemoveDiscountButtonTappedLiveDataMutable.postValue(Event(value))
    }

    /**
     * Because postValue is used, a background thread can report a saved card directly.
     */
    fun reportAddCardSuccess() {
        reportAddCardSuccessLiveDataMutable.postValue(Event(Unit))
    }

    fun reportApplyDiscountScreenDisplayed() {
        reportApplyDiscountScreenDisplayedLiveDataMutable.postValue(Event(Unit))
    }

    fun reportBillingInfoRoomNumberHelpTapped() {
        reportBillingInfoRoomNumberHelpTappedMutable.postValue(Event(Unit))
    }

    /**
     * This and the other billing reports post to the unsuffixed billing pairs.
     */
    fun reportBillingInfoScreenDisplayed() {
        reportBillingInfoScreenDisplayedMutable.postValue(Event(Unit))
    }

    fun reportBillingSubmitOrderTapped() {
        reportBillingSubmitOrderTappedMutable.postValue(Event(Unit))
    }

    /**
     * Two calls made before the main thread runs post two Events, but observers receive only the
     * second.
     */
    fun reportCartScreenDisplayed() {
        reportCartScreenDisplayedLiveDataMutable.postValue(Event(Unit))
    }

    fun reportCheckinBannerDisplayed() {
        reportCheckinBannerDisplayedLiveDataMutable.postValue(Event(Unit))
    }

    fun reportCheckinBannerTapped() {
        reportCheckinBannerTappedLiveDataMutable.postValue(Event(Unit))
    }

    fun reportCheckinOrderSuccess() {
        reportCheckinOrderSuccessLiveDataMutable.postValue(Event(Unit))
    }

    fun reportCheckoutScreenDisplayed() {
        reportCheckoutScreenDisplayedLiveDataMutable.postValue(Event(Unit))
    }

    fun reportContinueToBillingTapped() {
        reportContinueToBillingTappedMutable.postValue(Event(Unit))
    }

    fun reportCreateOrderScreenDisplayed() {
        reportCreateOrderScreenDisplayedMutable.postValue(Event(Unit))
    }

    fun reportCustomizeApplyToOrderTapped() {
        reportCustomizeApplyToOrderTappedMutable.postValue(Event(Unit))
    }

    fun reportCustomizeItemTapped() {
        reportCustomizeItemTappedMutable.postValue(Event(Unit))
    }

    /**
     * The method says Displayed and the stream says Shown; both refer to the same pair.
     */
    fun reportFindDiscountErrorDisplayed(value: String) {
        reportFindDiscountErrorShownLiveDataMutable.postValue(Event(value))
    }

    fun reportFindDiscountScreenDisplayed() {
        reportFindDiscountScreenDisplayedLiveDataMutable.postValue(Event(Unit))
    }

    /**
     * Posts to reportFindDiscountButtonTappedLiveData.
     */
    fun reportFindDiscountsButtonTapped() {
        reportFindDiscountButtonTappedLiveDataMutable.postValue(Event(Unit))
    }

    fun reportFoodAndBevAddToOrderFromDetail() {
        reportFoodAndBevAddToOrderFromDetailLiveDataMutable.postValue(Event(Unit))
    }

    fun reportFoodAndBevAddToOrderFromMenu() {
        reportFoodAndBevAddToOrderFromMenuLiveDataMutable.postValue(Event(Unit))
    }

    /**
     * Pairs with the remove report below; both refer to entries already in the cart.
     */
    fun reportFoodAndBevEditOrderFromCart() {
        reportFoodAndBevEditOrderFromCartLiveDataMutable.postValue(Event(Unit))
    }

    fun reportFoodAndBevRemoveOrderFromCart() {
        reportFoodAndBevRemoveOrderFromCartLiveDataMutable.postValue(Event(Unit))
    }

    fun reportFoodAndBevTappedCheckout() {
        reportFoodAndBevTappedCheckoutLiveDataMutable.postValue(Event(Unit))
    }

    fun reportFoodAndBevTappedViewOrder() {
        reportFoodAndBevTappedViewOrderLiveDataMutable.postValue(Event(Unit))
    }

    fun reportItemSelectionScreenDisplayed() {
        reportItemSelectionScreenDisplayedLiveDataMutable.postValue(Event(Unit))
    }

    /**
     * Posts to the Displaye...CancelTapped stream.
     */
    fun reportLocationServicesNotificationCancelTapped() {
        reportLocationServicesNotificationDisplayeCancelTappedMutable.postValue(Event(Unit))
    }

    fun reportLocationServicesNotificationDisplayed() {
        reportLocationServicesNotificationDisplayedLiveDataMutable.postValue(Event(Unit))
    }

    /**
     * Posts to the Displaye...SettingsTapped stream.
     */
    fun reportLocationServicesNotificationSettingsTapped() {
        reportLocationServicesNotificationDisplayeSettingsTappedMutable.postValue(Event(Unit))
    }

    /**
     * Posts to the Displaye...Tapped stream; the cancel and settings taps have their own streams.
     */
    fun reportLocationServicesNotificationTapped() {
        reportLocationServicesNotificationDisplayeTappedMutable.postValue(Event(Unit))
    }

    fun reportMenuSelectionScreenDisplayed() {
        reportMenuSelectionScreenDisplayedLiveDataMutable.postValue(Event(Unit))
    }

    fun reportOrderCheckInScreenDisplayed() {
        reportOrderCheckInScreenDisplayedLiveDataMutable.postValue(Event(Unit))
    }

    fun reportOrderCompletePhoneContactTapped() {
        reportOrderCompletePhoneContactTappedMutable.postValue(Event(Unit))
    }

    fun reportOrderCompleteScreenDisplayed() {
        reportOrderCompleteScreenDisplayedMutable.postValue(Event(Unit))
    }

    /**
     * Each order-history report reaches only its own stream, so observers can tell the order
     * states apart.
     */
    fun reportOrderHistoryCompletedOrderViewed() {
        reportOrderHistoryCompletedOrderViewedLiveDataMutable.postValue(Event(Unit))
    }

    fun reportOrderHistoryOrderCheckedinViewed() {
        reportOrderHistoryOrderCheckedinViewedLiveDataMutable.postValue(Event(Unit))
    }

    fun reportOrderHistoryPendingOrderViewed() {
        reportOrderHistoryPendingOrderViewedLiveDataMutable.postValue(Event(Unit))
    }

    fun reportOrderHistorySeeAllOrders() {
        reportOrderHistorySeeAllOrdersLiveDataMutable.postValue(Event(Unit))
    }

    /**
     * Separate from reportOrderNowCardIsDisplayed, which posts to the card pair instead of the
     * screen pair.
     */
    fun reportOrderNowScreenDisplayed() {
        reportOrderNowScreenDisplayedLiveDataMutable.postValue(Event(Unit))
    }

    fun reportOrderPendingScreenDisplayed() {
        reportOrderPendingScreenDisplayedLiveDataMutable.postValue(Event(Unit))
    }

    fun reportPaymentMethodScreenDisplayed() {
        reportPaymentMethodScreenDisplayedLiveDataMutable.postValue(Event(Unit))
    }

    fun reportSeasonPassholderDiscountAppliedAdded() {
        reportSeasonPassholderDiscountAppliedAddedLiveDataMutable.postValue(Event(Unit))
    }

    fun reportSeasonPassholderDiscountAppliedSelected() {
        reportSeasonPassholderDiscountAppliedSelectedLiveDataMutable.postValue(Event(Unit))
    }

    /**
     * Delivers the caller's error text wrapped in an Event, even when the text is empty.
     */
    fun reportSeasonPassholderDiscountErrorMessages(value: String) {
        reportSeasonPassholderDiscountErrorMessagesLiveDataMutable.postValue(Event(value))
    }

    fun reportSeasonPassholderDiscountTapped() {
        reportSeasonPassholderDiscountTappedLiveDataMutable.postValue(Event(Unit))
    }

    /**
     * Posts to the reportOrderNowCardIsDisplayed pair declared among the order-now streams; the
     * pair's public view has the same name as this method.
     */
    fun reportOrderNowCardIsDisplayed() {
        reportOrderNowCardIsDisplayedMutable.postValue(Event(Unit))
    }
}
