/*
 * Singleton that fetches weather, trail and lift conditions for HomeModule.venueId. Its client is
 * built once, when the object is first accessed, from HomeModule's config; missing URLs or
 * credentials become empty strings, and HomeModule.authManager must already be set or first access
 * throws. Each fetch runs on the IO dispatcher, returns the response body, which may be null, on
 * success, and throws a plain Exception otherwise.
 */
package te2.io.home

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.Credentials

import te2.io.home.model.MountainConditions
import te2.io.home.model.MountainLiftResponse
import te2.io.home.model.MountainTrailResponse
import te2.io.home.service.HomeRetrofitClient

object HomeRepository {
    /**
     * Public and mutable, so callers can swap in another client after initialization.
     */
    var client: HomeRetrofitClient

    init {
        client = HomeRetrofitClient(
            HomeModule.moduleConfig?.baseModuleConfig?.baseUrl ?: "",
            HomeModule.authManager,
            HomeModule.moduleConfig?.tokenUrl ?: "",
            te2Credentials()
        )
    }

    // Basic auth header built from the module config's username and password
    private fun te2Credentials(): String = Credentials.basic(
        HomeModule.moduleConfig?.baseModuleConfig?.username ?: "",
        HomeModule.moduleConfig?.baseModuleConfig?.password ?: ""
    )

    suspend fun getWeatherConditions(): MountainConditions? = withContext(Dispatchers.IO) {
        // venueId is read at call time, so it is an empty string if no venue was ever set.
        val getWeatherConditions = client.getWeatherConditions(
            HomeModule.venueId
        )

        if (getWeatherConditions.isSuccessful) {
            getWeatherConditions.body()
        } else {
            // A bare Exception with no message or status code; callers must catch it themselves.
            throw Exception()
        }
    }

    suspend fun getTrailsConditions(): MountainTrailResponse? = withContext(Dispatchers.IO) {
        val getTrailConditions = client.getTrailsConditions(
            HomeModule.venueId
        )

        if (getTrailConditions.isSuccessful) {
            getTrailConditions.body()
        } else {
            throw Exception()
        }
    }

    suspend fun getLiftsConditions(): MountainLiftResponse? = withContext(Dispatchers.IO) {
        val getLiftConditions = client.getLiftsConditions(
            HomeModule.venueId
        )

        if (getLiftConditions.isSuccessful) {
            getLiftConditions.body()
        } else {
            throw Exception()
        }
    }
}
