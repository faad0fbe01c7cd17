/*
 * Holds the id, last four digits and brand of a Stripe card source for display, for example "Visa
 * ...4242".
 */
package te2.io.commerce.stripe

import com.stripe.android.model.Source
import com.stripe.android.model.SourceCardData

data class ChargeCard(
        val id: String,
        val last4: String,
        val brand: String
) {
    /**
     * Throws IllegalArgumentException for non-card sources; a missing last4 becomes "XXXX" and a
     * missing brand the text "null".
     */
    constructor(source: Source): this(source.id, getLast4(source), getBrand(source))

    companion object {
        private fun getLast4(source: Source) =
            if (source.type != Source.CARD) throw IllegalArgumentException("source type must be Source.CARD")
            else (source.sourceTypeModel as SourceCardData).last4 ?: "XXXX"

        private fun getBrand(source: Source) =
                if (source.type != Source.CARD) throw IllegalArgumentException("source type must be Source.CARD")
                else (source.sourceTypeModel as SourceCardData).brand ?: "null"
    }

    fun getDisplayString(): String {
        return "$brand ...$last4"
    }
}
