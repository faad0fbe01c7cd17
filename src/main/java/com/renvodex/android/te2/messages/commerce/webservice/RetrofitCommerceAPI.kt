package com.renvodex.android.te2.messages.commerce.webservice

import com.renvodex.android.te2.messages.commerce.model.OfferResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

/** The commerce offers API, relative to the app's base url. */
interface RetrofitCommerceAPI {
    @GET("commerce/venue/{venueId}/offer/{offerId}")
    fun fetchOfferByIdForVenue(@Path("venueId") venueId: String?, @Path("offerId") offerId: String?): Call<OfferResponse>?
}
