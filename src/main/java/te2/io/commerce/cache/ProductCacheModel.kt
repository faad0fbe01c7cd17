/*
 * Wraps a product list so it can be stored as one cached JSON object.
 */
package te2.io.commerce.cache

import com.renvodex.te2.core.model.Product
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductCacheModel(
    val productList: List<Product>
)
