package com.renvodex.android.te2.maps.sdk

import com.renvodex.android.te2.maps.sdk.model.MapDataPayload
import com.renvodex.android.te2.maps.sdk.model.Te2MapInfo
import kotlinx.coroutines.Deferred
import retrofit2.http.GET
import retrofit2.http.Path

/** The map server: the maps of a venue, and the data of one map version. */
interface TE2MapInfoService {
    @GET("venue/{venueId}/maps")
    fun getMapInfoAsync(@Path("venueId") venueId: String): Deferred<List<Te2MapInfo>>

    @GET("venue/{venueId}/maps/{mapId}/versions/{version}")
    fun getMapDataAsync(
        @Path("venueId") venueId: String,
        @Path("mapId") mapId: String,
        @Path("version") version: Int
    ): Deferred<MapDataPayload>
}
