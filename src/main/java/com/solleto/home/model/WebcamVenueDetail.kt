/*
 * Builds webcam details from a loosely typed venue map and decides whether they can be shown; from
 * parses the map and isValid then checks the result.
 */
package com.solleto.home.model

import com.renvodex.te2.core.model.VenueDetail

data class WebcamVenueDetail(
    val copyString: String = "",
    val webcamUrl: String = "",
    val escapeUrl: String = "",
    val escapeDisabled: Boolean = false
) {
    /**
     * Valid only when the webcam URL and copy are both non-empty and escapeUrl equals the fixed
     * close action exactly; escapeDisabled is not checked.
     */
    fun isValid(): Boolean =
        webcamUrl.isNotEmpty() && copyString.isNotEmpty() && escapeUrl == "accesso://actions/close"

    companion object {
        fun from(venueDetail: VenueDetail?): WebcamVenueDetail? {
            // A null detail or a non-map value gives null; missing or wrongly typed keys fall back
            // to empty or false, so such a result fails isValid.
            val map = venueDetail?.value as? Map<String, Any?> ?: return null
            return WebcamVenueDetail(
                copyString = map["copy"] as? String ?: "",
                webcamUrl = map["webcamUrl"] as? String ?: "",
                escapeUrl = map["escapeUrl"] as? String ?: "",
                escapeDisabled = map["escapeDisabled"] as? Boolean ?: false
            )
        }
    }
}
