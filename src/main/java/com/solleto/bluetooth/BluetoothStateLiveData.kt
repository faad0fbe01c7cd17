/*
 * Publishes whether the device's Bluetooth adapter is enabled as a Boolean LiveData. The value is
 * posted at construction and again each time an observer becomes active. While active, a
 * BluetoothStateBroadcastReceiver built with this instance listens on the application for adapter
 * state changes, and is unregistered when inactive. getInstance keeps the instance only through a
 * weak reference, so a fresh one is built once the old one has been collected.
 */
package com.solleto.bluetooth

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import androidx.lifecycle.MutableLiveData
import java.lang.ref.WeakReference

class BluetoothStateLiveData private constructor(private var mApplication: Application) : MutableLiveData<Boolean>() {
    private val mBluetoothStateBroadcastReceiver = BluetoothStateBroadcastReceiver(this)

    private fun isBluetoothOn(context: Context): Boolean {
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter = bluetoothManager.adapter
        // A missing adapter is reported as off.
        return bluetoothAdapter?.isEnabled ?: false
    }

    init {
        postValue(isBluetoothOn(mApplication))
    }
    override fun onActive() {
        super.onActive()
        val bluetoothStateFilter = IntentFilter()
        bluetoothStateFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        val bluetoothStateChangedFilter = IntentFilter()
        bluetoothStateChangedFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        // From Android 13 on, a registration flag is passed; older versions use the call without
        // flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mApplication.registerReceiver(mBluetoothStateBroadcastReceiver, bluetoothStateFilter, Context.RECEIVER_EXPORTED)
        } else {
            @Suppress("UnspecifiedRegisterReceiverFlag")
            mApplication.registerReceiver(mBluetoothStateBroadcastReceiver, bluetoothStateChangedFilter)
        }
        // The state is re-read here because changes made while no receiver was registered were not
        // observed.
        postValue(isBluetoothOn(mApplication))
    }

    override fun onInactive() {
        super.onInactive()
        // This pairs with the registration in onActive.
        mApplication.unregisterReceiver(mBluetoothStateBroadcastReceiver)
    }

    companion object {

        private var sBluetoothStateLiveData: WeakReference<BluetoothStateLiveData>? = null
        fun getInstance(application: Application): BluetoothStateLiveData =
                (sBluetoothStateLiveData?.get() ?: run {
                    sBluetoothStateLiveData = WeakReference(BluetoothStateLiveData(application))
                    sBluetoothStateLiveData?.get()!!
                }
                        )
    }

}
