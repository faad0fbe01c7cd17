/*
 * Holds the ticket server settings: app id, database, service, a version derived from the app id,
 * and the ticket states to exclude. Only getInstance builds it, and only once; later calls return
 * the first instance and ignore their arguments.
 */
package io.te2.tickets.config

import com.renvodex.te2.core.db.AppDatabase

import io.te2.tickets.remote.TicketsService

class TicketServerConfig private constructor(
        var appId: String = "",
        var appDatabase: AppDatabase,
        var ticketsService: TicketsService,
        val ticketsStatesToExclude: Set<String> = setOf(
                "EXPIRED", "REVOKED", "HIDDEN"
        )
) {
    var version = ""

    init {
        // the version is the second part of an "<name>_<version>" app id, otherwise the whole id
        val parts = appId.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // For example, "tickets_2" gives "2", while "a_b_c" splits into three parts and so keeps
        // the whole id.
        version = if (parts.size == 2) parts[1] else this.appId
    }

    companion object {
        private var singleton: TicketServerConfig? = null
        fun getInstance(appId: String, appDatabase: AppDatabase, ticketsService: TicketsService, showExpiredTickets: Boolean): TicketServerConfig {
            if (singleton == null) {
                val ticketsStatesToExclude = mutableSetOf("REVOKED", "HIDDEN")
                // REVOKED and HIDDEN are always excluded. EXPIRED is added only when expired
                // tickets are not to be shown.
                if (!showExpiredTickets) { ticketsStatesToExclude.add("EXPIRED") }
                singleton = TicketServerConfig(appId, appDatabase, ticketsService, ticketsStatesToExclude.toSet())
            }
            return singleton!!
        }
    }
}
