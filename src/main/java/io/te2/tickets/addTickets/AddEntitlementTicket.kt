/*
 * Holds an order id and order email as one immutable value.
 */
package io.te2.tickets.addTickets

data class AddEntitlementTicket(
        val orderId: String,
        val orderEmail: String
)
