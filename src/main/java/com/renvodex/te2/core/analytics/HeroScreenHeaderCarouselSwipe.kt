/*
 * Describes a carousel-swipe analytics event whose Bundle holds only ui_venue, with no in_venue
 * entry.
 */
package com.renvodex.te2.core.analytics

import android.os.Bundle
import androidx.core.os.bundleOf

class HeroScreenHeaderCarouselSwipe(val venueId: String)
    : CoreAnalyticsEvent() {
    /**
     * The event name returned here differs from the class name.
     */
    override fun name(): String = "home_screen_header_carousel_swipe"
    override fun parameters(): Bundle = bundleOf(
            "ui_venue" to venueId
    )
}
