/*
 * Holds remote takeover flags and resolves which takeover id a venue should use;
 * getTakeOverToApply returns null whenever takeover is unsupported.
 */
package io.te2.defaults.takeover.model

data class TakeoverRemoteConfig(
    val isTakeoverSupported: Boolean,
    val isTakeoverOverrideVenuesWithBrandTheme: Boolean,
    val takeoverEnabledVenues: List<String>,
    val brandTakeoverId: String,
    val venueConfig: String = ""
) {
    private fun isEnable(venueId: String): Boolean {
        return takeoverEnabledVenues.contains(venueId)
    }

    fun getTakeOverToApply(takeoverVenueId: String): String? {
        if (isTakeoverSupported) {
            return when {
                isTakeoverOverrideVenuesWithBrandTheme -> brandTakeoverId
                // Checked only when brand override is off; an empty enabled list still lets the
                // brand's own id resolve to itself.
                takeoverVenueId == brandTakeoverId && takeoverEnabledVenues.isEmpty() -> brandTakeoverId
                isEnable(takeoverVenueId) -> takeoverVenueId
                else -> null
            }
        }
        return null
    }
}
