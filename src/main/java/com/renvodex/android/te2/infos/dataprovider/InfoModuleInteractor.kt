package com.renvodex.android.te2.infos.dataprovider

import com.google.android.gms.tasks.Task
import com.renvodex.te2.core.model.Venue

/**
 * What the Info module asks of the app: its venues and the device's push token
 * (io.te2.defaults InfoModuleInteractorImpl).
 */
interface InfoModuleInteractor {
    suspend fun fetchVenueInfo(): Venue?
    suspend fun fetchVenueInfo(venueId: String): Venue?
    fun fetchPushToken(): Task<String>
}
