/*
 * Models an order payload: each constructor property maps to the JSON key named in its @Json
 * annotation, and two lazy flags test source against fixed values.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
class ApiCreateOrder(
		@Json(name = "placeId") val placeId: String,
		@Json(name = "products") val products: List<ApiProduct>?,
		@Json(name = "source") val source: String,
		@Json(name = "specialInstructions") val specialInstructions: String?,
		@Json(name = "zone") val zone: String?,
		@Json(name = "discounts") val discounts: List<ApiDiscount>?,
		@Json(name = "bundles") val bundles: List<ApiBundleRequest>?
) {

	/**
	 * A case-sensitive match, computed once on first access; "mobile" gives false.
	 */
	val isSourceMobile by lazy {
		"MOBILE" == source
	}

	val isSourceWeb by lazy {
		"WEB" == source
	}
}
