/*
 * Wraps a Braintree card nonce with its last four digits, giving a masked display label and the
 * raw nonce string.
 */
package te2.io.braintree

import com.braintreepayments.api.models.PaymentMethodNonce

data class CardPaymentInfo(val cardNonce: PaymentMethodNonce, val lastFour: String) {
    val displayString: String
        get() = "${cardNonce.typeLabel} ...$lastFour"

    fun getPaymentNonceString(): String = cardNonce.nonce
}
