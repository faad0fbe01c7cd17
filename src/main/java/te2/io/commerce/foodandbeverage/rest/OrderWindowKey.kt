/*
 * Enumerates five keys, CREATE through CHECKIN, each given its own name.
 */
package te2.io.commerce.foodandbeverage.rest

enum class OrderWindowKey(code: String) {
    CREATE("CREATE"),
    UPDATE("UPDATE"),
    SUBMIT("SUBMIT"),
    CANCEL("CANCEL"),
    CHECKIN("CHECKIN")
}
