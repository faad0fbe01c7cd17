/*
 * Holds a commerce publishable key or an error code and message, with every field defaulting to
 * null.
 */
package te2.io.braintree

import com.renvodex.te2.core.api.commerce.ApiPublishableKey

class CommercePublishableKeyOrError(
        val publishableKey: ApiPublishableKey? = null,
        val errorCode: Int? = null,
        val errorMessage: String? = null)
