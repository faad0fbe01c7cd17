package biz.te2.seasonpasses

/** Where the season-pass server is and how to sign in to it, and the current venue. */
class SeasonPassModuleConfig(
    val baseURL: String,
    val authName: String?,
    val authPass: String?,
    val appUserId: String,
    var venueId: String?,
)
