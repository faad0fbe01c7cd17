/*
 * Shares one BeaconTracker's LiveData streams and builds filtered watchers over the beacons
 * detected in range. getInstance caches one repository, built from the Context of the first call,
 * and the public fields hand out the tracker's own LiveData objects. Each watcher from
 * createBeaconWatcherLiveData listens to the shared beaconsInRangeLiveData map. It keeps the
 * requested BeaconInfo entries whose proximity UUID and major match a detected beacon, and posts
 * that set. Activating a watcher starts the tracker if needed before registering the requested
 * beacons.
 */
package com.solleto.bluetooth

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.renvodex.te2.core.model.BeaconInfo
import kotlinx.coroutines.sync.Mutex
import org.altbeacon.beacon.Beacon

class BeaconRepository private constructor(context: Context) {

    private val beaconTracker = BeaconTracker.getInstance(context)

    /**
     * These are the tracker's own objects, not copies, so every repository consumer observes the
     * same streams.
     */
    val observedBeaconLiveData: LiveData<BeaconInfo> = beaconTracker.observedBeaconLiveData
    val beaconTrackerRunningLiveData: LiveData<Boolean> = beaconTracker.beaconTrackerRunningLiveData
    val onBeaconMonitoringStartedLiveData: LiveData<BeaconInfo> = beaconTracker.onBeaconMonitoringStartedLiveData
    val onBeaconMonitoringStoppedLiveData: LiveData<BeaconInfo> = beaconTracker.onBeaconMonitoringStoppedLiveData
    val onBeaconMonitoringErrorLiveData: LiveData<BeaconMonitoringError> = beaconTracker.onBeaconMonitoringErrorLiveData
    val onBeaconServiceConnectLiveData: LiveData<Boolean> = beaconTracker.onBeaconServiceConnectLiveData
    val onBeaconExitedLiveData: LiveData<BeaconInfo> = beaconTracker.onBeaconExitedLiveData
    val onBeaconEnteredLiveData: LiveData<BeaconInfo> = beaconTracker.onBeaconEnteredLiveData

    /**
     * Emits the beacons of [beaconInfos] that are currently in range, matched by proximity UUID and major.
     * Starts the tracker and registers the beacons when the result becomes active.
     */
    fun createBeaconWatcherLiveData(beaconInfos: List<BeaconInfo>): LiveData<Set<BeaconInfo>> {
        return object : MediatorLiveData<Set<BeaconInfo>>() {
            val registerBeaconsMutex = Mutex()
            override fun onActive() {
                super.onActive()
                // The tracker is started before registering, and a running tracker is not started
                // again each time another watcher activates.
                if (!beaconTracker.isStarted) {
                    beaconTracker.start()
                }
                beaconTracker.registerBeacons(beaconInfos)
            }

            init {
                // This runs on every change of the shared in-range map, so a new watcher sees the
                // latest posted map once it has an active observer.
                addSource(beaconsInRangeLiveData) { beaconSetMap: Map<String, Set<Beacon>?>? ->
                    val beaconsFound: MutableSet<BeaconInfo> = HashSet()
                    // A null or key-less map skips matching and falls through to posting an empty
                    // set.
                    if (!(beaconSetMap == null || beaconSetMap.keys.isEmpty())) {
                        Log.d(TAG, "apply: checking " + beaconSetMap.size + " found beacons")
                        Log.d(TAG, "apply: comparing to " + beaconInfos.size + " interested beacons list")
                        val entryKeys = ArrayList(beaconSetMap.keys)
                        for (aDetectedBeaconSetKey in entryKeys) {
                            val aDetectedBeaconSet = beaconSetMap[aDetectedBeaconSetKey]
                            if (aDetectedBeaconSet != null) {
                                for (nextInterestedBeacon in beaconInfos) {
                                    for (nextDetectedBeacon in aDetectedBeaconSet) {
                                        val detectedBeaconUUID = nextDetectedBeacon.id1.toString()
                                        // Only UUID and major are compared, so any minor of a
                                        // matching beacon counts.
                                        val detectedBeaconMajor = nextDetectedBeacon.id2.toInt()
                                        Log.d(TAG, "apply: uuid = $detectedBeaconUUID major = $detectedBeaconMajor")
                                        // Example: an interested beacon with major 7 matches a
                                        // detected beacon whose UUID differs only in letter case
                                        // and whose major is 7.
                                        if (detectedBeaconUUID.equals(nextInterestedBeacon.proximityUUID, ignoreCase = true)
                                                && detectedBeaconMajor == nextInterestedBeacon.major) {
                                            Log.d(TAG, "apply: found beacon for " + nextInterestedBeacon.id)
                                            // Because the result is a set, an interested beacon
                                            // matched by several detected beacons or keys appears
                                            // once.
                                            beaconsFound.add(nextInterestedBeacon)
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        Log.d(TAG,
                                "apply: can not check beacons because beaconSetMap == null || beaconInfos == null || mCurrentVenueIdMutableLiveData == null")
                    }
                    // The set is posted even when empty, so observers learn that none of the
                    // requested beacons is in range. postValue delivers it on the main thread
                    // later.
                    postValue(beaconsFound)
                }
            }
        }
    }

    companion object {
        private const val TAG = "BeaconRepository"
        private var sBeaconRepository: BeaconRepository? = null
        @JvmStatic
        val beaconsInRangeLiveData = MutableLiveData<Map<String, Set<Beacon>?>>()

        @JvmStatic
        fun getInstance(context: Context): BeaconRepository =
                sBeaconRepository ?: BeaconRepository(context).also {
                    sBeaconRepository = it
                }
    }
}
