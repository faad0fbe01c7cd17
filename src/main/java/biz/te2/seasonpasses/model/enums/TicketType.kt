package biz.te2.seasonpasses.model.enums

/** The server's ticketType; a name this app doesn't know reads as UNKNOWN (TicketTypeSerializer). */
enum class TicketType {
    SEASON_PASS, UNKNOWN
}
