package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Class containing the response object for an order created at a place
 **/
@JsonClass(generateAdapter = true, generator = "committed")
class ApiCreateOrderResponse(
  @Json(name = "checkinLink")
  val checkinLink: String?,
  @Json(name = "currency")
  val currency: String?,
  @Json(name = "customerEmail")
  val customerEmail: String?,
  @Json(name = "orderId")
  val orderId: String,
  @Json(name = "orderStatus")
  val orderStatus: String?,
  @Json(name = "orderSubtotal")
  val orderSubtotal: Double?,
  @Json(name = "displayOrderSubtotal")
  val displayOrderSubtotal: String?,
  @Json(name = "orderTax")
  val orderTax: Double?,
  @Json(name = "displayOrderTax")
  val displayOrderTax: String?,
  @Json(name = "orderTotal")
  val orderTotal: Double?,
  @Json(name = "displayOrderTotal")
  val displayOrderTotal: String?,
  @Json(name = "placeId")
  val placeId: String?,
  @Json(name = "products")
  val products: List<ApiProduct>?,
  @Json(name = "bundles")
  val bundles: List<ApiBundle>?,
  @Json(name = "source")
  val source: String?, // e.g. MOBILE, WEB
  @Json(name = "specialInstructions")
  val specialInstructions: String?,
  @Json(name = "upsell")
  val upsell: ApiUpsell?,
  @Json(name = "customerName")
  val customerName: String?,
  @Json(name = "zone")
  val zone: String?,
  @Json(name = "externalOrderId")
  val externalOrderId: String?,
  @Json(name = "orderProblems")
  val orderProblems: ApiOrderProblems?,
  @Json(name = "posOrderId")
  val posOrderId: String?,
  @Json(name = "discounts")
  val discounts: List<ApiDiscountResponse>?,
  @Json(name = "created")
  val created: Date?,
  @Json(name = "lastUpdated")
  val lastUpdated: Date?,
  @Json(name = "estimatedPrepTime")
  val estimatedPrepTime: Date?,
  @Json(name = "cardBrand")
  val cardBrand: String?, // Card's brand, e.g. Visa. May be null if unknown.
  @Json(name = "cardLast4")
  val cardLast4: String?, // Card's last four digits, e.g. 4242. May be null if unknown.
  @Json(name = "placeName")
  val placeName: String?, // Name of a place
  @Json(name = "checkinTime")
  val checkinTime: Date?, // When the order becomes ready for check in
  @Json(name = "expireTime")
  val expireTime: Date?, // When the order will expire
  @Json(name = "pickupWindow")
  val pickupWindow: ApiPickupWindow?,
  @Json(name = "pickupZoneDetails")
  val pickupZoneDetails: ApiPickupZoneDetails?
) {
  // orderStatus is kept as a plain String, so status values outside these constants still
  // deserialize.
  enum class OrderStatus {
    RELEASED, SUBMITTED, READY
  }

  // Computed once on first access; the match is exact and case-sensitive, so a null or differently
  // cased source gives false.
  val isSourceMobile by lazy {
    "MOBILE" == source
  }

  // Both flags are false for any source other than these two strings.
  val isSourceWeb by lazy {
    "WEB" == source
  }
}
