/*
 * Publishes one process-wide foreground/background flag driven by process lifecycle start and stop
 * events. The companion init seeds the value and registers the observer once. Both steps need the
 * main thread, so the first access to instance must happen there. The setValue override drops
 * repeats, so observers only see real transitions.
 */
package com.renvodex.android.te2.tracker.system

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner

// Holds true while the app process is in the background.
class BackgroundStatusLiveData private constructor() : MutableLiveData<Boolean>() {

    companion object {

        @JvmStatic
        val instance = BackgroundStatusLiveData()

        init {
            // Starts as background, so observers read true until the first ON_START arrives.
            instance.value = true
            ProcessLifecycleOwner.get().lifecycle.addObserver(LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_START -> {
                        instance.value = false
                    }
                    Lifecycle.Event.ON_STOP -> {
                        instance.value = true
                    }
                    else -> {}
                }
            })
        }
    }

    override fun setValue(value: Boolean?) {
        if (this.value != value) {
            super.setValue(value)
        }
    }

}
