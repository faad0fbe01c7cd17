/*
 * Carries the active reservation that a home item shows for its virtual queue.
 */
package com.solleto.home.model

class HomeActiveVirtualQueueConfig(
    val reservations: UiModelActiveReservation
)
