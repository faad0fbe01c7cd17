/*
 * Declares the Retrofit HTTP endpoints for tickets and entitlements as suspend functions. Each
 * returns a Response, so HTTP error statuses reach the caller as data rather than as exceptions.
 * addTicket, validateTicket and registerTicket post to the same path and differ only in body and
 * result type.
 */
package io.te2.tickets.remote

import com.renvodex.te2.core.tickets.entity.EntitlementTicket
import com.renvodex.te2.core.tickets.entity.RegistrationBodyWithEmailAndOrderId
import com.renvodex.te2.core.tickets.entity.RegistrationResponse
import io.te2.tickets.addTickets.AddEntitlementTicket
import io.te2.tickets.addTickets.AddTicketModel
import io.te2.tickets.addTickets.RegisterTicketResponse
import io.te2.tickets.addTickets.TicketRegistrationsBodyModel
import io.te2.tickets.deleteTicket.DeleteTicketModel
import io.te2.tickets.validation.ValidateTicketModel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface TicketsService {
    @POST("/v2/tickets/registrations")
    suspend fun addTicket(@Body body: AddTicketModel): Response<Unit>

    /**
     * Retrofit URL-encodes the parameter value into the path segment.
     */
    @POST("/v3/entitlements/{entitlementSourceOfRecordId}/registration")
    suspend fun addEntitlementTicket(
        @Body body: AddEntitlementTicket,
        @Path("entitlementSourceOfRecordId") entitlementSourceOfRecordId: String
    ): Response<Unit>

    @POST("/v2/tickets/{ticketId}/statuses")
    suspend fun deleteTicket(
        @Path("ticketId") ticketId: String,
        @Body body: DeleteTicketModel
    ): Response<Unit>

    @POST("/v2/tickets/registrations")
    suspend fun validateTicket(@Body body: ValidateTicketModel): Response<Unit>

    @POST("/v2/tickets/registrations")
    suspend fun registerTicket(@Body body: TicketRegistrationsBodyModel):
        Response<RegisterTicketResponse>


    @GET("/v2/tickets?&fields=*,extendedData")
    suspend fun getTickets(
        @Query("placeIds") venueId: String?,
    ): Response<TicketsResponse>

    @GET("/v2/tickets?&fields=*,extendedData")
    suspend fun getTicketsFiltered(
        @Query("excludeTicketStates") ticketsStatesToExclude: String?,
        @Query("placeIds") venueId: String?,
    ): Response<TicketsResponse>

    /**
     * Unlike addEntitlementTicket, the source of record is fixed in the path, and the customer is
     * identified by header.
     */
    @POST("/v3/entitlements/Siriusware/registration")
    suspend fun claimEntitlementTicket(
        @Header("X-Customer-Id") customerId: String,
        @Body registrationBody: RegistrationBodyWithEmailAndOrderId
    ): Response<RegistrationResponse>

    /**
     * Having no leading slash, this path resolves against the base URL's own path, while the
     * slash-prefixed paths above resolve from the host root.
     */
    @GET("v3/entitlements/")
    suspend fun getEntitlementTickets(
        @Header("X-Customer-ID") customerId: String,
    ): Response<List<EntitlementTicket>>
}
