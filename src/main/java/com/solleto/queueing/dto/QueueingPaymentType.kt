package com.solleto.queueing.dto

/** Sent lower-cased as the buy request's paymentType, e.g. "accesso_pay". */
enum class QueueingPaymentType { ACCESSO_PAY }
