/*
 * Lists four discount error states, each constructed with its own name.
 */
package te2.io.commerce.foodandbeverage.rest

internal enum class DiscountErrorCode(code: String) {
    LOCKED("LOCKED"),
    UNAVAILABLE("UNAVAILABLE"),
    INVALID("INVALID"),
    NONE("NONE")
}
