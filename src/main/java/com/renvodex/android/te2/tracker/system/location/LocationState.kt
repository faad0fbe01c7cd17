package com.renvodex.android.te2.tracker.system.location

/**
 * This enum is used to define the various states of location providers.
 */
internal enum class LocationState(val value: Int) {
    STATE_LOCATION_MODE_OFF(0x00000000),
    STATE_GPS_PROVIDER(0x00000001),
    STATE_NETWORK_PROVIDER(0x00000002),
    STATE_LOCATION_GPS_AND_NETWORK(0x00000003);

    /**
     * True if value shares any bit with this state; STATE_LOCATION_MODE_OFF is never enabled.
     */
    fun isEnabled(value: Int) = (value and this.value) != 0

    fun isEnabled(locationState: LocationState) = isEnabled(locationState.value)

}
