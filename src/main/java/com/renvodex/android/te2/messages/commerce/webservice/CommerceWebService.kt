/*
 * Declares two ways to fetch one venue's offer by id: one passes the OfferResponse to a
 * DataCallback, the other blocks, takes request headers and may throw.
 */
package com.renvodex.android.te2.messages.commerce.webservice

import com.renvodex.android.te2.messages.commerce.model.OfferResponse
import com.renvodex.te2.core.DataCallback

/** The commerce API's offers, asynchronous or blocking. */
interface CommerceWebService {
    fun fetchOfferByIdForVenue(venueId: String?, offerId: String?, dataCallback: DataCallback<OfferResponse>)

    @Throws(Throwable::class)
    fun fetchOfferByIdForVenue(venueId: String?, offerId: String?, headerData: MutableMap<String, String>): OfferResponse?
}
