package io.te2.qsmart.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import io.te2.qsmart.utils.VQDateUtils
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * Moshi rejects JSON missing id, entitlementId, status or typeInfo. An absent entitlementRuleId
 * becomes "", but an explicit null stays null.
 */
@JsonClass(generateAdapter = true, generator = "committed")
data class Entitlements(
    @Json(name = "id") val id: String,
    @Json(name = "entitlementId") val entitlementId: String,
    @Json(name = "status") val status: String,
    @Json(name = "entitlementRuleId") val entitlementRuleId: String? = "",
    @Json(name = "startDateTime") val startDateTime: String?,
    @Json(name = "endDateTime") val endDateTime: String?,
    @Json(name = "daysOfWeek") val daysOfWeek: String?,
    @Json(name = "blackoutDates") val blackoutDates: List<String>?,
    @Json(name = "type") val type: String?,
    @Json(name = "typeInfo") val typeInfo: TypeInfo,
    @Json(name = "validAt") val validAt: List<String>?,
    @Json(name = "lastUsed") val lastUsed: String?,
    @Json(name = "usages") val usages: List<Usages>?
)

/**
 *
 * Has the current Entitlement been redeemed today at its Venue?
 *
 * @return True if today redeemed, else false
 */
fun Entitlements.wasRedeemedToday(): Boolean {
    // Needs both REDEEMED status and at least one usage. A null usages list counts as none.
    if (getEntitlementStatus(status) == EntitlementType.REDEEMED
        && usages?.isNotEmpty() == true
    ) {
        return VQDateUtils.isToday(getLastUsedZonedDateTime())
    }
    return false
}

/**
 *
 * Returns the last used data and time of the current Entitlement.
 *
 * @return The last used data and time
 */
fun Entitlements.getLastUsedZonedDateTime(): ZonedDateTime? {
    // Keeps the offset or zone in the text, unlike start and end, which are moved to the venue
    // zone. Malformed text throws DateTimeParseException.
    return lastUsed?.run { ZonedDateTime.parse(this) }
}

// Venue Extension
/**
 *
 * Returns the Start data and time of the current Entitlement.
 *
 * @return The Start data and time
 */
fun Entitlements.getStartZonedDateTime(): ZonedDateTime? = startDateTime?.run {
    // Same instant, venue clock. For example, 23:30Z at a venue at +02:00 reads as 01:30 the next
    // day.
    ZonedDateTime.parse(this)
        .withZoneSameInstant(ZoneId.of(VQDateUtils.getVenueZone()))
}

/**
 *
 * Returns the End data and time of the current Entitlement.
 *
 * @return The End data and time
 */
fun Entitlements.getEndZonedDateTime(): ZonedDateTime? = endDateTime?.run {
    ZonedDateTime.parse(this)
        .withZoneSameInstant(ZoneId.of(VQDateUtils.getVenueZone()))
}

/**
 *
 * Returns the Start data and time of the current
 * Entitlement in "DD/MM/YYYY" format.
 *
 * @return The Start Entitlement time
 */
fun Entitlements.getStartFormattedTime(): String {
    val formatter: DateTimeFormatter =
        DateTimeFormatter.ofPattern("dd/MM/yyyy")
    // startDateTime must be present, because formatting a null temporal throws
    // NullPointerException.
    return formatter.format(getStartZonedDateTime())
}

/**
 * Matching is exact and case-sensitive. Any unmatched text, including unrecognised statuses, maps
 * to ACTIVE.
 */
fun getEntitlementStatus(status: String): EntitlementType {
    return when (status) {
        EntitlementType.REDEEMED.toString() -> EntitlementType.REDEEMED
        EntitlementType.EXPIRED.toString() -> EntitlementType.EXPIRED
        EntitlementType.INACTIVE.toString() -> EntitlementType.INACTIVE
        EntitlementType.UNKNOWN.toString() -> EntitlementType.UNKNOWN
        EntitlementType.DISMISSED.toString() -> EntitlementType.DISMISSED
        EntitlementType.HIDDEN.toString() -> EntitlementType.HIDDEN
        else -> EntitlementType.ACTIVE
    }
}

/**
 * Returns true only when the status is neither DISMISSED nor HIDDEN.
 */
fun Entitlements.isNotDismissedOrHidden(): Boolean{
    return getEntitlementStatus(status) != EntitlementType.DISMISSED && getEntitlementStatus(status) != EntitlementType.HIDDEN
}
