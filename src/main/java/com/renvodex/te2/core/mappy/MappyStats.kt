/*
 * Holds distance, time and speed statistics as display strings, each defaulting to "-", together
 * with a metric flag and an optional nested snapshot for the last active day.
 */
package com.renvodex.te2.core.mappy

data class MappyStats(
    val downhillDistance: String = "-",
    val verticalDistance: String = "-",
    val days: String = "-",
    val hours: String = "-",
    val minutes: String = "-",
    val maxSpeed: String = "-",
    val isMetric: Boolean = false,
    val lastActiveDayStats: MappyStats? = null,
    val lastActiveDayString: String? = "-",
    val verticalDistanceCumulative: String = "-",
    val lastUpdatedTime : Long = 0
) {
    // lastActiveDayStats and lastUpdatedTime are not part of equality
    override fun equals(other: Any?): Boolean {
        // Any other type, including null, is unequal; a data class can't be subclassed, so the
        // type check is enough.
        if (other !is MappyStats) return false
        return downhillDistance == other.downhillDistance &&
                verticalDistance == other.verticalDistance &&
                days == other.days &&
                hours == other.hours &&
                minutes == other.minutes &&
                maxSpeed == other.maxSpeed &&
                isMetric == other.isMetric &&
                lastActiveDayString == other.lastActiveDayString &&
                verticalDistanceCumulative == other.verticalDistanceCumulative
    }

    /**
     * Hashes the same nine fields that equals compares, so two stats that differ only in
     * lastUpdatedTime or the nested snapshot hash alike and keep the equals/hashCode contract.
     */
    override fun hashCode(): Int = listOf(
        downhillDistance, verticalDistance, days, hours, minutes, maxSpeed,
        isMetric, lastActiveDayString, verticalDistanceCumulative
    ).hashCode()
}
