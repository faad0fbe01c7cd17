package te2.io.commerce.cache

import com.renvodex.te2.core.model.Product

/**
 * Wraps the product list so it is stored as one cache entry.
 */
data class ProductCacheModel(
    val productList: List<Product>
)
