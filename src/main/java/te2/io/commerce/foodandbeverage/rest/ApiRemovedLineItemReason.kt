/*
 * Lists the reasons a line item can be removed, each bound by Moshi to a JSON string equal to its
 * constant name.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.Json

enum class ApiRemovedLineItemReason {
  /**
   * The annotation fixes the wire value, so renaming a constant does not change what is read or
   * written.
   */
  @Json(name = "UNAVAILABLE")
  UNAVAILABLE,
  @Json(name = "SCHEDULE")
  SCHEDULE,
  @Json(name = "ORDER_CHANGED")
  ORDER_CHANGED,
  @Json(name = "RESTRICTED")
  RESTRICTED,
  @Json(name = "QUANTITY_EXCEEDED")
  QUANTITY_EXCEEDED,
  @Json(name = "INVALID_DISCOUNT")
  INVALID_DISCOUNT,
  @Json(name = "INVALID_DISCOUNT_CODE")
  INVALID_DISCOUNT_CODE,
  @Json(name = "INVALID_DISCOUNT_REQUIREMENT")
  INVALID_DISCOUNT_REQUIREMENT,
  @Json(name = "INVALID_DISCOUNT_LINE_ITEM")
  INVALID_DISCOUNT_LINE_ITEM
}
