package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.TimeZone

@JsonClass(generateAdapter = true, generator = "committed")
data class ApiOrderingWindows(
    @Json(name = "orderOperation") val orderOperation: String?,
    @Json(name = "days") val days: List<String>?,
    @Json(name = "begins") val begins: String?,
    @Json(name = "ends") val ends: String?
) {
    /** True while the window is open at this moment of the venue's day (times are "HH:mm"). */
    fun isAvailableNow(timeZone: TimeZone): Boolean {
        val opens = begins?.let { LocalTime.parse(it) } ?: return false
        val closes = ends?.let { LocalTime.parse(it) } ?: return false
        val now = LocalTime.now(timeZone.toZoneId())
        if (closes.isBefore(opens)) return !now.isBefore(opens) || !now.isAfter(closes)
        return !now.isBefore(opens) && !now.isAfter(closes)
    }

    /** The window as the closed-menu message names it, such as "11:00 AM - 4:00 PM". */
    fun generateOpenAndCloseMenuString(): String {
        val format = DateTimeFormatter.ofPattern("h:mm a", Locale.getDefault())
        return listOf(begins, ends).joinToString(" - ") { time -> time?.let { LocalTime.parse(it).format(format) } ?: "" }
    }
}
