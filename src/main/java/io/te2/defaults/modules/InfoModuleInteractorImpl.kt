package io.te2.defaults.modules

import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.renvodex.android.te2.infos.dataprovider.InfoModuleInteractor
import com.renvodex.te2.core.model.Venue

/**
 * This interactor class is responsible for handling communication between the App Module and the Info Module
 */
class InfoModuleInteractorImpl : InfoModuleInteractor {
    override suspend fun fetchVenueInfo(): Venue? {
        return VenueModuleInteractor.getCurrentVenue()
    }

    override suspend fun fetchVenueInfo(venueId: String): Venue? {
        return VenueModuleInteractor.getVenueById(venueId)
    }

    override fun fetchPushToken(): Task<String> {
        // If fetching the token fails, reading result throws and the returned task fails with it;
        // a null token also fails it through !!.
        return FirebaseMessaging.getInstance().token
            .continueWith {task ->
                task.result!!
            }
    }
}
