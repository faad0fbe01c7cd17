/*
 * Reports whether the Bluetooth adapter is enabled, through a weakly held singleton that is
 * rebuilt once the previous instance has been collected. The constructor posts the current state.
 * While the LiveData has active observers, a receiver built with this instance is registered for
 * adapter state changes. It is unregistered when no observers remain, so onActive and onInactive
 * must stay paired.
 */
package com.renvodex.android.te2.tracker.system.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.IntentFilter
import androidx.lifecycle.MutableLiveData
import java.lang.ref.WeakReference

class BluetoothStateLiveData private constructor(private var mApplication: Context) : MutableLiveData<Boolean>() {

    companion object {

        /**
         * A weak reference lets the instance be collected when nothing else holds it, and
         * getInstance then builds a fresh one.
         */
        private var sBluetoothStateLiveData: WeakReference<BluetoothStateLiveData>? = null

        fun getInstance(application: Context): BluetoothStateLiveData {
            // Copying to a local keeps a strong reference across the null check, so the instance
            // cannot be collected in between.
            var bluetoothStateLiveData = sBluetoothStateLiveData?.get()

            if (bluetoothStateLiveData == null) {
                bluetoothStateLiveData = BluetoothStateLiveData(application)
                sBluetoothStateLiveData = WeakReference(bluetoothStateLiveData)
            }

            return bluetoothStateLiveData!!
        }
    }

    private val mBluetoothStateBroadcastReceiver = BluetoothStateBroadcastReceiver(this)

    init {
        // postValue delivers asynchronously, so the initial state may reach observers slightly
        // after construction.
        postValue(isBluetoothOn(mApplication))
    }

    private fun isBluetoothOn(context: Context): Boolean {
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter = bluetoothManager.adapter
        // A device with no adapter counts as Bluetooth off.
        return bluetoothAdapter?.isEnabled ?: false
    }

    override fun onActive() {
        super.onActive()
        val filter = IntentFilter().apply {
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        }
        // Registered once per activation and removed in onInactive, so there is at most one
        // registration at a time.
        mApplication.registerReceiver(mBluetoothStateBroadcastReceiver, filter)
        // Re-reads the state because broadcasts sent while inactive were not received.
        postValue(isBluetoothOn(mApplication))
    }

    override fun onInactive() {
        super.onInactive()
        mApplication.unregisterReceiver(mBluetoothStateBroadcastReceiver)
    }
}
