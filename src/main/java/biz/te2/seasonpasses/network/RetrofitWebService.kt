package biz.te2.seasonpasses.network

import biz.te2.seasonpasses.model.SeasonPass
import biz.te2.seasonpasses.model.VenueInfo
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The season-pass server, at SeasonPassModuleConfig.baseURL. */
interface RetrofitWebService {
    /** The pass with this quick code (or scanned code) at the venue. */
    @GET("season-passes/{code}")
    suspend fun getSeasonPassDetailsAsync(@Path("code") code: String?, @Query("venueId") venueId: String?): Response<SeasonPass>?

    /** The venue with its messages and details. */
    @GET("venues/{venueId}")
    fun getVenueDetails(@Path("venueId") venueId: String?): Call<VenueInfo>?
}
