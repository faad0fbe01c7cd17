package te2.io.home.service

import com.renvodex.te2.core.auth.AuthManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import te2.io.home.model.MountainConditions
import te2.io.home.model.MountainLiftResponse
import te2.io.home.model.MountainTrailResponse

/**
 * Client that lazily creates the HomeService used by the home module and wraps its calls so they
 * run on the IO dispatcher.
 */
class HomeRetrofitClient internal constructor(
        private val baseUrl: String, authManager: AuthManager?,
        internal val tokenUrl: String, private val authorization: String
) {

    /**
     * Built on first use rather than in the constructor, so the factory receives a fully
     * constructed client as this. Kotlin's default lazy is synchronized, so concurrent first calls
     * share one service.
     */
    private val homeService: HomeService by lazy { HomeServiceFactory(authManager, this) }

    /**
     * Makes the call to the Retrofit service that wraps the getMountainWeatherConditions call. It
     * dispatches the execution of this using the coroutines returning the instance of
     * Response<MountainConditions> that wraps this data
     *
     * @param venueId The id for the venue mount associated to this call
     * @return The response from the call and the body of it will contain the data
     */
    suspend fun getWeatherConditions(venueId: String): Response<MountainConditions> {
        // Runs the network call on Dispatchers.IO, off the caller's thread. withContext then
        // returns the response in the caller's context.
        return withContext(Dispatchers.IO) {
            // Inside withContext the receiver is the CoroutineScope, so the qualifier picks the
            // client's authorization. The same value is sent with every call.
            homeService.getMountainWeatherConditions(this@HomeRetrofitClient.authorization, venueId)
        }
    }

    /**
     * Makes the call to the Retrofit service that wraps the getMountainTrailsConditions call. It
     * dispatches the execution of this using the coroutines returning the instance of
     * Response<MountainTrailResponse> that wraps this data
     *
     * @param venueId The id for the venue mount associated to this call
     * @return The response from the call and the body of it will contain the data
     */
    suspend fun getTrailsConditions(venueId: String): Response<MountainTrailResponse> {
        return withContext(Dispatchers.IO) {
            homeService.getMountainTrailsConditions(
                authorization, venueId
            )
        }
    }

    /**
     * Makes the call to the Retrofit service that wraps the getMountainLiftsConditions call. It
     * dispatches the execution of this using the coroutines returning the instance of
     * Response<MountainLiftResponse> that wraps this data
     *
     * @param venueId The id for the venue mount associated to this call
     * @return The response from the call and the body of it will contain the data
     */
    suspend fun getLiftsConditions(venueId: String): Response<MountainLiftResponse> {
        return withContext(Dispatchers.IO) {
            homeService.getMountainLiftsConditions(
                authorization, venueId
            )
        }
    }
}
