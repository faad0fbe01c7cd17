package com.renvodex.android.te2.tracker.system

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Point
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.WindowManager
import androidx.lifecycle.LiveData
import com.solleto.bluetooth.BluetoothStateLiveData
import com.renvodex.android.te2.tracker.TrackerModule
import com.renvodex.android.te2.tracker.dataprovider.TrackerDataProvider
import com.renvodex.android.te2.tracker.system.location.LocationStateLiveData
import com.renvodex.android.te2.tracker.system.network.NetworkDetails
import com.renvodex.android.te2.tracker.system.network.NetworkDetailsRepository
import com.renvodex.te2.core.model.DeviceInfo

/**
 *
 * A SystemTracker gathers the state of the user's device: bluetooth, location and network state and the
 * app's platform permissions.
 * @param context the context to use to create the internal context from.
 */
internal class SystemTracker
/**
 * Creates an instance of SystemTracker with the necessary parameters to report system-specific beacon information.
 * Throws [IllegalArgumentException] if no [TrackerDataProvider] is given.
 */
    (context: Application, private val trackerDataProvider: TrackerDataProvider?)
{

    // Services
    /**
     * Gets the LiveData wrapping a [BluetoothState] or null if beacon scanning is not enabled.
     */
    val bluetoothStateLiveData: BluetoothStateLiveData?

    /**
     * Get the LiveData wrapping location state
     */
    val locationStateLiveData: LocationStateLiveData

    // Always the application context, assigned in init, so the tracker keeps no Activity alive.
    private val context: Context

    // System State
    /**
     * Flag that describes if the system tracker has been started.
     */
    var isStarted = false
        private set
    /**
     * Flag that indicates if the user is connected to the internet via wifi or a cellular connection.
     */
    var isNetworkOn = false
        private set
    /**
     * LiveData listener to LiveNetworkDetails
     */
    val networkDetailsLiveData: LiveData<NetworkDetails>?

    // Device State
    private var deviceInfo: DeviceInfo? = null

    /**
     * Retrieves a value that indicates if the GPS or network location provider is currently enabled.
     * @return true the location settings is turned on, false if turned off.
     */
    val isLocationOn: Boolean
        get() {
            // Either the GPS or the network provider being enabled counts as on.
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val GPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val NetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            return GPSEnabled || NetworkEnabled
        }

    /**
     * Retrieves a value that indicates if bluetooth is currently on or off. Bluetooth may be toggle off and on by the user at any time,
     * so this could change several times a second, or just once at startup.
     * @return true if bluetooth is turned on, false if turned off or if the device has no bluetooth adapter.
     */
    val isBluetoothOn: Boolean
        get() {
            val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            // A null adapter means the device has no bluetooth hardware, which reports false.
            return if (manager.adapter != null) manager.adapter.isEnabled else false
        }

    /**
     * Marks the tracker as started
     */
    fun start() {
        // start and stop only flip the flag; nothing is registered or released here.
        if (!isStarted) {
            isStarted = true
        }
    }

    /**
     * Marks the tracker as stopped
     */
    fun stop() {
        if (isStarted) {
            isStarted = false
        }
    }

    /**
     * Fetches device information such as the display size
     */
    private fun fetchDeviceInfo(): DeviceInfo {
        var `do` = deviceInfo
        if (`do` == null) {
            `do` = DeviceInfo()
            // Width and height are in pixels of the default display only.
            val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            val size = Point()
            display.getSize(size)

            `do`.displayWidth = size.x
            `do`.displayHeight = size.y
        }
        return `do`
    }

    /*
       * Permissions
       */

    /**
     * Returns true if the application has the bluetooth permission.
     */
    fun hasBluetoothPermission(): Boolean =
        context.checkCallingOrSelfPermission(Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED

    /**
     * Returns true if the application has the wifi state permission.
     */
    fun hasWifiStatePermission(): Boolean =
        context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED

    /**
     * Returns true if the application has the network state permission.
     */
    fun hasNetworkStatePermission(): Boolean =
        context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED

    /**
     * Returns true if the application has coarse location permission.
     */
    fun hasCoarseLocationPermission(): Boolean =
        context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /**
     * Returns true if the application has fine location permission.
     */
    fun hasFineLocationPermission(): Boolean =
        context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /**
     * Updates [isNetworkOn] from the currently active network.
     */
    fun trackSystemState() {
        // Record current state without listeners.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var networkConnected = false
        var networkIsWifi = false
        var networkInfo: NetworkInfo? = null
        networkInfo = connectivityManager.activeNetworkInfo
        if (networkInfo != null) {
            networkConnected = networkInfo.isConnected
            networkIsWifi = networkInfo.type == ConnectivityManager.TYPE_WIFI
        }

        //Check if the network is on and  the type
        isNetworkOn = networkConnected && networkIsWifi || networkConnected && !networkIsWifi
    }

    /**
     * Retrieves a value that indicates if the network is currently on or off. The network may change it's state depending on the user's connection settings
     * so this may change multiple times within a 1 minute, or once at startup.
     * @return true if the user is on a wifi or mobile network
     */
    private fun checkIsNetworkOn(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var networkConnected = false
        var networkIsWifi = false
        val networkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        if (networkInfo != null) {
            networkConnected = networkInfo.isConnected
            networkIsWifi = networkInfo.type == ConnectivityManager.TYPE_WIFI
        }
        // Same rule as trackSystemState: true exactly when the active network is connected.
        return networkConnected && networkIsWifi || networkConnected && !networkIsWifi
    }


    init {
        //Dont go through the trouble of instantiating the state flows that will look for bluetooth if the module..
        //..is configure to not scan for beacons
        bluetoothStateLiveData = if (TrackerModule.getInstance()?.beaconScanningEnabled == true) {
            BluetoothStateLiveData.getInstance(context)
        } else {
            null
        }

        // The parameter is nullable, but construction fails with IllegalArgumentException when it
        // is null.
        if (trackerDataProvider == null) {
            throw IllegalArgumentException("Cannot create an instance of SystemTracker without a TrackerDataProvider")
        }

        this.context = context.applicationContext

        // This is read once at construction. Afterwards only trackSystemState refreshes
        // isNetworkOn.
        isNetworkOn = checkIsNetworkOn()

        // Both come from getInstance, so every SystemTracker shares the same LiveData objects.
        locationStateLiveData = LocationStateLiveData.getInstance(this.context)
        networkDetailsLiveData = NetworkDetailsRepository.getInstance().getNetworkDetailsLiveData(this.context)
    }
}
