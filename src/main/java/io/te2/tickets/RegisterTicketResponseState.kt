/*
 * Tracks a ticket registration request through not started, loading, a completed response with its
 * code, or failure with its error.
 */
package io.te2.tickets

import io.te2.tickets.addTickets.RegisterTicketResponse

sealed class RegisterTicketResponseState {
    object NotStarted : RegisterTicketResponseState()
    object Loading: RegisterTicketResponseState()

    class Success(val response: RegisterTicketResponse?, val responseCode: Int) : RegisterTicketResponseState()

    class Failure(val t: Throwable) : RegisterTicketResponseState()
}
