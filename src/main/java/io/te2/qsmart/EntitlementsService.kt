package io.te2.qsmart

import io.te2.qsmart.model.EntitlementsList
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/** The entitlements server at QSmartConfig.entitlementsBaseUrl. */
interface EntitlementsService {
    /** The signed-in guest's entitlements valid at the given places, such as "venue:42". */
    @GET("v1/entitlements")
    suspend fun getEntitlementsForAccount(@Query("validAt") accountIdList: String): Response<EntitlementsList>
}
