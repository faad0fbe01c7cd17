/*
 * Names three fast-track kinds as plain enum constants with no data.
 */
package io.te2.qsmart.view

enum class FastTrackType {
    ENTITLEMENT,
    USER_TAG,
    VIRTUAL_QUEUEING_SESSION
}
