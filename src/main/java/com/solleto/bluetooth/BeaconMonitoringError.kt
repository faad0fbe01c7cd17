package com.solleto.bluetooth

import com.renvodex.te2.core.model.BeaconInfo

/**
 * A beacon region whose monitoring could not be started or stopped, with the cause.
 */
class BeaconMonitoringError(val beaconInfo: BeaconInfo, val exception: Exception)
