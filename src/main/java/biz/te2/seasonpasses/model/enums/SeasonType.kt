package biz.te2.seasonpasses.model.enums

/** The pass level; the server's seasonPassType names it (SeasonTypeSerializer). */
enum class SeasonType {
    REGULAR, GOLD, PLATINUM, WATER_PARK, PASS1, PASS2, PASS3, PASS4, PASS5, PASS6, PASS7, PASS8, PASS9, PASS10
}
