/*
 * The payment method choices, four in all, that a purchase can name.
 */
package com.solleto.queueing.dto

enum class QueueingPaymentMethod { APPLEPAY, GOOGLEPAY, CREDITCARD, SOFORT }
