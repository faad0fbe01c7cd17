/*
 * Pairs a virtual queue status code with showVirtualQueueAddTicketsHomeCTA, which is false unless
 * set.
 */
package com.solleto.home.model

class HomeVirtualQueueConfig (
    val status: Int,
    val showVirtualQueueAddTicketsHomeCTA: Boolean = false
)
