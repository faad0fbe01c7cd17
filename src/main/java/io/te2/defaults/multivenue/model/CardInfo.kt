/*
 * Card model for the multi-venue screens, filled from JSON through Moshi. It holds display text,
 * images, venue identity, location and mountain conditions. The companion constants name the
 * possible card type strings.
 */
package io.te2.defaults.multivenue.model

import com.solleto.home.model.MountainConditions
import com.renvodex.android.te2.tracker.multivenue.MultiVenueGeofence
import com.renvodex.te2.core.model.Image
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
class CardInfo {

    var type: String? = null

    var title: String? = null

    var image: List<Image>? = null

    var actionText: String? = null

    var description: String? = null

    var linkText: String? = null

    var state: String? = null

    var mountainConditions: MountainConditions? = null

    var location: MultiVenueGeofence? = null

    /**
     * This flag defaults to true, while isThemePark and displayWeather default to false.
     */
    var isShowWaitTimes = true

    var isThemePark: Boolean = false

    var displayWeather: Boolean = false

    var venueName: String? = null

    var venueId: String? = null

    /**
     * These strings are the card types that can be matched against type.
     */
    companion object {

        const val VENUE_CARD: String = "venue"

        const val INFO_CARD: String = "info"

        const val WEBSITE_CARD: String = "website"

        const val IMAGE_CTA: String = "image-cta"

        const val LOGGER: String = "logger"

    }
}
