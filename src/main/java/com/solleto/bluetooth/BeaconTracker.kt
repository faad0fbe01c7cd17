package com.solleto.bluetooth

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.Context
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
import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.BeaconManager
import org.altbeacon.beacon.BeaconParser
import org.altbeacon.beacon.Identifier
import org.altbeacon.beacon.MonitorNotifier
import org.altbeacon.beacon.RangeNotifier
import org.altbeacon.beacon.Region

class BeaconTracker private constructor(private val application: Application):
    MonitorNotifier, RangeNotifier {

    companion object {
        private var sBeaconTracker: BeaconTracker? = null
        private const val BEACON_LAYOUT =  "m:0-3=4c000215,i:4-19,i:20-21,i:22-23,p:24-24"
        private const val TAG = "BeaconTracker"

        @Synchronized
        fun getInstance(context: Context): BeaconTracker {
            // Returns the existing instance, so later calls ignore their context argument;
            // @Synchronized ensures only one tracker is ever created.
            sBeaconTracker?.let { return it }
            // Uses the application context so the singleton holds no Activity or Service.
            sBeaconTracker = BeaconTracker(context.applicationContext as Application)
            return sBeaconTracker!!
        }
    }

    var isStarted: Boolean = false
        /**
         * postValue is asynchronous, so observers see the new value after the field has already
         * changed, and from any thread.
         */
        private set(value) {
            _beaconTrackerRunningLiveData.postValue(value)
            field = value
        }

    // bluetoothAdapter is only looked up when beacon scanning is enabled
    private val bluetoothAdapter: BluetoothAdapter? by lazy {
        // Evaluated once per instance: if beacon scanning is disabled at first access, the adapter
        // stays null for the tracker's lifetime.
        if (BluetoothModule.beaconScanningEnabled) BluetoothAdapter.getDefaultAdapter()
        else null
    }

    // if the bluetoothAdapter is not null and is enabled, get
    // the beacon manager
    private val beaconManager: BeaconManager? by lazy {
        // Also evaluated once: if Bluetooth is off at first access, this stays null even after
        // Bluetooth is turned on, and every beaconManager?. call here does nothing.
        when (bluetoothAdapter?.isEnabled == true) {
            true -> BeaconManager.getInstanceForApplication(application)
            else -> null
        }
    }

    private val registeredBeaconsSet: MutableSet<BeaconInfo> = mutableSetOf()
    private val activeBeaconsSet: MutableSet<BeaconInfo> = mutableSetOf()

    private val inRegions: HashMap<String, Region> = HashMap()
    private val ranging: HashMap<String, Region> = HashMap()
    private val inBeacons: HashMap<String, HashSet<Beacon>> = HashMap()

    private val _beaconTrackerRunningLiveData = MutableLiveData<Boolean>()
    private val _onBeaconServiceConnectLiveData = MutableLiveData<Boolean>()
    internal val onBeaconServiceConnectLiveData: LiveData<Boolean> = _onBeaconServiceConnectLiveData
    internal val beaconTrackerRunningLiveData: LiveData<Boolean> = _beaconTrackerRunningLiveData

    private val _onBeaconMonitoringStartedLiveData = MutableLiveData<BeaconInfo>()
    private val _onBeaconMonitoringStoppedLiveData = MutableLiveData<BeaconInfo>()
    private val _onBeaconExitedLiveData = MutableLiveData<BeaconInfo>()
    internal val onBeaconExitedLiveData: LiveData<BeaconInfo> = _onBeaconExitedLiveData
    private val _onBeaconEnteredLiveData = MutableLiveData<BeaconInfo>()
    internal val onBeaconEnteredLiveData: LiveData<BeaconInfo> = _onBeaconEnteredLiveData
    private val _onBeaconMonitoringErrorLiveData = MutableLiveData<BeaconMonitoringError>()
    internal val onBeaconMonitoringErrorLiveData: LiveData<BeaconMonitoringError> = _onBeaconMonitoringErrorLiveData

    internal val onBeaconMonitoringStartedLiveData: LiveData<BeaconInfo> = _onBeaconMonitoringStartedLiveData
    internal val onBeaconMonitoringStoppedLiveData: LiveData<BeaconInfo> = _onBeaconMonitoringStoppedLiveData

    private val beaconsInRangeLiveData = BeaconRepository.beaconsInRangeLiveData

    private var _observedBeaconLiveData = MutableLiveData<BeaconInfo>()
    internal var observedBeaconLiveData: LiveData<BeaconInfo> = _observedBeaconLiveData

    /**
     * Up to 256 beacons can wait in the queue; trySend never suspends and fails once the buffer is
     * full.
     */
    private val beaconSendCapacity = 256
    private val registerBeaconSendChannel =
        Channel<BeaconInfo>(beaconSendCapacity, onUndeliveredElement = {
            Log.e(TAG, "Dropping Extra Beacons: Sending too many beaconInfo objects at once. beaconSendCapacity = $beaconSendCapacity")
        })

    private val registerBeaconReceiveChannel: ReceiveChannel<BeaconInfo> =
        registerBeaconSendChannel
    private val registerBeaconsMutex = Mutex()
    private var beaconParserAdded = false


    init {
        val bluetoothWasEnabled = bluetoothAdapter?.isEnabled == true
        if (bluetoothWasEnabled) {
            beaconManager?.beaconParsers?.add(BeaconParser().setBeaconLayout(BEACON_LAYOUT))
            beaconParserAdded = true
        }

        // setValue must run on the main thread, so the first getInstance call must happen there.
        _beaconTrackerRunningLiveData.value = false

        /// a channel-based approach that starts monitoring queued beacons
        /// one at a time, at most one every 250ms.
        GlobalScope.launch {
            try {
                while (isActive) {
                    // The delay comes before each receive, so monitoring starts are spaced at
                    // least 250 ms apart; for example, 10 queued beacons take at least 2.5 s
                    // before the last one is monitored.
                    delay(250)
                    val beaconInfo = registerBeaconReceiveChannel.receive()
                    // Skips a beacon this loop has already handled, so queuing the same beacon
                    // again after repeated start() calls does not start monitoring twice.
                    if (!activeBeaconsSet.contains(beaconInfo)) {
                        try {
                            startMonitoringRegion(beaconInfo)
                        } catch (e: Exception) {
                            Log.e(TAG, e.message, e)
                            continue
                        }
                        activeBeaconsSet.add(beaconInfo)
                        Log.d(TAG, "registering beacon ${beaconInfo.proximityUUID} ${beaconInfo.major} ${beaconInfo.minor}")
                    }
                }
            } catch (e: Exception){
                e.printStackTrace()
            }
        }
    }

    /// <summary> Starts the BeaconTracker by adding this tracker as notifier
    /// to the BeaconManager (if bluetooth has been enabled and beacon scanning
    /// is enabled).
    /// </summary>
    fun start(){
        // Does nothing if the tracker is already started or Bluetooth is unavailable, so repeated
        // calls are harmless.
        if (!isStarted && bluetoothAdapter?.isEnabled == true) {
            isStarted = true
            Log.d(TAG, "start: started ")
            // Clears every notifier on the manager, not only this tracker's, so this tracker is
            // registered exactly once.
            resetBeaconManager()
            if (!beaconParserAdded) {
                beaconManager?.beaconParsers?.add(BeaconParser().setBeaconLayout(BEACON_LAYOUT))
                beaconParserAdded = beaconManager != null
            }
            beaconManager?.addMonitorNotifier(this)
            beaconManager?.addRangeNotifier(this)
            _onBeaconServiceConnectLiveData.postValue(true)
            // Beacons registered before start() were only stored; here they are queued for the
            // monitoring loop.
            startMonitoringRegisteredBeacons()
        } else {
            if (!isStarted) {
                Log.v(TAG, "start: bluetoothAdapter == null || bluetoothAdapter not Enabled")
            }
        }
    }

    /// Removes all notifiers from the beaconManager
    /// clearing any registered Monitors and Rangers.
    private fun resetBeaconManager(){
        beaconManager?.removeAllMonitorNotifiers()
        beaconManager?.removeAllRangeNotifiers()
    }

    /// Stops the Monitoring and Ranging on the BeaconManager and removes
    /// this tracker's Notifiers.
    fun stop(){
        if (isStarted) {
            // Cleared first, so registerBeacon stops queueing new beacons while regions are being
            // torn down.
            isStarted = false
            stopRangingAllRegions()
            stopMonitoringAllRegions()
            ranging.clear()
            activeBeaconsSet.clear()

            if (beaconManager != null){
                beaconManager?.removeMonitorNotifier(this)
                beaconManager?.removeRangeNotifier(this)
            }
        }
    }

    /// <param name="beaconInfoList">List of beacon data to register</param>
    /// adds the beacons to the set of registered beacons to monitor. If the tracker
    /// has been started, they are queued for monitoring immediately.

    fun registerBeacons(beaconInfoList: List<BeaconInfo>){
        // Registration runs off the caller's thread; the mutex stops beacons from concurrent calls
        // from interleaving.
        GlobalScope.launch(Dispatchers.IO){
            registerBeaconsMutex.lock()
            try {
                beaconInfoList.forEach { registerBeacon(it) }
            }finally {
                registerBeaconsMutex.unlock()
            }
        }
    }

    /// <summary>Registers a beacon Info object so that it will be monitored when [#start] is called</summary>
    /// <param name="beaconInfo">data to register</param>
    private fun registerBeacon(beaconInfo: BeaconInfo){
        synchronized(registeredBeaconsSet) {
            // Duplicates are ignored. While the tracker is not started, beacons are only stored
            // and start() queues them later.
            if (!registeredBeaconsSet.contains(beaconInfo)){
                registeredBeaconsSet.add(beaconInfo)

                if (isStarted){
                    registerBeaconSendChannel.trySend(beaconInfo)
                }
            }
        }
    }

    /// <summary>Begins Ranging on Beacons of a given region</summary>
    /// <param name="region">region which has been entered</param>
    /// <remarks>If at least one beacon is in view of the phone after
    /// `MonitorNotifier.didDetermineStateForRegion` and
    /// `MonitorNotifier.didEnterRegion`, `RangeNotifier.didRangeBeaconsInRegion`
    /// is called. Once `RangeNotifier.didRangeBeaconsInRegion` is triggered,
    /// the beaconManager#stopRangingBeaconsInRegion is called immediately.</remarks>
    override fun didEnterRegion(region: Region) {
        Log.d(TAG, "didEnterRegion: called")
        inRegions[region.uniqueId] = region

        if (!ranging.containsKey(region.uniqueId)) {
            Log.i(TAG, "not ranging");
            try {
                Log.i(TAG, "RANGING uniqueId = " + region.uniqueId);
                // Marked as ranging before the call, so a repeated enter does not range twice. The
                // mark is removed on failure so the next enter can retry.
                ranging[region.uniqueId] = region
                beaconManager?.startRangingBeacons(region)
            } catch (e: RemoteException) {
                ranging.remove(region.uniqueId)
            }
        } else {
            Log.i(TAG, "was already ranging")
        }

        logMonitoredRegions()
    }

    override fun didExitRegion(region: Region?) {
        Log.d(TAG, "didExitRegion: called")
        // when no data is available, create a BeaconInfo with a null-ish value.
        when {
            // With no region id there is nothing to look up, so a placeholder with an empty UUID
            // and major/minor of -1 is posted instead.
            region?.uniqueId == null -> {
                val beaconInfo = BeaconInfo()
                beaconInfo.proximityUUID = ""
                beaconInfo.major = -1
                beaconInfo.minor = -1
                _onBeaconExitedLiveData.postValue(beaconInfo)
            }
            else -> {
                inRegions.remove(region.uniqueId)
                val beacons = inBeacons[region.uniqueId]
                inBeacons.remove(region.uniqueId)
                // Posts the shared map itself, not a copy, after this region's beacons have been
                // removed.
                beaconsInRangeLiveData.postValue(inBeacons)

                // if there are no beacons as part of this beacon's
                // region, ignore the event.
                when {
                    // An exit with no beacons recorded for the region posts no exit events.
                    beacons == null -> return
                    else -> {
                        // iterate through beacons that were previously ranged
                        // and send the exit data
                        beacons.forEach {
                            val beaconInfo = BeaconInfo()
                            beaconInfo.proximityUUID = it.id1.toString()
                            beaconInfo.major = it.id2.toInt()
                            beaconInfo.minor = it.id3.toInt()
                            _onBeaconExitedLiveData.postValue(beaconInfo)
                        }
                        Log.i(TAG, "didExitRegion")
                        logMonitoredRegions()
                    }
                }
            }
        }
    }

    override fun didDetermineStateForRegion(i: Int, region: Region) {

    }


    private fun logMonitoredRegions(){
        val regions = beaconManager?.monitoredRegions

        when (regions) {
            null -> Log.i(TAG, "No Monitored Regions")
            else -> {
                var regionMsg = "Monitored Regions : size = ${regions.size}\n"
                for (region in regions) {
                    regionMsg += "{" + region + "}, \n"
                }
                Log.i(TAG, regionMsg)
            }

        }
    }

    /// <summary> Called by the beaconManager with the beacons ranged in a region</summary>
    /// <param name="collection">Collection containing all near beacons</param>
    /// <param name="region">Region that was ranged</param>
    /// <remarks>This method will be called after
    /// `beaconManager#startRangingBeacons` is called.</remarks>
    /// <remarks>
    /// Each beacon is posted as entered and observed, the beacons are recorded for the
    /// region if it was entered, and ranging of the region is stopped.
    /// </remarks>
    override fun didRangeBeaconsInRegion(collection: Collection<Beacon>, region: Region) {
        Log.i(TAG, "didRangeBeaconsInRegion");
        Log.i(TAG, "REGION uniqueId = " + region.uniqueId);
        // Send data for each beacon
        collection.forEach {
            val beaconInfo = BeaconInfo()
            beaconInfo.proximityUUID = it.id1.toString()
            beaconInfo.major = it.id2.toInt()
            beaconInfo.minor = it.id3.toInt()
            _onBeaconEnteredLiveData.postValue(beaconInfo)
            _observedBeaconLiveData.postValue(beaconInfo)
        }

        // Beacons are recorded only for regions that are currently entered. Enter events above are
        // posted for every ranged beacon either way.
        if (inRegions.containsKey(region.uniqueId)){
            if (inBeacons.containsKey(region.uniqueId)){
                val beaconSet = inBeacons[region.uniqueId]
                // A HashSet, so a beacon ranged again is not added twice, according to Beacon
                // equality.
                beaconSet?.addAll(collection)
            } else {
                inBeacons[region.uniqueId] = HashSet<Beacon>().apply {
                    addAll(collection)
                }
            }

            beaconsInRangeLiveData.postValue(inBeacons)
        }

        try {
            // Ranging is one-shot per entry. The region is removed from ranging whether the stop
            // succeeds or fails, so the next didEnterRegion ranges again.
            beaconManager?.stopRangingBeaconsInRegion(region)
            ranging.remove(region.uniqueId)
        } catch (e: RemoteException) {
            ranging.remove(region.uniqueId)
            val message = e.message
            Log.e(TAG, message ?: "")
        }

    }


    /// <summary>Converts given <paramref name="beaconInfo" /> object to a &lt;Region&gt; to be used with the
    /// <seealso cref="beaconManager#startMonitoring"/> method.</summary>
    /// <param name = "beaconInfo" > BeaconInfo instance to create a Region from</param>
    /// <remarks>
    /// The region matches on proximity UUID and major only, so beacons with any
    /// minor value belong to it.
    /// </remarks>
    private fun createRegion(beaconInfo: BeaconInfo): Region {
        val id1 = Identifier.parse(beaconInfo.proximityUUID)
        val id2 = Identifier.fromInt(beaconInfo.major)
        // The third identifier is null, so the region matches any minor value. Regions are told
        // apart by beaconInfo.uniqueId().
        return Region(beaconInfo.uniqueId(), id1, id2, null)
    }

    /// <summary>
    /// Converts given List&lt;BeaconInfo&gt; to a List&lt;Region&gt;.
    /// </summary>
    /// <param name="beaconInfoList">List of beaconInfo objects to convert</param>
    /// <see cref="createRegion"/>
    internal fun createRegions(beaconInfoList: List<BeaconInfo>): List<Region> {
        val regionList = mutableListOf<Region>()
        for (beaconInfo in beaconInfoList) {
            regionList.add(createRegion(beaconInfo))
        }
        return regionList
    }

    /// Queues all registered beacons on the register channel so they
    /// are monitored.
    private fun startMonitoringRegisteredBeacons(){
        synchronized(registeredBeaconsSet) {
            registeredBeaconsSet.forEach {
                registerBeaconSendChannel.trySend(it)
            }
        }
    }

    /// <summary>Starts monitoring the region of a single beaconInfo object</summary>
    /// <param name="beaconInfo">BeaconInfo to monitor</param>
    @Synchronized
    private fun startMonitoringRegion(beaconInfo: BeaconInfo) {

        val region = createRegion(beaconInfo)
        val monitoringRegionList = beaconManager?.monitoredRegions

        when {
            // skip regions already monitored or when monitored regions are unavailable
            monitoringRegionList?.contains(region) != false -> return
            else -> {
                try {
                    beaconManager?.startMonitoring(region)
                    _onBeaconMonitoringStartedLiveData.postValue(beaconInfo)

                } catch (e: RemoteException) {
                    _onBeaconMonitoringErrorLiveData.postValue(
                        BeaconMonitoringError(beaconInfo, e))

                } catch (e: Exception){
                    Log.e(TAG, e.message, e)
                }
            }
        }
    }

    /// <summary>stops monitoring all monitored regions</summary>
    private fun stopMonitoringAllRegions() {
        val monitoredRegions = beaconManager?.monitoredRegions

        if (monitoredRegions != null) {
            // Iterates over a copy, because stopMonitoring changes the manager's monitored-region
            // collection.
            val monitoredRegionList = ArrayList<Region>(monitoredRegions)
            monitoredRegionList.forEach {
                try {
                    beaconManager?.stopMonitoring(it)
                    val beaconInfo = BeaconInfo().apply {
                        proximityUUID = it.id1.toString()
                        // Only UUID and major are known from the region, so minor keeps the
                        // BeaconInfo default.
                        major = it.id2.toInt()
                    }

                    _onBeaconMonitoringStoppedLiveData.postValue(beaconInfo)
                } catch (e: RemoteException) {
                    val beaconInfo = BeaconInfo().apply {
                        proximityUUID = it.id1.toString()
                        major = it.id2.toInt()
                    }
                    _onBeaconMonitoringErrorLiveData.postValue(BeaconMonitoringError(beaconInfo, e))

                } catch (e: Exception){
                    Log.e(TAG, e.message, e)
                }
            }
        }
    }

    /// <summary>stops ranging on all ranged regions</summary>
    private fun stopRangingAllRegions(){
        val regionList = beaconManager?.rangedRegions
        if (regionList != null) {
            regionList.forEach {
                try {
                    beaconManager?.stopRangingBeacons(it)
                } catch (e: RemoteException){
                    Log.e(TAG, e.message, e)
                } catch (e: Exception) {
                    Log.e(TAG, e.message, e)
                }
            }
        }
    }
}
