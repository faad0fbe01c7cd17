/*
 * Pairs an order email and order id as one immutable value.
 */
package com.renvodex.te2.core.tickets.entity

data class RegistrationBodyWithEmailAndOrderId(
    val orderEmail: String,
    val orderId: String
)
