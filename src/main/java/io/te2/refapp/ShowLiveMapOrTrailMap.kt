/*
 * Shows the live map with tracking when the remote flag is on, otherwise the trail map.
 */
package io.te2.refapp

import io.te2.refapp.remoteConfig.RemoteConfigRepository

internal fun NavigationActivity.showLiveMapOrTrailMap() {
    if (RemoteConfigRepository.getShowDranorenTracking()) {
        showLiveMapAndTracking(false)
    } else {
        showTrailMap()
    }
}
