/*
 * Tracks a configured set of beacons through the AltBeacon library and republishes what it sees as
 * LiveData. Callers register BeaconInfo entries. While the tracker is started and bound, each
 * entry is queued on a channel that a background coroutine drains slowly, turning every entry into
 * a monitored region. Entering a region starts a single ranging pass, whose results are posted as
 * entered and observed beacons and collected per region until the region is exited. start must
 * come before monitoring, and stop tears down ranging, monitoring and binding but keeps the
 * registered set, which is queued again on the next service connection.
 */
package com.renvodex.android.te2.tracker.location.beacon

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.RemoteException
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renvodex.te2.core.model.BeaconInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.BeaconConsumer
import org.altbeacon.beacon.BeaconManager
import org.altbeacon.beacon.BeaconParser
import org.altbeacon.beacon.Identifier
import org.altbeacon.beacon.MonitorNotifier
import org.altbeacon.beacon.RangeNotifier
import org.altbeacon.beacon.Region

/**
 * A process-wide singleton that acts as its own monitor notifier, range notifier and the consumer
 * bound to the beacon service, so every library callback lands on this one instance.
 */
class BeaconTracker private constructor(private val context: Application) : MonitorNotifier, RangeNotifier, BeaconConsumer {

    companion object {

        private val TAG = "BeaconTracker"

        private const val BEACON_LAYOUT = "m:0-3=4c000215,i:4-19,i:20-21,i:22-23,p:24-24"

        /**
         * Reached only through getInstance, which is synchronized so that concurrent first calls
         * create just one tracker.
         */
        private var sBeaconTracker: BeaconTracker? = null

        @Synchronized
        fun getInstance(context: Context): BeaconTracker {
            if (sBeaconTracker == null) {
                sBeaconTracker = BeaconTracker(context.applicationContext as Application)
            }
            return sBeaconTracker!!
        }
    }

    /**
     * The setter posts the new state to beaconTrackerRunningLiveData before storing it; postValue
     * may be called from any thread, so observers learn of changes asynchronously.
     */
    var isStarted = false
        private set(value) {
            _beaconTrackerRunningLiveData.postValue(value)
            field = value
        }

    /**
     * Null when the device has no Bluetooth adapter; every Bluetooth check in the class goes
     * through this property.
     */
    private val bluetoothAdapter: BluetoothAdapter? by lazy { BluetoothAdapter.getDefaultAdapter() }

    /**
     * Evaluated once, on first access. If Bluetooth is off at that moment, null is cached for the
     * instance's lifetime and every beaconManager?. call below does nothing.
     */
    private val beaconManager: BeaconManager? by lazy {

        if (bluetoothAdapter?.isEnabled == true)
            BeaconManager.getInstanceForApplication(context)
        else null
    }

    /**
     * Keeps the layout from being appended to the manager's parser list more than once across init
     * and repeated start calls; it stays false while beaconManager is null, so a later start
     * retries.
     */
    private var beaconParserAdded = false

    /**
     * Every beacon ever registered, deduplicated by BeaconInfo equality. It is guarded by
     * synchronizing on itself and never cleared, so it is replayed on each service connection.
     */
    private val registeredBeaconsSet: MutableSet<BeaconInfo> = mutableSetOf()
    /**
     * Beacons already handed to monitoring during the current start; stop clears it so a later
     * connection can monitor them again.
     */
    private val activeBeaconsSet: MutableSet<BeaconInfo> = mutableSetOf()

    private val _beaconTrackerRunningLiveData: MutableLiveData<Boolean> = MutableLiveData()
    private val _onBeaconServiceConnectLiveData: MutableLiveData<Boolean> = MutableLiveData()
    internal val onBeaconServiceConnectLiveData: LiveData<Boolean> = _onBeaconServiceConnectLiveData
    internal val beaconTrackerRunningLiveData: LiveData<Boolean> = _beaconTrackerRunningLiveData
    private val _onBeaconEnteredLiveData: MutableLiveData<BeaconInfo> = MutableLiveData()
    private val _onBeaconExitedLiveData: MutableLiveData<BeaconInfo> = MutableLiveData()
    internal val onBeaconExitedLiveData: LiveData<BeaconInfo> = _onBeaconExitedLiveData
    internal val onBeaconEnteredLiveData: LiveData<BeaconInfo> = _onBeaconEnteredLiveData
    private val _onBeaconMonitoringErrorLiveData: MutableLiveData<BeaconMonitoringError> = MutableLiveData()
    internal val onBeaconMonitoringErrorLiveData: LiveData<BeaconMonitoringError> = _onBeaconMonitoringErrorLiveData
    private val _onBeaconMonitoringStartedLiveData: MutableLiveData<BeaconInfo> = MutableLiveData()
    private val _onBeaconMonitoringStoppedLiveData: MutableLiveData<BeaconInfo> = MutableLiveData()
    internal val onBeaconMonitoringStartedLiveData: LiveData<BeaconInfo> = _onBeaconMonitoringStartedLiveData
    internal val onBeaconMonitoringStoppedLiveData: LiveData<BeaconInfo> = _onBeaconMonitoringStoppedLiveData
    /**
     * Shared with BeaconRepository; it receives the inBeacons map, keyed by region uniqueId,
     * whenever ranging adds beacons or a region is exited.
     */
    private val beaconsInRangeLiveData: MutableLiveData<Map<String, Set<Beacon>>> = BeaconRepository.beaconsInRangeLiveData
    private val _observedBeaconLiveData: MutableLiveData<BeaconInfo> = MutableLiveData()
    internal var observedBeaconLiveData: LiveData<BeaconInfo> = _observedBeaconLiveData

    /**
     * Queue size for pending registrations; at one entry per 250 ms, a full queue of 256 takes
     * about 64 seconds to drain.
     */
    private val beaconSendCapacity = 256
    private lateinit var registerBeaconSendChannel: Channel<BeaconInfo>
    private lateinit var registerBeaconReceiveChannel: ReceiveChannel<BeaconInfo>


    init {

        if (bluetoothAdapter?.isEnabled == true) {
            addBeaconParser()
        }

        // Buffered channel that separates callers from the slow drain loop; senders use offer,
        // which never suspends, so it can be called inside synchronized blocks.
        registerBeaconSendChannel = Channel(
                beaconSendCapacity,
                onUndeliveredElement = {
                    Log.e(TAG, "Dropping Extra Beacons: Sending too many beaconInfo objects at once. beaconSendCapacity = $beaconSendCapacity")
                })


        registerBeaconReceiveChannel = registerBeaconSendChannel

        // setValue has to run on the main thread, so the first getInstance call must be made
        // there.
        _beaconTrackerRunningLiveData.value = false

        // Drains queued registrations one at a time, pausing between each
        GlobalScope.launch {
            try {
                while (isActive) {
                    // The pause comes before receive, so even a single queued beacon waits at
                    // least 250 ms before monitoring starts.
                    delay(250L)
                    val beaconInfo = registerBeaconReceiveChannel.receive()

                    beaconInfo.let {
                        // A beacon is marked active before startMonitoringRegion and unmarked if
                        // that fails or the tracker stops, so only then is it passed again.
                        if (!activeBeaconsSet.contains(it)) {
                            activeBeaconsSet.add(it)
                            startMonitoringRegion(it)
                            Log.d(TAG, "registering beacon " + it.proximityUUID + " " + it.major + " " + it.minor)
                        }
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Serializes whole registerBeacons batches so two lists are not interleaved while being
     * queued.
     */
    private val registerBeaconsMutex = Mutex()


    /**
     * Does nothing when already started, and only logs when Bluetooth is off. Otherwise it clears
     * earlier notifiers and binding, makes sure the parser is present, re-adds this instance as
     * both notifiers and binds, which later leads to onBeaconServiceConnect.
     */
    fun start() {

        if (isStarted.not() && (bluetoothAdapter?.isEnabled == true)) {
            isStarted = true
            Log.d(TAG, "start: started ")
            resetBeaconManager()
            addBeaconParser()
            beaconManager?.addMonitorNotifier(this)
            beaconManager?.addRangeNotifier(this)
            beaconManager?.bind(this)
        } else if (isStarted.not())
            Log.v(TAG, "start: bluetoothAdapter == null || bluetoothAdapter not Enabled")
    }

    /**
     * Removes every monitor and range notifier on the manager, not only this one, and unbinds if
     * still bound, so start never attaches this instance twice.
     */
    private fun resetBeaconManager() {

        beaconManager?.removeAllMonitorNotifiers()
        beaconManager?.removeAllRangeNotifiers()

        if (beaconManager?.isBound(this) == true)
            beaconManager?.unbind(this)
    }

    private fun addBeaconParser() {
        if (!beaconParserAdded) {
            beaconManager?.let {
                it.beaconParsers.add(BeaconParser().setBeaconLayout(BEACON_LAYOUT))
                beaconParserAdded = true
            }
        }
    }

    /**
     * Regions are stopped before the notifiers are removed and the consumer is unbound;
     * activeBeaconsSet is cleared, while registeredBeaconsSet is kept for the next start.
     */
    fun stop() {
        if (isStarted) {
            isStarted = false

            stopRangingAllRegions()
            stopMonitoringAllRegions()
            activeBeaconsSet.clear()

            if (beaconManager != null) {

                beaconManager?.removeMonitorNotifier(this)
                beaconManager?.removeRangeNotifier(this)

                beaconManager?.unbind(this)

            }
        }

    }

    /**
     * Regions currently entered, keyed by uniqueId; only beacons ranged in these regions are
     * collected in inBeacons.
     */
    private val inRegions: HashMap<String, Region> = HashMap()
    /**
     * Regions with a ranging pass in progress. An entry is added before ranging starts and removed
     * once a result arrives or starting fails, so each region has at most one pass at a time.
     */
    private val ranging: HashMap<String, Region> = HashMap()
    /**
     * Beacons seen by ranging, grouped by region uniqueId; this whole map is what
     * beaconsInRangeLiveData receives.
     */
    private val inBeacons: HashMap<String, HashSet<Beacon>> = HashMap()

    /**
     * Returns at once; the list is processed on the IO dispatcher under registerBeaconsMutex.
     */
    fun registerBeacons(beaconInfoList: List<BeaconInfo>) {
        GlobalScope.launch(Dispatchers.IO) {
            registerBeaconsMutex.withLock {
                beaconInfoList.forEach {
                    registerBeacon(it)
                }
            }
        }
    }

    /**
     * Duplicates are ignored. While the tracker is stopped the beacon is only remembered, and
     * startMonitoringRegisteredBeacons queues it when the service connects.
     */
    private fun registerBeacon(beaconInfo: BeaconInfo) {
        synchronized(registeredBeaconsSet) {
            if (!registeredBeaconsSet.contains(beaconInfo)) {
                registeredBeaconsSet.add(beaconInfo)
                if (isStarted)
                    registerBeaconSendChannel.offer(beaconInfo)
            }
        }
    }

    /**
     * Marks the region as entered and starts one ranging pass unless one is already running; the
     * ranging entry is written before the call so a RemoteException can roll it back.
     */
    override fun didEnterRegion(region: Region) {
        Log.d(TAG, "didEnterRegion: called")
        inRegions[region.uniqueId] = region
        if (!ranging.containsKey(region.uniqueId)) {
            Log.i(TAG, "not ranging")
            try {
                Log.i(TAG, "RANGING uniqueId = " + region.uniqueId)
                ranging[region.uniqueId] = region
                beaconManager?.startRangingBeaconsInRegion(region)
            } catch (e: RemoteException) {
                ranging.remove(region.uniqueId)
            }

        } else {
            Log.i(TAG, "was already ranging")
        }
        logMonitoredRegions()
    }

    /**
     * Region state callbacks are ignored; only enter and exit callbacks drive tracking.
     */
    override fun didDetermineStateForRegion(i: Int, region: Region) {}

    /**
     * With a region, removes it from inRegions and inBeacons, posts the reduced map, then posts
     * one exit event for each beacon that ranging had recorded for it, so a region that was never
     * ranged produces no exit events. Without a region or uniqueId, a single placeholder exit is
     * posted instead.
     */
    override fun didExitRegion(region: Region?) {
        Log.d(TAG, "didExitRegion: called")
        if (region != null && region.uniqueId != null) {
            inRegions.remove(region.uniqueId)
            val beacons = inBeacons[region.uniqueId]
            inBeacons.remove(region.uniqueId)
            beaconsInRangeLiveData.postValue(inBeacons)

            beacons ?: return

            beacons.forEach {
                BeaconInfo().let { beaconInfo ->
                    beaconInfo.proximityUUID = it.id1.toString()
                    beaconInfo.major = it.id2.toInt()
                    beaconInfo.minor = it.id3.toInt()
                    _onBeaconExitedLiveData.postValue(beaconInfo)
                }
            }
            Log.i(TAG, "didExitRegion")
            logMonitoredRegions()
        } else {
            // Placeholder exit with major and minor set to -1, so observers still get an exit
            // event when the region is unknown.
            BeaconInfo().let {
                it.proximityUUID = ""
                it.major = -1
                it.minor = -1
                _onBeaconExitedLiveData.postValue(it)
            }
        }
    }

    private fun logMonitoredRegions() {
        val regions = beaconManager?.monitoredRegions
        if (regions == null) {
            Log.i(TAG, "No Monitored Regions")
        } else {
            var log = "Monitored Regions : size = " + regions.size + "\n"
            for (reg in regions) {
                log += "{" + reg + "}, \n"
            }
            Log.i(TAG, log)
        }
    }

    /**
     * Each ranged beacon is posted as both entered and observed, identified by its first three
     * identifiers, whether or not its region is currently in inRegions.
     */
    override fun didRangeBeaconsInRegion(collection: Collection<Beacon>, region: Region) {

        Log.i(TAG, "didRangeBeaconsInRegion")
        Log.i(TAG, "REGION uniqueId = " + region.uniqueId)

        collection.forEach {
            BeaconInfo().let { beaconInfo ->
                beaconInfo.proximityUUID = it.id1.toString()
                beaconInfo.major = it.id2.toInt()
                beaconInfo.minor = it.id3.toInt()

                _onBeaconEnteredLiveData.postValue(beaconInfo)
                _observedBeaconLiveData.postValue(beaconInfo)
            }
        }


        // Beacons are stored only while the region is in inRegions. Sets grow by union, so a
        // beacon seen in several passes is kept once and stays until the region is exited.
        if (inRegions.containsKey(region.uniqueId)) {
            if (inBeacons.containsKey(region.uniqueId)) {
                inBeacons[region.uniqueId]?.addAll(collection)
            } else {
                val set = HashSet<Beacon>()
                set.addAll(collection)
                inBeacons[region.uniqueId] = set
            }

            beaconsInRangeLiveData.postValue(inBeacons)
        }
        // Ranging is stopped after every result, so each region entry yields a single pass; the
        // ranging entry is cleared either way so a later entry can range again.
        try {
            beaconManager?.stopRangingBeaconsInRegion(region)
            ranging.remove(region.uniqueId)
        } catch (e: RemoteException) {
            ranging.remove(region.uniqueId)
            Log.e(TAG, e.message ?: "")
        }
    }

    /**
     * Builds a region keyed by BeaconInfo.uniqueId() with the proximity UUID and major;
     * Identifier.parse throws if the UUID string cannot be parsed.
     */
    private fun createRegion(beaconInfo: BeaconInfo): Region {
        val proximityUUID = Identifier.parse(beaconInfo.proximityUUID)
        val major = Identifier.fromInt(beaconInfo.major)
        // A null minor leaves the third identifier unconstrained, so one region covers every minor
        // under that UUID and major.
        val minor = null

        return Region(beaconInfo.uniqueId(), proximityUUID, major, minor)
    }

    internal fun createRegions(beaconInfoList: List<BeaconInfo>): List<Region> {
        val regions = mutableListOf<Region>()
        beaconInfoList.forEach {
            regions.add(createRegion(it))
        }
        return regions
    }

    /**
     * Runs on each service connection and replays every registered beacon into the channel; the
     * drain loop skips those already in activeBeaconsSet.
     */
    private fun startMonitoringRegisteredBeacons() {

        synchronized(registeredBeaconsSet) {
            registeredBeaconsSet.forEach {
                registerBeaconSendChannel.offer(it)
            }
        }

    }

    /**
     * Starts monitoring only when the manager reports the region is not yet monitored. With a null
     * manager the comparison yields null, not false, so nothing happens. On failure the beacon
     * leaves activeBeaconsSet so it can be queued again.
     */
    @Synchronized
    private fun startMonitoringRegion(beaconInfo: BeaconInfo) {

        val region = createRegion(beaconInfo)
        val monitoredRegions = beaconManager?.monitoredRegions
        if (monitoredRegions?.contains(region) == false) {
            try {
                beaconManager?.startMonitoringBeaconsInRegion(region)

                _onBeaconMonitoringStartedLiveData.postValue(beaconInfo)
            } catch (e: RemoteException) {
                activeBeaconsSet.remove(beaconInfo)
                _onBeaconMonitoringErrorLiveData.postValue(BeaconMonitoringError(beaconInfo, e))
            } catch (e: Exception) {
                activeBeaconsSet.remove(beaconInfo)
                Log.e(TAG, e.message, e)
            }
        }
    }

    private fun stopMonitoringAllRegions() {
        val monitoredRegions = beaconManager?.monitoredRegions ?: return

        // Iterates over a copy because stopping a region can change the manager's monitored set.
        val regions = ArrayList(monitoredRegions)
        for (region in regions) {
            try {
                beaconManager?.stopMonitoringBeaconsInRegion(region)

                // The stopped event carries only UUID and major, matching createRegion, which
                // leaves the minor unset.
                BeaconInfo().let {
                    it.proximityUUID = region.id1.toString()
                    it.major = region.id2.toInt()

                    _onBeaconMonitoringStoppedLiveData.postValue(it)
                }

            } catch (e: RemoteException) {
                BeaconInfo().let {
                    it.proximityUUID = region.id1.toString()
                    it.major = region.id2.toInt()

                    _onBeaconMonitoringErrorLiveData.postValue(BeaconMonitoringError(it, e))
                }

            } catch (e: Exception) {
                Log.e(TAG, e.message, e)
            }

        }
    }

    /**
     * Ranging failures are only logged; unlike monitoring, no stopped or error LiveData is posted.
     */
    private fun stopRangingAllRegions() {
        val rangedRegions = beaconManager?.rangedRegions ?: return

        rangedRegions.forEach {
            try {
                beaconManager?.stopRangingBeaconsInRegion(it)
            } catch (e: RemoteException) {
                Log.e(TAG, e.message, e)
            } catch (e: Exception) {
                Log.e(TAG, e.message, e)
            }
        }
    }

    /**
     * Called by the library once bind has connected; it signals observers and queues all
     * registered beacons for monitoring.
     */
    override fun onBeaconServiceConnect() {
        _onBeaconServiceConnectLiveData.postValue(true)
        startMonitoringRegisteredBeacons()
    }

    /**
     * The BeaconConsumer binding methods delegate to the Application context passed to the
     * constructor.
     */
    override fun getApplicationContext(): Context = context.applicationContext

    override fun unbindService(serviceConnection: ServiceConnection) {
        context.unbindService(serviceConnection)
    }

    override fun bindService(intent: Intent, serviceConnection: ServiceConnection, i: Int) =
            context.bindService(intent, serviceConnection, i)
}
