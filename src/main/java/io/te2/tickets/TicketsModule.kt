package io.te2.tickets

import io.te2.tickets.config.TicketServerConfig

/**
 * The tickets module: its settings and the repository that talks to the tickets server. The app
 * builds it once through initialize (ModuleManager.createTicketsModule).
 */
class TicketsModule private constructor(
    val ticketsConfig: TicketsConfig,
    val ticketServerConfig: TicketServerConfig
) {
    val ticketsRepository: TicketsRepository = TicketsRepository.getInstance(ticketServerConfig)

    /** The tickets listed next are the new venue's. */
    fun changeVenue(venueId: String) {
        ticketsConfig.venueId = venueId
        ticketsRepository.refreshTickets()
    }

    companion object {
        private var module: TicketsModule? = null

        @get:JvmName("instance")
        val instance: TicketsModule
            get() = getInstance()

        @JvmStatic
        fun getInstance(): TicketsModule =
            module ?: throw IllegalStateException("TicketsModule is not initialized")

        @JvmStatic
        fun initialize(ticketsConfig: TicketsConfig, ticketServerConfig: TicketServerConfig): TicketsModule =
            TicketsModule(ticketsConfig, ticketServerConfig).also { module = it }
    }
}
