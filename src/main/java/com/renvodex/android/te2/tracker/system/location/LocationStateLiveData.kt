/*
 * Publishes whether the device's GPS and network location providers are enabled, as a LiveData of
 * LocationState shared through a weakly held instance. While it has active observers, it keeps a
 * receiver registered for provider-change broadcasts and hands that receiver this object. On
 * activation it also reads the providers once, so observers get a current value at once.
 * updateLocation maps the two provider flags onto one of the four states.
 */
package com.renvodex.android.te2.tracker.system.location

import android.content.Context
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Build

import androidx.lifecycle.MutableLiveData

import java.lang.ref.WeakReference

/**
 * This class is used to set the value of the device location service state which can either be the GPS or Network provider and publishes it as [LiveData]
 */

internal class LocationStateLiveData : MutableLiveData<LocationState> {

    /**
     * Hands out the same instance while some caller still holds it strongly. Once it has been
     * garbage collected, the next call builds a new one with the context given then.
     */
    companion object {
        private var sLocationStateLiveData: WeakReference<LocationStateLiveData>? = null
        fun getInstance(context: Context): LocationStateLiveData {
            sLocationStateLiveData?.get()?.let {
                return it
            }
            val locationStateLiveData = LocationStateLiveData(context)
            sLocationStateLiveData = WeakReference(locationStateLiveData)
            // Reading back through the weak reference right after storing it works, because the
            // local variable still holds the object strongly.
            return sLocationStateLiveData?.get()!!
        }
    }

    private val mContext: Context
    private var mLocationStateReceiver: LocationStateReceiver? = null

    private constructor(context: Context) : super() {
        this.mContext = context
    }

    internal fun updateLocation(context: Context) {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        var gpsEnabled = false
        var networkEnabled = false
        // If a call throws, the error is printed, and any flag not yet read stays false. If both
        // flags stay false, the state becomes STATE_LOCATION_MODE_OFF.
        try {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Assigning value uses setValue, so this must run on the main thread. For example, GPS on
        // and network off gives STATE_GPS_PROVIDER (1). Both on gives value 3, which has both bits
        // set for LocationState.isEnabled.
        value =
            if (gpsEnabled && networkEnabled) LocationState.STATE_LOCATION_GPS_AND_NETWORK
            else if (gpsEnabled) LocationState.STATE_GPS_PROVIDER
            else if (networkEnabled) LocationState.STATE_NETWORK_PROVIDER
            else LocationState.STATE_LOCATION_MODE_OFF
    }

    override fun onActive() {
        super.onActive()
        // A new receiver is created each time observers become active again.
        mLocationStateReceiver = LocationStateReceiver(this)
        val filter = IntentFilter()
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // the receiver is exported, so it may also receive broadcasts from other apps
            mContext.registerReceiver(mLocationStateReceiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            mContext.registerReceiver(mLocationStateReceiver, filter)
        }
        // The state is read after the receiver is registered, so a change made between the two
        // steps still reaches observers.
        updateLocation(mContext)
    }

    override fun onInactive() {
        super.onInactive()
        // LiveData alternates onActive and onInactive, so the receiver from the last activation is
        // registered at this point.
        mContext.unregisterReceiver(mLocationStateReceiver)
    }
}
