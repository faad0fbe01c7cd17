/*
 * Sends ticket requests through the injected TicketsService, running each call on Dispatchers.IO
 * and handing back the raw Retrofit Response for the caller to inspect. Adding a ticket reads
 * TicketsConfig on every call to choose between the v2 registration endpoint and the v3
 * entitlement endpoint. Listing tickets picks the filtered or unfiltered query from the exclusion
 * string. No state is kept beyond the service.
 */
package io.te2.tickets.remote

import com.renvodex.te2.core.tickets.entity.EntitlementTicket
import io.te2.tickets.TicketsConfig
import io.te2.tickets.addTickets.AddEntitlementTicket
import io.te2.tickets.addTickets.AddTicketModel
import io.te2.tickets.deleteTicket.DeleteTicketModel
import io.te2.tickets.validation.ValidateTicketModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

class TicketsRetrofitClient(internal val ticketsService: TicketsService) {
    suspend fun addTickets(addTicketModel: AddTicketModel): Response<Unit> =
        withContext(Dispatchers.IO) {
            // With the flag off the whole AddTicketModel is posted to v2; with it on only orderId
            // and email are copied into the v3 body.
            if (!TicketsConfig.enableV3Entitlements) {
                ticketsService.addTicket(addTicketModel)
            } else {
                val ticket = AddEntitlementTicket(
                    addTicketModel.orderId,
                    addTicketModel.email
                )
                // Read per call, so a change in TicketsConfig applies to the next request.
                val entitlementSourceOfRecordId = TicketsConfig.entitlementSourceOfRecordId
                ticketsService.addEntitlementTicket(ticket, entitlementSourceOfRecordId)
            }
        }

    suspend fun validateTickets(validateTicketModel: ValidateTicketModel): Response<Unit> =
        withContext(Dispatchers.IO) {
            ticketsService.validateTicket(validateTicketModel)
        }

    suspend fun deleteTicket(
        ticketId: String,
        deleteTicketModel: DeleteTicketModel
    ): Response<Unit> =
        withContext(Dispatchers.IO) {
            ticketsService.deleteTicket(ticketId, deleteTicketModel)
        }

    suspend fun getTickets(ticketsStatesToExclude: String?, venueId: String?): Response<TicketsResponse> =
        withContext(Dispatchers.IO) {
            // A null or empty exclusion string falls through to the unfiltered call. For example,
            // "" leads to getTickets(venueId), while any non-empty value sends both arguments to
            // getTicketsFiltered.
            ticketsStatesToExclude?.let {
                if (it.isNotEmpty()) {
                    return@withContext ticketsService.getTicketsFiltered(ticketsStatesToExclude,venueId)
                }
            }

            ticketsService.getTickets(venueId)
        }

    suspend fun getEntitlementTickets(customerId: String): Response<List<EntitlementTicket>> =
        withContext(Dispatchers.IO) {
            ticketsService.getEntitlementTickets(customerId)
        }
}
