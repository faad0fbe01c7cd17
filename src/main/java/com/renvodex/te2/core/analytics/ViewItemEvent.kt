/*
 * Builds the view_item analytics event from screen, device, location and venue details.
 * parameters() always stores the fixed entries, adds item_id when present, and then merges any
 * caller-supplied extra Bundle over the result.
 */
package com.renvodex.te2.core.analytics

import android.os.Bundle
import androidx.core.os.bundleOf
import com.renvodex.te2.core.extensions.getIntValue

class ViewItemEvent(
    screenName: String,
    itemId: String? = null,
    viewDate: String,
    deviceBrand: String,
    deviceName: String,
    os: String,
    city: String,
    country: String,
    state: String,
    private val userInVenue: Boolean,
    private val uiVenueId: String,
    private val extraParams: Bundle? = null
) : CoreAnalyticsEvent() {

    /**
     * The constructor arguments are copied into private fields, so none of them becomes a public
     * property.
     */
    private val screenName: String = screenName

    private val itemId: String? = itemId

    private val viewDate: String = viewDate

    private val deviceBrand: String = deviceBrand

    private val deviceName: String = deviceName

    private val os: String = os

    private val city: String = city

    private val country: String = country

    private val state: String = state

    override fun name(): String {
        return "view_item"
    }

    override fun parameters(): Bundle? {
        val bundle = bundleOf(
            "screen_name" to screenName,
            "viewDate" to viewDate,
            "deviceBrand" to deviceBrand,
            "deviceName" to deviceName,
            "os" to os,
            "city" to city,
            "country" to country,
            "state" to state,
            "ui_venue" to uiVenueId,
            "in_venue" to userInVenue.getIntValue()
        )

        // item_id is added only when itemId is non-null, so a missing id leaves the key out
        // instead of storing null.
        itemId?.let {
            bundle.putString("item_id", it)
        }

        // This merge runs last, so an extra key such as ui_venue or screen_name replaces the value
        // set above.
        extraParams?.let {
            bundle.putAll(extraParams)
        }

        return bundle
    }

}
