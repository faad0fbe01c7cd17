package com.renvodex.te2.core.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What a user message is about; it picks the message's image and actions. */
@Parcelize
enum class MessageType : Parcelable {
    COUPON,
    EVENT,
    INFO,
    POI,
    PRODUCT,
    RECOMMENDATION,
    SF_FOOD_ORDER,
    VQ_RIDE_READY
}
