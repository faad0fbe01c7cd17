package com.solleto.bluetooth

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData

/**
 * Registered by the Bluetooth state LiveData for adapter state changes; posts whether Bluetooth is on.
 */
class BluetoothStateBroadcastReceiver(private val liveData: MutableLiveData<Boolean>) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
            val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
            liveData.postValue(state == BluetoothAdapter.STATE_ON)
        }
    }
}
