/*
 * Builds the Retrofit client for the season pass API from the module config and offers two calls
 * on it. The OkHttp client gets the Basic auth interceptor when credentials are set. Gson gets
 * adapters for DateTime and for the ticket, season and add-on enums, plus an exclusion strategy.
 * getSeasonPassDetails suspends and either returns the parsed pass or throws, while
 * getVenueDetails queues the request and reports through a listener. Every use of config asserts
 * that it is non-null.
 */
package biz.te2.seasonpasses.network

import biz.te2.seasonpasses.R
import biz.te2.seasonpasses.SeasonPassModule
import biz.te2.seasonpasses.SeasonPassModuleConfig
import biz.te2.seasonpasses.model.SeasonPass
import biz.te2.seasonpasses.model.VenueInfo
import biz.te2.seasonpasses.model.enums.AddOnType
import biz.te2.seasonpasses.model.enums.SeasonType
import biz.te2.seasonpasses.model.enums.TicketType
import biz.te2.seasonpasses.mvp.listeners.GenericListener
import biz.te2.seasonpasses.network.deserializers.AddonTypeSerializer
import biz.te2.seasonpasses.network.deserializers.SeasonTypeSerializer
import biz.te2.seasonpasses.network.deserializers.TicketTypeSerializer
import biz.te2.seasonpasses.network.serializer.DateTimeTypeAdapter
import com.google.gson.GsonBuilder
import com.renvodex.te2.core.network.SharedOkHttpClient
import org.joda.time.DateTime
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

class RetrofitManager(private var config: SeasonPassModuleConfig?) {

    private var retrofit: Retrofit

    init {
        this.retrofit = initRetrofit()
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this line must
     * stay below the init block that assigns retrofit.
     */
    private val apiService: RetrofitWebService = retrofit.create(RetrofitWebService::class.java)

    fun initRetrofit(): Retrofit {
        val okHttpClientBuilder = SharedOkHttpClient.getNewOkHttpClientBuilder()

        // Both values must be non-null for the interceptor to be added; an empty name or password
        // still passes this check, and the interceptor constructor then throws
        // IllegalArgumentException.
        if (config!!.authName != null && config!!.authPass != null) {
            okHttpClientBuilder.addInterceptor(BasicAuthenticationInterceptor(this.config!!.authName,
                this.config!!.authPass,
                config!!.appUserId))
        }

        val gsonBuilder: GsonBuilder = GsonBuilder().apply {
            this.registerTypeAdapter(DateTime::class.java, DateTimeTypeAdapter())
            this.registerTypeAdapter(TicketType::class.java, TicketTypeSerializer())
            this.registerTypeAdapter(SeasonType::class.java, SeasonTypeSerializer())
            this.registerTypeAdapter(AddOnType::class.java, AddonTypeSerializer())
            this.setExclusionStrategies(RetrofitExclusionStrategy())
        }

        val builder = Retrofit.Builder()
            .baseUrl(this.config!!.baseURL)
            .addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
            .client(okHttpClientBuilder.build())
        return builder.build()
    }

    /**
     * Returns the body of a 2xx response, which may itself be null. Any other response throws an
     * Exception carrying the HTTP code and the error text, so callers must catch it.
     */
    suspend fun getSeasonPassDetails(code: String?): SeasonPass? {
        val response = apiService.getSeasonPassDetailsAsync(code, config!!.venueId)
        if (response != null && response.isSuccessful) {
            return response.body()
        } else {
            var errorBody = response?.errorBody()?.string()
            // Without an error body, the message falls back to the module's localized string and
            // then to a fixed English text. A 404 with the body "Not found" gives "Error: 404 Not
            // found".
            if (errorBody == null) {
                errorBody = SeasonPassModule
                    .getInstanceAsync()
                    .context.resources?.getString(R.string.error_unknown_problem)
                    ?: "An unknown error has occurred"
            }
            throw Exception("Error: ${response?.code()} $errorBody")
        }
    }

    companion object {
        private const val TAG = "RetrofitManager"
    }

    fun getVenueDetails(getVenueInfoListener: GenericListener<VenueInfo>) {
        // The call is queued rather than executed, so this method returns at once and the listener
        // is called later.
        val call = apiService.getVenueDetails(config!!.venueId)!!
        call.enqueue(object : Callback<VenueInfo> {
            override fun onResponse(call: Call<VenueInfo>, response: Response<VenueInfo>) {
                if (response.isSuccessful) {
                    Timber.d("onResponse: isSuccessful ")
                    val venueInfo = response.body()
                    getVenueInfoListener.success(venueInfo)
                } else {
                    Timber.d("onResponse: not Successful ")
                    Timber.d("onResponse: $call")
                    Timber.d("onResponse: call url ${call.request().url}")
                    Timber.d("onResponse: call headers ${call.request().headers.names()}")
                    Timber.d("onResponse: call body ${call.request().body}")
                    // A non-2xx reply reaches the listener with the raw error body text, which is
                    // null when there is no body.
                    getVenueInfoListener.fail(response.errorBody()?.string())
                }
            }

            // Called for transport failures, such as no connection or an unparseable response, and
            // not for HTTP error codes; the listener gets the throwable's message.
            override fun onFailure(call: Call<VenueInfo>, t: Throwable) {
                Timber.e("onFailure: call $call")
                Timber.e("onFailure: call request ${call.request()}")
                Timber.e("onFailure: call request url ${call.request().url}")
                Timber.e("onFailure: call request headers ${call.request().headers.names()}")
                Timber.e("onFailure: call request body ${call.request().body}")
                Timber.e(t, "onFailure: ")
                Timber.e(t, "Exception occurred in ${javaClass.simpleName} when retrieving venue info")
                getVenueInfoListener.fail(t.message)
            }
        })
    }
}
