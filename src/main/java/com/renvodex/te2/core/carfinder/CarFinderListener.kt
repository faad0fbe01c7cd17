package com.renvodex.te2.core.carfinder

/** Told what the user does on the car finder (parking location) screen. */
interface CarFinderListener {
    fun onSaveLocationClicked()
    fun onChangeLocationClicked()
    fun onLocationViewed()
    fun onDirectionsClicked()
}
