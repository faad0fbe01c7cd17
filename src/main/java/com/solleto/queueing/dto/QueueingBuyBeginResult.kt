package com.solleto.queueing.dto

/** Answer to a buy request: the payment page url, the amounts and the query string that ends the payment. */
data class QueueingBuyBeginResult(
    val url: String = "",
    val queryString: String = "",
    val amount: Double = 0.0,
    val pretaxAmount: Double = 0.0,
    val tax: Double = 0.0
)
