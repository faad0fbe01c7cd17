package io.te2.tickets

import android.content.Context
import android.os.Looper
import com.renvodex.te2.core.db.AppDatabase
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import io.te2.backendstub.Backend
import io.te2.tickets.config.TicketServerConfig
import io.te2.tickets.remote.TicketsService
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.Date

/**
 * The backend stand-in for the tickets tests, with the data file's guest signed in, and the
 * tickets module set up as ModuleManager.createTicketsModule sets it up (its services point at the
 * stand-in; the guest's token goes with each call, as the app's auth interceptor sends it).
 */
object TicketsTestBackend {
    val backend: Backend = Backend.start()
    private val http = OkHttpClient()
    private val json = "application/json".toMediaType()
    val token: String
    val customerUuid: String

    init {
        val body = """{"accountId":"guest@example.com","credential":"Password1!","credentialType":"credential"}"""
        val answer = http.newCall(Request.Builder().url(backend.baseUrl() + "identity/token").post(body.toRequestBody(json)).build())
            .execute().use { JSONObject(it.body!!.string()) }
        token = answer.getString("access_token")
        customerUuid = answer.getString("uuid")
    }

    fun startTicketsModule(context: Context): TicketsModule {
        TicketsConfig.venueId = "hp-101"
        TicketsConfig.venueIdList = listOf("hp-101")
        TicketsConfig.customerUuId = customerUuid
        TicketsConfig.photoPassBaseUrl = backend.baseUrl()
        TicketsConfig.isTakePhotoChoosePhotoEnabled = true
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
        }.build()
        val moshi = Moshi.Builder().add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe()).build()
        val service = Retrofit.Builder()
            .baseUrl((backend.baseUrl() + "rest/").replace("/rest/", ""))
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(TicketsService::class.java)
        val serverConfig = TicketServerConfig.getInstance("tickets_2", AppDatabase.getAppDatabase(context), service, false)
        return TicketsModule.initialize(TicketsConfig, serverConfig)
    }

    /** Registers an order straight with the stand-in, as a guest who added it earlier. */
    fun registerOrder(orderId: String) {
        val body = """{"orderId":"$orderId","email":"guest@example.com"}"""
        http.newCall(Request.Builder().url(backend.baseUrl() + "v2/tickets/registrations")
            .header("Authorization", "Bearer $token").post(body.toRequestBody(json)).build()).execute().close()
    }

    /** Hides a ticket of the guest straight at the stand-in, as a delete on another device does. */
    fun hideTicket(ticketId: String) {
        http.newCall(Request.Builder().url(backend.baseUrl() + "v2/tickets/$ticketId/statuses")
            .header("Authorization", "Bearer $token").post("""{"status":"HIDDEN"}""".toRequestBody(json)).build()).execute().close()
    }

    /** Runs the main looper until the condition holds, while the app's calls to the stand-in finish. */
    fun waitFor(rounds: Int = 200, condition: () -> Boolean) {
        repeat(rounds) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Lets the app's pending work and short calls to the stand-in finish. */
    fun settle() = waitFor(rounds = 40) { false }
}
