package io.te2.poi.util

import android.location.Location
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.Tag
import com.solleto.queueing.dto.QueueingPoi

/**
 * Replaces the POI's virtual-queue wait-time tag by one for the queueing ride: the full-queue text
 * when the ride is full, else its wait in minutes. Without a virtual-queue ride no tag is added.
 */
fun Poi.addVQWaitTimeOnTags(queueingPoi: QueueingPoi?, strings: StringsResources) {
    tags.removeAll { it.label == strings.waitTimeLabel }
    if (queueingPoi == null || !queueingPoi.useVirtualQueue) return
    val value = if (queueingPoi.isFull) strings.queueIsFullLabel
    else String.format(strings.waitTimeValueLabel ?: "%d", queueingPoi.waitSeconds.toInt())
    tags.add(0, Tag(label = strings.waitTimeLabel, value = queueingPoi.waitSeconds.toInt().toString(),
        valueLabel = value, displayOrder = "0", uiVisible = true))
}

@JvmName("addVQWaitTimeOnPoiTags")
fun addVQWaitTimeOnTags(poi: Poi, queueingPoi: QueueingPoi?, strings: StringsResources) =
    poi.addVQWaitTimeOnTags(queueingPoi, strings)

/** Metres from the given location to the POI, or null when the POI has no location. */
fun Poi.distanceFrom(location: Location): Double? {
    val poiLocation = this.location ?: return null
    val result = FloatArray(1)
    Location.distanceBetween(location.latitude, location.longitude, poiLocation.lat, poiLocation.lon, result)
    return result[0].toDouble()
}
