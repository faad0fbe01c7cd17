/*
 * A tracker event that reports a coupon action at a venue, with REDEEMED as the only action; id
 * defaults to a random UUID string, eventType defaults to "coupon", and
 * CouponActionEventJsonAdapter serializes it.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.JsonClass
import java.util.UUID

@JsonClass(generateAdapter = true, generator = "committed")
class CouponActionEvent(
    appId: String,
    appUserId: String,
    version: String,
    internal var venueId: String,
    internal var action: Action,
    val id: String = UUID.randomUUID().toString(),
    val eventType: String = EVENT_TYPE_COUPON
) : TrackerEvent(appId, appUserId, version) {

    enum class Action {
        REDEEMED
    }

    companion object {
        const val EVENT_TYPE_COUPON = "coupon"
    }
}
