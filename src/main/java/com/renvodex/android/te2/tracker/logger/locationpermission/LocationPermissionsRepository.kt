/*
 * Exposes the most recently recorded location permission row as LiveData from the logger DAO,
 * through a lazily created singleton.
 */
package com.renvodex.android.te2.tracker.logger.locationpermission

import android.app.Application
import androidx.lifecycle.LiveData
import com.renvodex.te2.core.db.AppDatabase
import com.renvodex.te2.core.entity.LocationPermissionsEntity

/**
 * The last location permission state that the logger recorded (null until one is).
 */
class LocationPermissionsRepository private constructor(appDatabase: AppDatabase) {

    val locationPermissionsMutableLiveData: LiveData<LocationPermissionsEntity?> =
        appDatabase.loggerLocationPermissionsDAO().lastPermissionRecorded

    companion object {
        private var instance: LocationPermissionsRepository? = null

        /**
         * The database passed on the first call backs the instance that every later call receives.
         */
        @Synchronized
        fun getInstance(application: Application, appDatabase: AppDatabase): LocationPermissionsRepository =
            instance ?: LocationPermissionsRepository(appDatabase).also { instance = it }
    }
}
