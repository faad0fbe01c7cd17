package io.te2.poi

import com.renvodex.te2.core.model.Position

/** Told of the user's position on the map, the compass heading and location being turned on or off. */
interface LocationUpdateListener {
    fun onLocationUpdate(position: Position?)
    fun onOrientationUpdate(orientationInDegrees: Float)
    fun onLocationTurnedOn()
    fun onLocationTurnedOff()
}
