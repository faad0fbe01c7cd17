/*
 * An item id with the quantity to buy.
 */
package com.solleto.queueing.dto

data class QueueingBuyItem(val itemId: String, val quantity: Int)
