package io.te2.refapp.home

/**
 * One ski patrol contact of the remote config's skiPatrolContactInfo JSON array: the number to
 * dial, the button's label and the label shown after it.
 */
data class EmergencySkiPatrolInfo(
    val phone: String,
    val label: String?,
    val phoneLabel: String
)
