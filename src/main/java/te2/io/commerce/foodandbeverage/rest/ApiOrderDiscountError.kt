/*
 * Explains why a discount can't be applied and maps its code to DiscountErrorCode. The match
 * against the constant names is exact and case-sensitive, so any other code becomes NONE.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class ApiOrderDiscountError(
    @Json(name = "type") val type: String?,
    @Json(name = "displayName") val displayName: String?,
    @Json(name = "numLineItemsRequired") val numLineItemsRequired: String?,
    @Json(name = "errorCode") val errorCode: String?
)

/** The error's code, NONE when absent or unknown. */
internal fun ApiOrderDiscountError.errorCodeEnum(): DiscountErrorCode =
    DiscountErrorCode.values().firstOrNull { it.name == errorCode } ?: DiscountErrorCode.NONE

/**
 * The JvmName keeps this function's JVM signature from clashing with the extension, which compiles
 * to the same name and parameter.
 */
@JvmName("errorCodeEnumOf")
internal fun errorCodeEnum(error: ApiOrderDiscountError): DiscountErrorCode = error.errorCodeEnum()
